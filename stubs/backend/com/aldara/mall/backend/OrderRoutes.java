// Part of the backend stand-in used by tests: lease-order routes.
package com.aldara.mall.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An order is a flat object of the fields the list and the detail read, keyed by its order action
 * id, with "mobile" of its owner and the detail parts (leaseInfo, rentInfo...) as objects. Fields
 * an order leaves out are answered with the server's defaults. A new unpaid order is action_state
 * lease_nopay, order_state nopay, create_time "yyyy-MM-dd HH:mm:ss"; a shipped one carries its
 * waybill (send_express_no) and the courier's route (express_route); a leased one lease_finish,
 * lease_service and its lease_begin_time / lease_end_time.
 */
final class OrderRoutes {
    private static final String AGREEMENT_SITE = "https://www.rental-mall.example/app/";
    private static final String[] DETAIL_PARTS = {"leaseInfo", "partnerInfo", "moneyInfo", "rentInfo"};
    private static final JsonObject DEFAULTS = JsonParser.parseString("{action_type:'lease',action_oper_status:'',is_waitsale:'0',payed:'0',"
            + "order_lease_pay_mode:'',pay_type:'',order_lease:'30',credit_month_money:'0',rent_amount:'0',order_deposit:'0',"
            + "order_deductible_price:'0',discount_amount:'0',balance_amount:'0',parts_money:'0',order_pay_real_money:'0',"
            + "lease_begin_time:'',lease_end_time:'',order_getgoods:'',order_getgoods_desc:'',receipt_name:'',order_remark:'',"
            + "order_consignee:'',order_recive_phone:'',order_recive_address:'',isHasParts:'N',isHasCoup:'N',deductible_flag:'N',"
            + "judge_flag:'0',order_pay_status:'no_pay',toSalePayState:'no_pay',sale_price:'0',penalty_money:'0',send_express_no:'',sn:'',order_rent_begin:'',order_rent_end:''}").getAsJsonObject();

    /** What one server keeps besides the orders: coupon stock and who got which coupon. */
    static final class Coupons {
        final Map<String, Integer> stock = new HashMap<>();
        final Map<String, Set<String>> received = new HashMap<>();
    }

    static void register(Map<String, Handler> routes) {
        routes.put("order/queryOrderDetailByType", OrderRoutes::detailByType);
        routes.put("order/queryapporderlist", OrderRoutes::list);
        routes.put("order/queryOrderDetail", OrderRoutes::detail);
        routes.put("order/cancelorder", OrderRoutes::cancel);
        routes.put("order/confirmSendGoods", OrderRoutes::confirmReceipt);
        routes.put("order/getPayUrl", OrderRoutes::payUrl);
        routes.put("order/alicpayUserAgreementSign", OrderRoutes::agreementSign);
        routes.put("b2b/sfexpressInfo", OrderRoutes::express);
        routes.put("product/rentToSaleSettle", (r, s) -> withOrder(r, s, r.get("orderId"), OrderRoutes::settlement));
        routes.put("order/postOrderToSale", OrderRoutes::postToSale);
        routes.put("order/getToSalePayUrl", OrderRoutes::toSalePayUrl);
        routes.put("order/havePhone", OrderRoutes::phones);
        routes.put("order/getExitSupplierList", (r, s) -> withOrder(r, s, r.get("order_id"), (o, st) -> Handler.ok(section(st, "exit_suppliers"))));
        routes.put("base/getDicList", OrderRoutes::dictionary);
        routes.put("order/saveexitorder", OrderRoutes::saveExit);
        routes.put("base/getCoupon", OrderRoutes::grantCoupons);
        routes.put("order/receiveCoupon", OrderRoutes::grantCoupons);
        routes.put("order/queryorderList", OrderRoutes::listByActionType);
        routes.put("/Order/list", OrderRoutes::oldList);
        routes.put("/Order/detail", (r, s) -> withOldOrder(r, s, "orderId", o -> Handler.ok(o.deepCopy())));
        routes.put("/Order/cancel", OrderRoutes::oldCancel);
        routes.put("/Order/receive", OrderRoutes::oldReceive);
        routes.put("/Order/comment", OrderRoutes::oldComment);
        routes.put("/Order/refund", OrderRoutes::oldRefund);
        routes.put("product/evaluategoods", OrderRoutes::evaluate);
        routes.put("order/franchiseorder", OrderRoutes::applyDeductible);
        routes.put("order/reneworder", OrderRoutes::renew);
        routes.put("base/getAppPayTypeEx", (r, s) -> {
            JsonObject order = owned(r, s, r.get("order_action_id"));
            if (order == null) return r.mobile == null ? Handler.fail("E0027", "请先登录") : Handler.fail("E0001", "订单不存在");
            if (!state(order).equals("lease_nopay/nopay")) return Handler.fail("E0001", "该订单不能支付");
            return Handler.ok(JsonParser.parseString("[{name:'alipay',title:'支付宝'},{name:'wx',title:'微信支付'}]"));
        });
        routes.put("order/cancelSendGoods", (r, s) -> {
            JsonObject order = owned(r, s, r.get("order_action_id"));
            if (order == null) return r.mobile == null ? Handler.fail("E0027", "请先登录") : Handler.fail("E0001", "订单不存在");
            if (!state(order).equals("lease_wait_get_confirm/lease_ing")) return Handler.fail("E0001", "该订单当前不能取消提货");
            order.addProperty("order_state", "wait_cancel");
            return Handler.fail("S0000", "取消申请已提交，请等待客服处理");
        });
        routes.put("order/renewCheck", (r, s) -> withOrder(r, s, r.get("order_id"), (o, st) -> {
            JsonObject check = new JsonObject();
            check.addProperty("check_flag", state(o).equals("lease_finish/lease_service") ? "Y" : "N");
            return Handler.ok(check);
        }));
        routes.put("order/exitCheck", (r, s) -> withOrder(r, s, r.get("order_id"), (o, st) ->
                state(o).equals("lease_finish/lease_service") && text(o, "payed").equals("0") ? Handler.ok(checked()) : Handler.fail("E0001", "该订单当前不能退租")));
        routes.put("order/mPCheck", (r, s) -> withOrder(r, s, r.get("order_id"), (o, st) ->
                state(o).equals("lease_finish/lease_service") && !o.has("franchise") ? Handler.ok(checked()) : Handler.fail("E0001", "该订单当前不能申请免赔")));
        routes.put("orderPay/getQRCoderPayUrl", OrderRoutes::qrPayUrl);
        routes.put("product/getGoodsPrice", OrderRoutes::goodsPrice);
        routes.put("product/listGoodsOther", OrderRoutes::productCentre);
        routes.put("product/getGoodsByGoodsId", (r, st) -> nativeGoods(r, st, r.get("id"), "details"));
        routes.put("product/getGoodsByProductIdSpe", OrderRoutes::specPrice);
        routes.put("/Alipay/getAPPSign", OrderRoutes::alipayOrderString);
        routes.put("/products/details", OrderRoutes::oldGoodsDetails);
        routes.put("/products/change_price", OrderRoutes::oldSpecPrice);
        routes.put("/products/isfree", OrderRoutes::oldLeasePrice);
        routes.put("/products/comments", OrderRoutes::oldGoodsComments);
        routes.put("/Wxpay/returnUrl", OrderRoutes::oldPayResult);
    }

