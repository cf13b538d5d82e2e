// Part of the backend stand-in used by tests: what the H5 tabs and the H5 lease order ask of the app's backend.
package com.aldara.mall.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * saveleaseorder from an H5 product page or a native order entry: the lease order is kept in
 * {@link BackendState#orders()} (unpaid, under its order action id, with the user's "mobile"), and
 * the reply is the Alipay app link that pays what the order asks now and returns to its return_url.
 */
final class WebRoutes {

    static void register(Map<String, Handler> routes) {
        routes.put("order/saveleaseorder", WebRoutes::saveLeaseOrder);
        routes.put("product/getSpecification", (r, s) -> {
            JsonObject data = new JsonObject();
            data.add("list", s.catalogue().getAsJsonObject("product_tab").get("specifications").deepCopy());
            return Handler.ok(data);
        });
        routes.put("product/listGoods", WebRoutes::listGoods);
        routes.put("product/listGoodsBySign", WebRoutes::listGoodsBySign);
        routes.put("/products/goods_list", (r, s) -> Handler.ok(StartupRoutes.pictured(s,
                s.catalogue().getAsJsonObject("home_page").getAsJsonArray("old_goods"), "img")));
        routes.put("product/getMealDetail", (r, s) -> {
            JsonObject meal = s.catalogue().getAsJsonObject("meals").getAsJsonObject(String.valueOf(r.get("meal_id")));
            return meal == null ? Handler.fail("E0001", "套餐不存在或已下架") : Handler.ok(meal);
        });
    }

    /** The product tab's goods of one model (product_id) having every spec value in spe_ids, a page at a time. */
    private static JsonObject listGoods(Request request, BackendState state) {
        String model = request.get("product_id") == null ? "" : request.get("product_id");
        java.util.List<String> wanted = request.get("spe_ids") == null ? java.util.List.of() : java.util.List.of(request.get("spe_ids").split(","));
        com.google.gson.JsonArray found = new com.google.gson.JsonArray();
        for (com.google.gson.JsonElement item : state.catalogue().getAsJsonObject("product_tab").getAsJsonArray("goods")) {
            JsonObject goods = item.getAsJsonObject().deepCopy();
            if (!model.isEmpty() && !model.equals(goods.get("PRODUCT_ID").getAsString())) continue;
            if (!java.util.List.of(goods.get("SPE_IDS").getAsString().split(",")).containsAll(wanted)) continue;
            for (String key : new String[] {"IMAGE_SAMPLE", "IMAGE_URL"}) goods.addProperty(key, state.baseUrl + goods.get(key).getAsString());
            found.add(goods);
        }
        com.google.gson.JsonArray pageItems = new com.google.gson.JsonArray();
        request.page(found.asList(), 10).forEach(pageItems::add);
        return Handler.ok(pageItems);
    }

    /** The product tab's goods on the shelf of one sign (e.g. "C", the home page's), in shelf order. */
    private static JsonObject listGoodsBySign(Request request, BackendState state) {
        com.google.gson.JsonArray shelf = state.catalogue().getAsJsonObject("home_page").getAsJsonObject("sign_shelves")
                .getAsJsonArray(String.valueOf(request.get("sign")));
        com.google.gson.JsonArray found = new com.google.gson.JsonArray();
        for (com.google.gson.JsonElement id : shelf == null ? new com.google.gson.JsonArray() : shelf) {
            for (com.google.gson.JsonElement item : state.catalogue().getAsJsonObject("product_tab").getAsJsonArray("goods")) {
                JsonObject goods = item.getAsJsonObject().deepCopy();
                if (!goods.get("ID").getAsString().equals(id.getAsString())) continue;
                goods.addProperty("IMAGE_ATTR", state.baseUrl + goods.get("IMAGE_SAMPLE").getAsString());
                found.add(goods);
            }
        }
        return Handler.ok(found);
    }

    private static JsonObject saveLeaseOrder(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        JsonObject goods = state.catalogue().getAsJsonObject("native_goods").getAsJsonObject(String.valueOf(request.get("order_goods_id")));
        JsonObject meal = state.catalogue().getAsJsonObject("meals").getAsJsonObject(String.valueOf(request.get("order_goods_id")));
        if (goods == null && meal == null) return Handler.fail("E0001", "商品不存在或已下架");
        int days;
        try {
            days = Integer.parseInt(String.valueOf(request.get("order_lease")));
        } catch (NumberFormatException e) {
            days = 0;
        }
        if (days < 30 || days % 30 != 0) return Handler.fail("E0001", "租期有误");
        for (String key : new String[] {"order_consignee", "order_recive_phone", "order_recive_address", "area_id"}) {
            if (request.get(key) == null || request.get(key).isBlank()) return Handler.fail("E0001", "请填写完整的收货信息");
        }
        // The price reply's entry: getGoodsPrice's native goods (monprice by the day, monCreditPrice a
        // credit (C) order's month) or getMealDetail's package.
        BigDecimal month = meal != null ? meal.get("mon_price").getAsBigDecimal() : "C".equals(request.get("order_lease_pay_mode"))
                ? goods.get("monCreditPrice").getAsBigDecimal() : goods.get("monprice").getAsBigDecimal().multiply(BigDecimal.valueOf(30)).stripTrailingZeros();
        BigDecimal deductible = (meal != null ? meal.get("free_duty_cash") : goods.get("freeDutyCash")).getAsBigDecimal();
        // What is paid now: order_pay_detail's lines (bankCard, balance, coupon); a credit order sends
        // none and pays its first month with the deductible.
        Map<String, BigDecimal> paid = new java.util.HashMap<>();
        com.google.gson.JsonElement detail = request.content.get("order_pay_detail");
        if (detail == null || !detail.isJsonArray()) paid.put("bankCard", month.add(deductible));
        else for (com.google.gson.JsonElement line : detail.getAsJsonArray()) {
            paid.merge(line.getAsJsonObject().get("pay_src_type").getAsString(), line.getAsJsonObject().get("pay_src_money").getAsBigDecimal(), BigDecimal::add);
        }
        BigDecimal toPay = paid.getOrDefault("bankCard", BigDecimal.ZERO), fromBalance = paid.getOrDefault("balance", BigDecimal.ZERO);
        WalletRoutes.Wallet wallet = WalletRoutes.wallet(state, request.mobile);
        if (fromBalance.compareTo(wallet.balance) > 0) return Handler.fail("E0001", "您输入的金额大于您的账户余额");
        wallet.balance = wallet.balance.subtract(fromBalance);
        JsonObject store = null;
        for (com.google.gson.JsonElement item : state.catalogue().getAsJsonArray("stores")) {
            if (item.getAsJsonObject().get("partner_code").getAsString().equals(request.get("order_partner_id"))) store = item.getAsJsonObject();
        }
        String actionId = String.valueOf(900001 + state.orders().size());
        JsonObject order = new JsonObject();
        order.addProperty("mobile", request.mobile);
        order.addProperty("id", Integer.parseInt(actionId));
        order.addProperty("order_action_id", actionId);
        order.addProperty("order_id", "LZ" + actionId);
        order.addProperty("action_type", "lease");
        order.addProperty("action_state", "lease_nopay");
        order.addProperty("order_state", "nopay");
        order.addProperty("create_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        order.addProperty("order_goods_id", request.get("order_goods_id"));
        order.addProperty("order_goods_name", (meal != null ? meal.get("name") : goods.get("goodsName")).getAsString());
        // The spec ordered: the goods' product name, colour (颜色) and capacity (容量); a package names itself.
        order.addProperty("speName", (meal != null ? meal.get("name") : goods.getAsJsonObject("speInfo").get("product_name")).getAsString());
        if (meal == null) for (JsonElement value : goods.getAsJsonObject("speInfo").getAsJsonArray("spe_valuejson")) {
            String kind = value.getAsJsonObject().get("specification_name").getAsString();
            if (kind.equals("颜色") || kind.equals("容量")) order.addProperty(kind.equals("颜色") ? "speColor" : "speCapacity", value.getAsJsonObject().get("name").getAsString());
        }
        order.addProperty("image_url", state.baseUrl + (meal != null ? meal.get("image") : goods.getAsJsonObject("speInfo").get("image_small")).getAsString());
        order.addProperty("order_lease", String.valueOf(days));
        order.addProperty("credit_month_money", month.toPlainString());
        order.addProperty("rent_amount", month.multiply(BigDecimal.valueOf(days / 30)).toPlainString());
        order.addProperty("order_deductible_price", deductible.toPlainString());
        order.addProperty("order_deposit", (meal != null ? meal.get("press_money") : goods.get("pressCash")).getAsString());
        order.addProperty("order_pay_real_money", toPay.toPlainString());
        order.addProperty("balance_amount", fromBalance.toPlainString());
        order.addProperty("discount_amount", paid.getOrDefault("coupon", BigDecimal.ZERO).toPlainString());
        order.addProperty("order_money_pay_type", "store".equals(request.get("order_pay_type")) ? "到店支付" : "在线支付");
        order.addProperty("partner_name", store == null ? "" : store.get("partner_name").getAsString());
        order.addProperty("service_phone", store == null ? "" : store.get("service_phone").getAsString());
        for (String key : new String[] {"order_lease_pay_mode", "pay_type", "order_pay_type", "order_getgoods", "deductible_flag", "order_partner_id", "arrive_time",
                "order_consignee", "order_recive_phone", "order_recive_address", "area_id", "source", "zm_risk", "is_receipt", "receipt_name"}) {
            order.addProperty(key, request.get(key));
        }
        order.addProperty("order_remark", request.get("remarks"));
        state.orders().put(actionId, order);
        JsonObject data = new JsonObject();
        data.addProperty("isSign", "false");
        data.addProperty("action_id", actionId);
        data.addProperty("order_pay_real_money", toPay.toPlainString());
        data.addProperty("appUrl", "alipays://platformapi/startapp?appId=20000067&out_trade_no=" + actionId + "&total_amount="
                + toPay.toPlainString() + "&return_url=" + URLEncoder.encode(String.valueOf(request.get("return_url")), StandardCharsets.UTF_8));
        return Handler.ok(data);
    }
}