    private static JsonObject checked() {
        JsonObject check = new JsonObject();
        check.addProperty("check_flag", "Y");
        return check;
    }

    private interface OrderHandler {
        JsonObject handle(JsonObject order, BackendState state);
    }

    /** The logged-in user's order by its order id (an old order's order_no), or the error the app shows. */
    private static JsonObject withOrder(Request request, BackendState state, String orderId, OrderHandler then) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        for (JsonObject order : state.orders().values()) {
            if (request.mobile.equals(text(order, "mobile")) && (text(order, "order_id").equals(orderId) || text(order, "order_no").equals(orderId))) return then.handle(order, state);
        }
        return Handler.fail("E0001", "订单不存在");
    }

    private static JsonObject owned(Request request, BackendState state, String actionId) {
        JsonObject order = actionId == null ? null : state.orders().get(actionId);
        return order != null && request.mobile != null && request.mobile.equals(text(order, "mobile")) ? order : null;
    }

    private static JsonElement section(BackendState state, String key) {
        return state.catalogue().getAsJsonObject("lease_orders").get(key);
    }

    private static String text(JsonObject json, String key) {
        JsonElement value = json.get(key);
        if (value == null || value.isJsonNull()) value = DEFAULTS.get(key);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    /**
     * The order's plain fields as the app reads them, defaults filled in, those named after others
     * (the rent dates by day), its total (rent, deductible and parts, less the coupon), its pay type
     * (order_money_pay_type, by order_pay_type) and, with the deductible, the
     * link of its deductible agreement, on the site of the order's other agreement pages.
     */
    private static JsonObject view(JsonObject order) {
        JsonObject view = DEFAULTS.deepCopy();
        for (Map.Entry<String, JsonElement> field : order.entrySet()) {
            if (field.getValue().isJsonPrimitive() && !field.getKey().equals("mobile")) view.add(field.getKey(), field.getValue());
        }
        String[][] named = {{"order_month_money", "credit_month_money"}, {"first_money", "order_pay_real_money"}, {"thaw_money", "order_deposit"},
                {"order_rent_begin", "lease_begin_time"}, {"order_rent_end", "lease_end_time"}};
        for (String[] field : named) if (!order.has(field[0])) view.addProperty(field[0], text(order, field[1]).replaceAll(" .*", ""));
        if (!order.has("total_amount")) view.addProperty("total_amount", money(amount(order, "rent_amount").add(amount(order, "order_deductible_price")).add(amount(order, "parts_money")).subtract(amount(order, "discount_amount"))));
        if (!order.has("order_money_pay_type")) view.addProperty("order_money_pay_type", text(order, "order_pay_type").equals("store") ? "到店支付" : "在线支付");
        if (List.of("Y", "1", "true").contains(text(order, "deductible_flag"))) view.addProperty("eductibleUrl", AGREEMENT_SITE + "mpAgreement.html?actionId=" + text(order, "order_action_id"));
        return view;
    }

    /**
     * The payment service's notice for a lease order (by action id), an old order (by order_no)
     * still unpaid, or a buy-out (by its trade number, "TS" and the order id): paid, an order waits
     * for shipping, a buy-out goes to the service desk (payed 2); failed, a lease order or buy-out
     * is fail_pay. False when it is no such order.
     */
    static boolean payNotice(BackendState state, String number, boolean paid) {
        JsonObject order = state.orders().get(number);
        if (order != null && state(order).equals("lease_nopay/nopay")) {
            order.addProperty("order_pay_status", paid ? "have_pay" : "fail_pay");
            if (paid) setState(order, "lease_wait_send", "lease_ing");
            return true;
        }
        for (JsonObject old : state.orders().values()) {
            if (!text(old, "order_no").equals(number) || !oldLabel(old).equals("待付款")) continue;
            if (paid) {
                old.addProperty("pay_status", 1);
                old.addProperty("status", 2);
            }
            return true;
        }
        for (JsonObject sale : state.orders().values()) {
            if (!("TS" + text(sale, "order_id")).equals(number) || !canBuyOut(sale)) continue;
            sale.addProperty("toSalePayState", paid ? "have_pay" : "fail_pay");
            if (paid) sale.addProperty("payed", "2");
            return true;
        }
        return order != null;
    }

    private static String state(JsonObject order) {
        return text(order, "action_state") + "/" + text(order, "order_state");
    }

    private static void setState(JsonObject order, String actionState, String orderState) {
        order.addProperty("action_state", actionState);
        order.addProperty("order_state", orderState);
    }

    /** Each tab's order_status and the action states it holds; "" is every order. */
    private static boolean inTab(JsonObject order, String status) {
        switch (status) {
            case "": return true;
            case "exit_wait_audit": return List.of("wait_checking", "exit_wait_audit", "cancel_audit").contains(text(order, "action_state"));
            case "lease_wait_receive": return text(order, "action_state").equals("lease_send");
            case "lease_finish": return List.of("lease_receive", "lease_finish").contains(text(order, "action_state"));
            case "exit_expay": return List.of("exit", "expay").contains(text(order, "action_type"));
            default: return text(order, "action_state").equals(status);
        }
    }

    private static JsonObject list(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        String status = request.get("order_status") == null ? "" : request.get("order_status");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject order : state.orders().values()) {
            boolean leaseOrCancel = List.of("lease", "cancel").contains(text(order, "action_type"));
            if (request.mobile.equals(text(order, "mobile")) && !order.has("order_no") && inTab(order, status) && (leaseOrCancel || !"leasecancel".equals(request.get("action_type")))) mine.add(order);
        }
        mine.sort((a, b) -> text(b, "create_time").compareTo(text(a, "create_time")));
        JsonArray rows = new JsonArray();
        for (JsonObject order : request.page(mine, 24)) rows.add(view(order));
        JsonObject data = new JsonObject();
        data.add("orderList", rows);
        return Handler.ok(data);
    }

    /** The older tab lists: the user's orders of one action_type (exit, expay...), newest first. */
    private static JsonObject listByActionType(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        JsonArray rows = new JsonArray();
        state.orders().values().stream()
                .filter(o -> request.mobile.equals(text(o, "mobile")) && text(o, "action_type").equals(String.valueOf(request.get("action_type"))))
                .sorted((a, b) -> text(b, "create_time").compareTo(text(a, "create_time")))
                .forEach(o -> rows.add(view(o)));
        JsonObject data = new JsonObject();
        data.add("orderList", rows);
        return Handler.ok(data);
    }

    private static JsonObject detail(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        JsonObject order = owned(request, state, request.get("orderActionId"));
        if (order == null) return Handler.fail("E0001", "订单不存在");
        JsonObject data = new JsonObject();
        data.add("orderDetail", view(order));
        return Handler.ok(data);
    }

    /**
     * The parts an order does not have yet (no settlement, no return...) come as "", and the
     * reply names its type, as the app's reader expects.
     */
    private static JsonObject detailByType(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        JsonObject order = owned(request, state, request.get("orderActionId"));
        if (order == null) return Handler.fail("E0001", "订单不存在");
        JsonObject data = new JsonObject();
        for (String part : DETAIL_PARTS) {
            if (order.has(part)) data.add(part, order.get(part));
            else data.addProperty(part, "");
        }
        JsonObject reply = Handler.fail("S0000", "ok");
        reply.addProperty("type", "queryOrderDetailByType");
        reply.add("data", data);
        return reply;
    }

    /** Unpaid orders are cancelled at once; paid ones not yet shipped wait for the service desk. */
    private static JsonObject cancel(Request request, BackendState state) {
        return withOrder(request, state, request.get("order_id"), (order, s) -> {
            String now = state(order);
            if (now.equals("lease_nopay/nopay")) {
                setState(order, "lease_cancel", "cancel");
                return Handler.fail("S0000", "订单已取消");
            }
            if (now.equals("wait_checking/lease_ing") || now.equals("lease_wait_send/lease_ing")) {
                order.addProperty("order_state", "wait_cancel");
                return Handler.fail("S0000", "取消申请已提交，请等待客服处理");
            }
            return Handler.fail("E0001", "该订单当前不能取消");
        });
    }

    /** Receipt starts the lease: it runs from today for the order's days. */
    private static JsonObject confirmReceipt(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        JsonObject order = owned(request, state, request.get("order_action_id"));
        if (order == null) return Handler.fail("E0001", "订单不存在");
        if (!state(order).equals("lease_send/lease_ing") && !state(order).equals("lease_wait_get_confirm/lease_ing")) return Handler.fail("E0001", "该订单当前不能确认收货");
        setState(order, "lease_finish", "lease_service");
        LocalDate today = LocalDate.now();
        order.addProperty("lease_begin_time", today + " 00:00:00");
        order.addProperty("lease_end_time", today.plusDays(Long.parseLong(text(order, "order_lease"))) + " 00:00:00");
        return Handler.fail("S0000", "确认收货成功");
    }

    /** An Alipay SDK order string (pay_type alipayapp) with its signature, else the Alipay app link. */
    private static JsonObject payLink(String tradeNo, String amount, String subject, String payType, String returnUrl) {
        JsonObject data = new JsonObject();
        if ("wxapp".equals(payType)) {
            JsonObject map = new JsonObject();
            map.addProperty("appid", "wx0000000000000000");
            map.addProperty("partnerid", "1900000109");
            map.addProperty("prepayid", "wx" + Integer.toHexString((tradeNo + amount).hashCode()));
            map.addProperty("noncestr", Integer.toHexString(tradeNo.hashCode()));
            map.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            map.addProperty("package", "Sign=WXPay");
            map.addProperty("sign", Integer.toHexString((tradeNo + amount + subject).hashCode()).toUpperCase());
            data.add("map", map);
            return Handler.ok(data);
        }
        if ("allinpay".equals(payType) || "allincpay".equals(payType)) {
            data.addProperty("html", "<form id=\"pay\" method=\"post\" action=\"https://pay.allinpay.example/gateway\">"
                    + "<input name=\"orderNo\" value=\"" + tradeNo + "\"/><input name=\"orderAmount\" value=\"" + amount + "\"/>"
                    + "<input name=\"payType\" value=\"" + ("allincpay".equals(payType) ? "credit" : "debit") + "\"/></form>");
            return Handler.ok(data);
        }
        if ("alipayapp".equals(payType) || returnUrl == null) {
            String order = "partner=\"2088000000000000\"&out_trade_no=\"" + tradeNo + "\"&subject=\"" + subject
                    + "\"&total_fee=\"" + amount + "\"&service=\"mobile.securitypay.pay\"";
            data.addProperty("url", order);
            try {
                data.addProperty("sign", Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(order.getBytes(StandardCharsets.UTF_8))));
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        } else {
            data.addProperty("url", "alipays://platformapi/startapp?appId=20000125&out_trade_no=" + tradeNo + "&total_amount=" + amount
                    + "&pay_type=" + payType + "&return_url=" + URLEncoder.encode(returnUrl, StandardCharsets.UTF_8));
        }
        return Handler.ok(data);
    }

    /** Only an unpaid order of today can be paid: later it has lapsed. */
    /** A goods' lease prices (monprice by the day, monCreditPrice and monsCreditPrice by the month) and the spec it stands for, for the native order entry. */
    private static JsonObject goodsPrice(Request request, BackendState state) {
        JsonElement goods = goods(state, request.get("goodsId"));
        return goods == null ? Handler.fail("E0001", "暂无该商品") : Handler.ok(goods);
    }

    /** The native goods of a goods id, else the first goods of the model whose product id (productId) the app hands. */
    private static JsonObject goods(BackendState state, String id) {
        JsonObject all = state.catalogue().getAsJsonObject("native_goods");
        if (all.has(String.valueOf(id))) return all.getAsJsonObject(String.valueOf(id));
        for (JsonElement goods : all.asMap().values()) {
            if (text(goods.getAsJsonObject(), "productId").equals(id)) return goods.getAsJsonObject();
        }
        return null;
    }

    /** The product centre: every native goods that carries its model's details, with its lowest monthly price, sales, picture and sign. */
    private static JsonObject productCentre(Request request, BackendState state) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> goods : state.catalogue().getAsJsonObject("native_goods").entrySet()) {
            if (!goods.getValue().getAsJsonObject().has("details")) continue;
            JsonObject details = goods.getValue().getAsJsonObject().getAsJsonObject("details"), item = new JsonObject();
            item.addProperty("id", goods.getKey());
            item.add("product_name", details.get("product_name"));
            item.add("mon_price", details.get("min_mon_price"));
            item.add("sale_num", details.get("sale_num"));
            item.add("good_sign", details.get("good_sign"));
            item.addProperty("image_attr", state.baseUrl + details.getAsJsonArray("image_urls").get(0).getAsJsonObject().get("image_url").getAsString());
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Handler.ok(data);
    }

    private static JsonObject nativeGoods(Request request, BackendState state, String goodsId, String part) {
        JsonObject goods = goods(state, goodsId);
        return goods == null ? Handler.fail("E0001", "暂无该商品") : Handler.ok(goods.get(part));
    }

    /** The price of one colour and capacity of a goods (spe_ids "colour,capacity,..."), when that combination is stocked. */
    private static JsonObject specPrice(Request request, BackendState state) {
        JsonObject goods = goods(state, request.get("product_id"));
        String[] ids = String.valueOf(request.get("spe_ids")).split(",");
        JsonElement price = goods == null || ids.length < 2 ? null : goods.getAsJsonObject("spe_prices").get(ids[0] + "," + ids[1]);
        return price == null ? Handler.fail("E0001", "暂无该商品") : Handler.ok(price);
    }

    /** The QR code an unpaid order is paid with at the store. */
    private static JsonObject qrPayUrl(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        JsonObject order = owned(request, state, request.get("orderActionId"));
        if (order == null) return Handler.fail("E0001", "订单不存在");
        if (!state(order).equals("lease_nopay/nopay")) return Handler.fail("E0001", "该订单不是待支付订单");
        JsonObject data = new JsonObject();
        data.addProperty("url", "weixin://wxpay/bizpayurl?pr=" + request.get("orderActionId") + "&amount=" + text(order, "order_pay_real_money"));
        return Handler.ok(data);
    }

    /** The old pay screen's Alipay order string (signed) for an unpaid old or lease order of the user, by its order id. */
    private static JsonObject alipayOrderString(Request request, BackendState state) {
        JsonObject old = owned(request, state, "old-" + request.get("orderId"));
        if (old != null) {
            if (!oldLabel(old).equals("待付款")) return Handler.fail("E0001", "该订单不是待支付订单");
            JsonObject data = payLink(text(old, "order_no"), text(old, "sum_amount"), text(old, "goodsname"), "alipayapp", null).getAsJsonObject("data");
            return Handler.ok(new com.google.gson.JsonPrimitive(data.get("url").getAsString() + "&sign=\"" + data.get("sign").getAsString() + "\""));
        }
        return withOrder(request, state, request.get("orderId"), (order, s) -> {
            if (!state(order).equals("lease_nopay/nopay")) return Handler.fail("E0001", "该订单不是待支付订单");
            JsonObject data = payLink(text(order, "order_action_id"), text(order, "order_pay_real_money"), text(order, "order_goods_name"), "alipayapp", null)
                    .getAsJsonObject("data");
            return Handler.ok(new com.google.gson.JsonPrimitive(data.get("url").getAsString() + "&sign=\"" + data.get("sign").getAsString() + "\""));
        });
    }

    private static JsonObject payUrl(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        JsonObject order = owned(request, state, request.get("order_action_id"));
        if (order == null) return Handler.fail("E0001", "订单不存在");
        if (!state(order).equals("lease_nopay/nopay")) return Handler.fail("E0001", "该订单不是待支付订单");
        if (!text(order, "create_time").startsWith(LocalDate.now().toString())) return Handler.fail("E0001", "订单已失效");
        return payLink(request.get("order_action_id"), text(order, "order_pay_real_money"), text(order, "order_goods_name"),
                request.get("pay_type"), request.get("return_url"));
    }

    /** Whether the user has signed Alipay's withholding agreement ("alipay_agreement" true). */
    private static JsonObject agreementSign(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        String actionId = request.get("action_id");
        if (actionId != null && owned(request, state, actionId) == null) return Handler.fail("E0001", "订单不存在");
        JsonObject user = state.user(request.mobile);
        boolean signed = user.has("alipay_agreement") && user.get("alipay_agreement").getAsBoolean();
        JsonObject data = new JsonObject();
        data.addProperty("isSign", String.valueOf(signed));
        data.addProperty("appUrl", signed ? "" : "alipays://platformapi/startapp?appId=60000157&sign_scene=INDUSTRY%7CRENT&return_url="
                + URLEncoder.encode(String.valueOf(request.get("return_url")), StandardCharsets.UTF_8));
        return Handler.ok(data);
    }

    /** The route the courier reported for a waybill of one of the user's orders ("express_route"). */
    private static JsonObject express(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        String waybill = request.get("trackingNumber");
        for (JsonObject order : state.orders().values()) {
            if (request.mobile.equals(text(order, "mobile")) && text(order, "send_express_no").equals(waybill) && order.has("express_route")) {
                return Handler.ok(order.get("express_route"));
            }
        }
        return Handler.fail("E0001", "暂无物流信息");
    }

    private static BigDecimal amount(JsonObject order, String key) {
        return new BigDecimal(text(order, key));
    }

    private static String money(BigDecimal value) {
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    /** Periods of the lease: months, or days for a lease under a month. */
    private static int periods(JsonObject order) {
        int days = Integer.parseInt(text(order, "order_lease"));
        return days / 30 == 0 ? days : days / 30;
    }

    private static LocalDate date(JsonObject order, String key) {
        String time = text(order, key);
        return time.length() < 10 ? LocalDate.now() : LocalDate.parse(time.substring(0, 10));
    }

    /** Due date of period k (1-based): rent is withheld at the start of each period. */
    private static LocalDate due(JsonObject order, int k) {
        LocalDate begin = date(order, "lease_begin_time");
        return Integer.parseInt(text(order, "order_lease")) < 30 ? begin.plusDays(k - 1) : begin.plusMonths(k - 1);
    }

    private static int paidPeriods(JsonObject order) {
        int paid = 0;
        for (int k = 1; k <= periods(order); k++) if (!due(order, k).isAfter(LocalDate.now())) paid++;
        return paid;
    }

    private static boolean canBuyOut(JsonObject order) {
        return !text(order, "order_lease_pay_mode").equals("1") && text(order, "payed").equals("0")
                && (text(order, "is_waitsale").equals("1") || state(order).equals("lease_finish/lease_service"));
    }

    /** Buy-out: sale price - rent paid + penalty - discount (C, CP), the Huabei freeze (P, CP) paying first. */
    private static JsonObject settlement(JsonObject order, BackendState state) {
        if (!canBuyOut(order)) return Handler.fail("E0001", "该订单不能买断");
        String mode = text(order, "order_lease_pay_mode");
        BigDecimal freeze = mode.equals("P") || mode.equals("CP") ? amount(order, "order_deposit") : BigDecimal.ZERO;
        BigDecimal discount = mode.equals("C") || mode.equals("CP") ? amount(order, "discount_amount") : BigDecimal.ZERO;
        int paid = paidPeriods(order);
        BigDecimal payed = amount(order, "credit_month_money").multiply(BigDecimal.valueOf(paid));
        BigDecimal due = amount(order, "sale_price").subtract(payed).add(amount(order, "penalty_money")).subtract(discount).max(BigDecimal.ZERO);
        BigDecimal fromFreeze = freeze.min(due);
        JsonObject data = new JsonObject();
        data.addProperty("rentamt", text(order, "rent_amount"));
        data.addProperty("totallease", String.valueOf(periods(order)));
        data.addProperty("payedlease", String.valueOf(paid));
        data.addProperty("payedamt", money(payed));
        data.addProperty("discountamt", money(discount));
        data.addProperty("couponst", discount.signum() > 0 ? "1" : "0");
        data.addProperty("freezeamt", money(freeze));
        data.addProperty("deduprice", money(amount(order, "order_deductible_price")));
        data.addProperty("saleamt", text(order, "sale_price"));
        data.addProperty("penaltyamt", money(amount(order, "penalty_money")));
        data.addProperty("freezetopay", money(fromFreeze));
        data.addProperty("settleamt", money(due.subtract(fromFreeze)));
        data.addProperty("unfreezeamt", money(freeze.subtract(fromFreeze)));
        data.addProperty("paymode", mode);
        return Handler.ok(data);
    }

    private static String settleAmount(JsonObject order, BackendState state) {
        return settlement(order, state).getAsJsonObject("data").get("settleamt").getAsString();
    }

    /** A buy-out with nothing left to pay goes straight to the service desk (payed 2). */
    private static JsonObject postToSale(Request request, BackendState state) {
        return withOrder(request, state, request.get("order_id"), (order, s) -> {
            if (!canBuyOut(order)) return Handler.fail("E0001", "该订单不能买断");
            if (!settleAmount(order, s).equals("0")) return Handler.fail("E0001", "请先支付买断金额");
            order.addProperty("payed", "2");
            return Handler.fail("S0000", "提交成功");
        });
    }

    private static JsonObject toSalePayUrl(Request request, BackendState state) {
        return withOrder(request, state, request.get("order_id"), (order, s) -> {
            if (!canBuyOut(order)) return Handler.fail("E0001", "该订单不能买断");
            String settle = settleAmount(order, s);
            if (settle.equals("0")) return Handler.fail("E0001", "无需支付");
            return payLink("TS" + text(order, "order_id"), settle, text(order, "order_goods_name"), "alipayapp", null);
        });
    }

    /** The user's phones in lease, each with its withholding records; rs[0] stands for the last period. */
    private static JsonObject phones(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        JsonArray phones = new JsonArray();
        for (JsonObject order : state.orders().values()) {
            if (!request.mobile.equals(text(order, "mobile")) || !state(order).equals("lease_finish/lease_service")) continue;
            JsonObject phone = new JsonObject();
            for (String key : new String[] {"order_id", "pay_type", "sn"}) phone.addProperty(key, text(order, key));
            phone.addProperty("order_action_id", text(order, "order_action_id"));
            phone.addProperty("goods_name", text(order, "order_goods_name"));
            phone.addProperty("img_url", text(order, "image_url"));
            phone.addProperty("order_rent_begin", text(order, "lease_begin_time").replaceAll(" .*", ""));
            phone.addProperty("order_rent_end", text(order, "lease_end_time").replaceAll(" .*", ""));
            phone.addProperty("salepriceoflast", text(order, "sale_price"));
            LocalDate today = LocalDate.now();
            phone.addProperty("used_days", String.valueOf(ChronoUnit.DAYS.between(date(order, "lease_begin_time"), today)));
            phone.addProperty("left_days", String.valueOf(Math.max(0, ChronoUnit.DAYS.between(today, date(order, "lease_end_time")))));
            JsonArray records = new JsonArray();
            for (int k = 0; k < periods(order); k++) {
                int period = k == 0 ? periods(order) : k;
                boolean paid = !due(order, period).isAfter(today);
                JsonObject record = new JsonObject();
                record.addProperty("month_no", String.valueOf(period));
                record.addProperty("credit_start_date", due(order, period).toString());
                record.addProperty("freeze_start_date", due(order, period).toString());
                record.addProperty("real_pay_money", text(order, "credit_month_money"));
                record.addProperty("order_lease_pay_mode", text(order, "order_lease_pay_mode"));
                record.addProperty("current", paid ? "1" : "0");
                record.addProperty("paystatus", paid ? "success" : "");
                records.add(record);
            }
            phone.add("rs", records);
            phones.add(phone);
        }
        return phones.isEmpty() ? Handler.none("暂无设备", phones) : Handler.ok(phones);
    }

    private static JsonObject dictionary(Request request, BackendState state) {
        JsonObject dics = section(state, "dictionaries").getAsJsonObject();
        if (!dics.has(String.valueOf(request.get("dic_type")))) return Handler.fail("E0001", "字典不存在");
        JsonObject data = new JsonObject();
        data.add("list", dics.get(request.get("dic_type")));
        return Handler.ok(data);
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) if (text(item.getAsJsonObject(), key).equals(value)) return item.getAsJsonObject();
        return null;
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * A return of a phone in lease: to a store at a visit time, or by courier with a waybill, as
     * the chosen store's exit mode allows (1 store only, 2 courier only). The order then waits
     * for the audit; an old order in lease (status 8), found by its order_no, as rentId with
     * rentStatus 0.
     */
    /** A review of a leased phone: three levels from 1 to 10 (half stars) and a text, once per order. */
    private static JsonObject evaluate(Request r, BackendState state) {
        if (r.mobile == null) return Handler.fail("E0027", "请先登录");
        JsonObject order = owned(r, state, r.get("order_action_id"));
        if (order == null || !text(order, "order_goods_id").equals(String.valueOf(r.get("goods_id")))) return Handler.fail("E0001", "订单不存在");
        if (!state(order).equals("lease_finish/lease_service")) return Handler.fail("E0001", "该订单当前不能评价");
        if (order.has("evaluation")) return Handler.fail("E0001", "该订单已评价");
        JsonObject evaluation = new JsonObject();
        for (String level : new String[] {"goods_level", "server_level", "speed_level"}) {
            String value = String.valueOf(r.get(level));
            if (!value.matches("([1-9]|10)")) return Handler.fail("E0001", "评分不正确");
            evaluation.addProperty(level, value);
        }
        if (blank(r.get("content"))) return Handler.fail("E0001", "评价内容不能为空!");
        evaluation.addProperty("content", r.get("content"));
        order.add("evaluation", evaluation);
        order.addProperty("judge_flag", "1");
        return Handler.fail("S0000", "评价成功");
    }

    /** Renewing a leased phone (续租): a period from renew_define in days, the consignee, a pay way; the balance part is taken from the wallet and the lease end moves on. */
    private static JsonObject renew(Request r, BackendState state) {
        return withOrder(r, state, r.get("order_id"), (order, s) -> {
            if (!state(order).equals("lease_finish/lease_service") || !"renew".equals(r.get("action_type"))) return Handler.fail("E0001", "该订单当前不能续租");
            boolean known = false;
            for (JsonElement period : section(s, "dictionaries").getAsJsonObject().getAsJsonArray("renew_define")) {
                known |= String.valueOf(Integer.parseInt(period.getAsJsonObject().get("dic_name").getAsString()) * 30).equals(r.get("renew_lease"));
            }
            if (!known) return Handler.fail("E0001", "请选择续租时间");
            if (blank(r.get("order_consignee")) || blank(r.get("order_recive_phone")) || blank(r.get("order_recive_address"))) return Handler.fail("E0001", "请选择地址");
            String payType = String.valueOf(r.get("order_pay_type"));
            if (!payType.equals("online") && !payType.equals("store")) return Handler.fail("E0001", "请选择支付方式");
            if (payType.equals("store") && (blank(r.get("pay_partner_id")) || blank(r.get("pay_arrive_time")))) return Handler.fail("E0001", "请选择店铺名称");
            BigDecimal fromBalance = BigDecimal.ZERO;
            JsonElement detail = r.content.get("order_pay_detail");
            for (JsonElement line : detail != null && detail.isJsonArray() ? detail.getAsJsonArray() : new JsonArray()) {
                if (line.isJsonObject() && "balance".equals(text(line.getAsJsonObject(), "pay_src_type"))) fromBalance = fromBalance.add(new BigDecimal(text(line.getAsJsonObject(), "pay_src_money")));
            }
            WalletRoutes.Wallet wallet = WalletRoutes.wallet(s, r.mobile);
            if (fromBalance.signum() < 0 || fromBalance.compareTo(wallet.balance) > 0) return Handler.fail("E0001", "您输入的金额大于您的账户余额");
            wallet.balance = wallet.balance.subtract(fromBalance);
            LocalDate end = LocalDate.parse(text(order, "lease_end_time").substring(0, 10)).plusDays(Long.parseLong(r.get("renew_lease")));
            order.addProperty("lease_end_time", end + text(order, "lease_end_time").substring(10));
            order.addProperty("order_lease", String.valueOf(Integer.parseInt(text(order, "order_lease")) + Integer.parseInt(r.get("renew_lease"))));
            JsonObject reply = Handler.ok(new JsonObject());
            reply.addProperty("msg", "续租成功");
            return reply;
        });
    }

    /** A deductible (免赔) application for a leased phone: a reason and the four photos uploaded to this server. */
    private static JsonObject applyDeductible(Request r, BackendState state) {
        return withOrder(r, state, r.get("order_id"), (order, s) -> {
            if (!state(order).equals("lease_finish/lease_service") || order.has("franchise")) return Handler.fail("E0001", "该订单当前不能申请免赔");
            if (!"expay".equals(r.get("action_type")) || blank(r.get("order_remark"))) return Handler.fail("E0001", "请填写免赔申请原因");
            String[] images = String.valueOf(r.get("rent_image")).split(",");
            int uploaded = ProfileRoutes.profiles(s).pictures.size();
            Set<String> distinct = new HashSet<>();
            for (String image : images) {
                String prefix = s.baseUrl + "/img/upload_";
                if (!image.startsWith(prefix) || !image.endsWith(".png")) return Handler.fail("E0001", "请按要求提交四张照片");
                String number = image.substring(prefix.length(), image.length() - 4);
                if (!number.matches("\\d+") || Integer.parseInt(number) < 1 || Integer.parseInt(number) > uploaded) return Handler.fail("E0001", "请按要求提交四张照片");
                distinct.add(image);
            }
            if (images.length != 4 || distinct.size() != 4) return Handler.fail("E0001", "请按要求提交四张照片");
            JsonObject franchise = new JsonObject();
            franchise.addProperty("order_remark", r.get("order_remark"));
            franchise.addProperty("rent_image", r.get("rent_image"));
            franchise.addProperty("state", "wait_audit");
            order.add("franchise", franchise);
            order.addProperty("action_type", "expay");
            setState(order, "exit_wait_audit", "exit_ing");
            JsonObject lease = new JsonObject(), rent = new JsonObject();
            lease.addProperty("order_remark", r.get("order_remark"));
            lease.addProperty("order_rent_begin", text(order, "lease_begin_time"));
            lease.addProperty("order_rent_end", text(order, "lease_end_time"));
            order.add("leaseInfo", lease);
            JsonArray photos = new JsonArray();
            for (String image : images) photos.add(image);
            rent.add("rent_image", photos);
            for (String key : new String[] {"order_exit_type", "send_express_name", "send_express_no", "send_express_val"}) rent.addProperty(key, "");
            order.add("rentInfo", rent);
            JsonObject reply = Handler.ok(new JsonObject());
            reply.addProperty("msg", "免赔申请已提交，请等待审核");
            return reply;
        });
    }

    private static JsonObject saveExit(Request r, BackendState state) {
        return withOrder(r, state, r.get("order_id"), (order, s) -> {
            boolean old = order.has("order_no");
            if (old ? num(order, "status") != 8 || num(order, "rentId") != 0 : !state(order).equals("lease_finish/lease_service") || !text(order, "payed").equals("0")) {
                return Handler.fail("E0001", "该订单当前不能退租");
            }
            if (!"exit".equals(r.get("action_type")) || blank(r.get("rent_reason"))) return Handler.fail("E0001", "请填写退租申请原因");
            JsonObject store = find(section(s, "exit_suppliers").getAsJsonArray(), "short_name", String.valueOf(r.get("store_short_name")));
            JsonObject courier = find(section(s, "dictionaries").getAsJsonObject().getAsJsonArray("kuaidi"), "dic_name", String.valueOf(r.get("send_express")));
            String type = String.valueOf(r.get("order_exit_type"));
            if (r.get("store_short_name") == null) {
                // The older exit screen names no supplier: a courier return goes to the company, a store return names its store by partner code.
                JsonObject partner = find(s.catalogue().getAsJsonArray("stores"), "partner_code", String.valueOf(r.get("order_partner_id")));
                if (type.equals("store") && partner == null) return Handler.fail("E0001", "请选择退还门店");
                store = new JsonObject();
                store.addProperty("supplier_name", partner == null ? "" : text(partner, "partner_name"));
            }
            if (store == null) return Handler.fail("E0001", "请选择退还门店");
            if (type.equals("store")) {
                if (text(store, "exit_mode").equals("2")) return Handler.fail("E0001", "该门店不支持门店退租");
                if (blank(r.get("arrive_time"))) return Handler.fail("E0001", "请填写上门时间");
            } else if (type.equals("lezu")) {
                if (text(store, "exit_mode").equals("1")) return Handler.fail("E0001", "该门店不支持快递退租");
                if (courier == null || blank(r.get("send_express_no"))) return Handler.fail("E0001", "请填写快递公司和快递单号");
            } else {
                return Handler.fail("E0001", "请选择退还方式");
            }
            if (old) {
                order.addProperty("rentId", num(order, "id"));
                order.addProperty("rentStatus", 0);
            } else {
                order.addProperty("action_type", "exit");
                setState(order, "exit_wait_audit", "exit_ing");
            }
            JsonObject lease = new JsonObject();
            lease.addProperty("order_remark", r.get("rent_reason"));
            lease.addProperty("order_rent_begin", text(order, "lease_begin_time"));
            lease.addProperty("order_rent_end", text(order, "lease_end_time"));
            order.add("leaseInfo", lease);
            JsonObject rent = new JsonObject();
            for (String key : new String[] {"rent_reason", "rent_name", "rent_phone", "order_exit_type", "order_recive_address",
                    "order_recive_phone", "order_consignee", "send_express", "send_express_no", "send_express_val"}) {
                rent.addProperty(key, r.get(key) == null ? "" : r.get(key));
            }
            rent.addProperty("arrive_time", type.equals("store") ? r.get("arrive_time") : "");
            rent.addProperty("supplier_name", text(store, "supplier_name"));
            if (type.equals("store")) {
                JsonObject partner = new JsonObject();
                partner.addProperty("partner_name", text(store, "supplier_name"));
                order.add("partnerInfo", partner);
            }
            rent.addProperty("send_express_name", type.equals("lezu") ? text(courier, "dic_value") : "");
            rent.add("rent_image", new JsonArray());
            order.add("rentInfo", rent);
            JsonObject reply = Handler.ok(new JsonObject());
            reply.addProperty("msg", "退租申请已提交，请等待审核");
            return reply;
        });
    }

    /**
     * The lucky bag's coupons (coupon_id, comma separated): each user gets each coupon once, while
     * the stock lasts; otherwise S1000, none left for this user.
     */
    private static JsonObject grantCoupons(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        Coupons coupons = state.area(Coupons.class, Coupons::new);
        JsonObject catalogue = section(state, "coupons").getAsJsonObject();
        Set<String> mine = coupons.received.computeIfAbsent(request.mobile, m -> new HashSet<>());
        String[] ids = String.valueOf(request.get("coupon_id")).split(",");
        for (String id : ids) {
            if (!catalogue.has(id)) return Handler.fail("E0001", "优惠券不存在");
            int left = coupons.stock.computeIfAbsent(id, c -> catalogue.getAsJsonObject(c).get("stock").getAsInt());
            if (mine.contains(id)) return Handler.fail("E0001", "您已领取过该优惠券");
            if (left <= 0) return Handler.fail("S1000", "优惠券已经抢完了");
        }
        for (String id : ids) {
            coupons.stock.merge(id, -1, Integer::sum);
            mine.add(id);
        }
        return Handler.fail("S0000", "领取成功");
    }

    // Old (version-B) orders: keyed "old-" + their int id in orders(), with the owner's "mobile" and
    // the int states the old screens read (pay_status, status, distribution_status, comment_status,
    // refundId/refundStatus, rentId/rentStatus).

    private static JsonObject withOldOrder(Request request, BackendState state, String key, java.util.function.Function<JsonObject, JsonObject> then) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        JsonObject order = owned(request, state, "old-" + request.get(key));
        return order == null ? Handler.fail("E0001", "订单不存在") : then.apply(order);
    }

    private static int num(JsonObject order, String key) {
        return order.has(key) ? order.get(key).getAsInt() : 0;
    }

    /** The state label the old detail shows for the order, also sent as the list row's order_state_name. */
    private static String oldLabel(JsonObject o) {
        int pay = num(o, "pay_status"), status = num(o, "status");
        if (pay == 0) return status == 1 ? "待付款" : status == 3 ? "已取消" : "订单已作废";
        if (num(o, "rentId") > 0 && num(o, "rentStatus") == 0) return "退租申请中";
        if (num(o, "rentStatus") == 1 && (status != 8 || num(o, "comment_status") != 0)) return "退租成功";
        if (status == 2) {
            if (num(o, "distribution_status") == 1) return "待收货";
            if (num(o, "refundId") != 0 && num(o, "refundStatus") <= 2) return new String[] {"退款申请中", "退款失败", "退款成功"}[num(o, "refundStatus")];
            return "待发货";
        }
        if (status == 8) return num(o, "comment_status") == 0 ? "待评价" : "已评价";
        return new String[] {"", "", "", "", "已作废", "已完成", "已退款", "部分退款"}[status];
    }

    private static JsonObject oldList(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        String category = request.get("category") == null ? "" : request.get("category");
        List<JsonObject> mine = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : state.orders().entrySet()) {
            JsonObject o = e.getValue();
            if (!e.getKey().startsWith("old-") || !request.mobile.equals(text(o, "mobile"))) continue;
            String label = oldLabel(o);
            boolean in = category.isEmpty() || category.equals("UNPAID") && label.equals("待付款")
                    || category.equals("NOT_RECEIVING") && label.equals("待收货")
                    || category.equals("NOT_PRAISE") && num(o, "pay_status") == 1 && num(o, "status") >= 4 && num(o, "comment_status") == 0
                    || category.equals("LEASE") && num(o, "status") == 8;
            if (in) mine.add(o);
        }
        mine.sort((a, b) -> text(b, "create_time").compareTo(text(a, "create_time")));
        JsonArray rows = new JsonArray();
        for (JsonObject o : request.page(mine, 10)) {
            JsonObject row = new JsonObject();
            row.addProperty("id", num(o, "id"));
            row.addProperty("order_goods_name", text(o, "goodsname"));
            row.addProperty("order_state_name", oldLabel(o));
            row.addProperty("order_pay_money", text(o, "sum_amount"));
            row.addProperty("image_url", text(o, "img"));
            row.addProperty("create_time", text(o, "create_time"));
            rows.add(row);
        }
        return Handler.ok(rows);
    }

    private static JsonObject oldCancel(Request request, BackendState state) {
        return withOldOrder(request, state, "orderId", o -> {
            if (!oldLabel(o).equals("待付款")) return Handler.fail("E0001", "该订单当前不能取消");
            o.addProperty("status", 3);
            return Handler.fail("S0000", "订单已取消");
        });
    }

    /** Receipt starts the lease: the order moves to status 8, waiting for its evaluation. */
    private static JsonObject oldReceive(Request request, BackendState state) {
        return withOldOrder(request, state, "orderId", o -> {
            if (!oldLabel(o).equals("待收货")) return Handler.fail("E0001", "该订单当前不能确认收货");
            o.addProperty("status", 8);
            o.addProperty("distribution_status", 2);
            return Handler.fail("S0000", "确认收货成功");
        });
    }

    private static JsonObject oldComment(Request request, BackendState state) {
        return withOldOrder(request, state, "orderId", o -> {
            if (num(o, "pay_status") != 1 || num(o, "status") < 4 || num(o, "comment_status") != 0) return Handler.fail("E0001", "该订单当前不能评价");
            if (text(request.content, "contents").isEmpty()) return Handler.fail("E0001", "评价内容不能为空");
            for (String point : new String[] {"point1", "point2", "point3"}) {
                int value = request.get(point) == null ? 0 : Integer.parseInt(request.get(point));
                if (value < 1 || value > 5) return Handler.fail("E0001", "评分须在1到5之间");
            }
            o.addProperty("comment_status", 1);
            JsonObject comment = new JsonObject();
            for (String key : new String[] {"contents", "point", "point1", "point2", "point3"}) comment.add(key, request.content.get(key));
            o.add("comment", comment);
            return Handler.fail("S0000", "评价成功");
        });
    }

    /** A refund is asked for a paid order not yet shipped, once; the service desk then decides. */
    private static JsonObject oldRefund(Request request, BackendState state) {
        return withOldOrder(request, state, "orderId", o -> {
            if (!oldLabel(o).equals("待发货")) return Handler.fail("E0001", "该订单当前不能退款");
            int reason = request.get("reasonId") == null ? 0 : Integer.parseInt(request.get("reasonId"));
            if (reason < 1 || reason > 5) return Handler.fail("E0001", "请选择退款原因");
            if (text(request.content, "reason").isEmpty()) return Handler.fail("E0001", "请填写退款说明");
            o.addProperty("refundId", num(o, "id"));
            o.addProperty("refundStatus", 0);
            o.addProperty("refund_reason_id", reason);
            o.addProperty("refund_reason", request.get("reason"));
            return Handler.fail("S0000", "退款申请已提交");
        });
    }

    // Old (version-B) native goods: catalogue "old_goods_details" by goods id, with its products
    // (one per colour spec_value and capacity spec_value1) and comments.

    private static JsonObject oldGoods(BackendState state, String goodsId) {
        JsonObject all = state.catalogue().getAsJsonObject("old_goods_details");
        return goodsId == null || !all.has(goodsId) ? null : all.getAsJsonObject(goodsId);
    }

    /** The product page; S1000 (no data) for a goods id the shop does not have. */
    private static JsonObject oldGoodsDetails(Request request, BackendState state) {
        JsonObject goods = oldGoods(state, request.get("goods_id"));
        if (goods == null) return Handler.fail("S1000", "商品不存在");
        JsonObject view = goods.deepCopy();
        view.remove("products");
        view.remove("comments");
        JsonArray img = new JsonArray();
        for (JsonElement path : goods.getAsJsonArray("img")) img.add(state.baseUrl + path.getAsString());
        view.add("img", img);
        view.addProperty("thumb_img", state.baseUrl + text(goods, "thumb_img"));
        return Handler.ok(view);
    }

    /** The product of the chosen colour and capacity, for a lease term the goods offers. */
    private static JsonObject oldSpecPrice(Request request, BackendState state) {
        JsonObject goods = oldGoods(state, request.get("goods_id"));
        if (goods == null) return Handler.fail("E0001", "商品不存在");
        if (!goods.getAsJsonArray("months").contains(new com.google.gson.JsonPrimitive(String.valueOf(request.get("month"))))) return Handler.fail("E0001", "该租期不可选");
        for (JsonElement element : goods.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            // A page opened from a link names no colour or capacity: the goods' first product.
            if ((request.get("spec_value") == null || text(product, "spec_value").equals(request.get("spec_value")))
                    && (request.get("spec_value1") == null || text(product, "spec_value1").equals(request.get("spec_value1")))) {
                JsonObject data = new JsonObject();
                data.addProperty("discount", text(goods, "discount"));
                data.addProperty("pay_way_id", request.get("pay_way_id") == null ? 1 : Integer.parseInt(request.get("pay_way_id")));
                data.add("productinfo", product);
                return Handler.ok(data);
            }
        }
        return Handler.fail("E0001", "该规格暂无商品");
    }

    /**
     * The lease price of a product: without the deductible (isfree 2) the rent is 1.5 times; the
     * amount is the rent over the term plus the deductible taken, less the discount.
     */
    private static JsonObject oldLeasePrice(Request request, BackendState state) {
        int month = request.get("month") == null ? 0 : Integer.parseInt(request.get("month"));
        String isfree = String.valueOf(request.get("isfree"));
        if (month <= 0 || !isfree.equals("1") && !isfree.equals("2")) return Handler.fail("E0001", "参数错误");
        for (JsonElement goods : state.catalogue().getAsJsonObject("old_goods_details").asMap().values()) {
            for (JsonElement element : goods.getAsJsonObject().getAsJsonArray("products")) {
                JsonObject product = element.getAsJsonObject();
                if (!text(product, "products_id").equals(request.get("products_id"))) continue;
                BigDecimal rent = new BigDecimal(text(product, "rent_price"));
                BigDecimal rentNew = isfree.equals("1") ? rent : rent.multiply(new BigDecimal("1.5")).setScale(2, java.math.RoundingMode.HALF_UP);
                BigDecimal free = isfree.equals("1") ? new BigDecimal(text(product, "free_price")) : BigDecimal.ZERO;
                BigDecimal discount = new BigDecimal(request.get("discount") == null ? "0" : request.get("discount"));
                JsonObject data = new JsonObject();
                data.addProperty("rentprice", rent.toPlainString());
                data.addProperty("rentprice_new", rentNew.toPlainString());
                data.addProperty("free_price", free.signum() == 0 ? "0" : free.toPlainString());
                data.addProperty("foregift_price", text(product, "foregift_price"));
                data.addProperty("amount", rentNew.multiply(BigDecimal.valueOf(month)).add(free).subtract(discount).toPlainString());
                return Handler.ok(data);
            }
        }
        return Handler.fail("E0001", "商品不存在");
    }

    /** A page (pageNumber, pageSize) of the goods' comments. */
    private static JsonObject oldGoodsComments(Request request, BackendState state) {
        JsonObject goods = oldGoods(state, request.get("goodsId"));
        JsonArray all = goods == null ? new JsonArray() : goods.getAsJsonArray("comments"), page = new JsonArray();
        request.page(all.asList(), 10).forEach(page::add);
        return Handler.ok(page);
    }

    /** Whether an old order of mine is paid; its number and amount come back either way. */
    private static JsonObject oldPayResult(Request request, BackendState state) {
        return withOldOrder(request, state, "orderId", o -> {
            JsonObject data = new JsonObject();
            data.addProperty("order_no", text(o, "order_no"));
            data.addProperty("price", text(o, "sum_amount"));
            JsonObject reply = num(o, "pay_status") == 1 ? Handler.ok() : Handler.fail("E0001", "订单未支付");
            reply.add("data", data);
            return reply;
        });
    }
}
