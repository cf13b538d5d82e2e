// Part of the backend stand-in used by tests: recycle (shg) and repair (yswx) orders.
package com.aldara.mall.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RecycleRoutes {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One kind of order (recycle or repair): its state names, which states may be cancelled, the orders. */
    public static final class Book {
        final String prefix, stateKey, nameKey;
        final Map<String, String> stateNames;
        final List<String> cancellable;
        /** Orders by order id, in the order they were placed; each holds the user's "mobile". */
        public final Map<String, JsonObject> orders = new LinkedHashMap<>();
        final Map<String, JsonArray> states = new LinkedHashMap<>(), prices = new LinkedHashMap<>();

        Book(String prefix, String stateKey, String nameKey, Map<String, String> stateNames, List<String> cancellable) {
            this.prefix = prefix;
            this.stateKey = stateKey;
            this.nameKey = nameKey;
            this.stateNames = stateNames;
            this.cancellable = cancellable;
        }

        /**
         * An order as the H5 pages place it for the user: the given fields over the defaults (first
         * state, no final price, no coupon). Repair orders add up their projects' prices.
         */
        public synchronized String place(String mobile, JsonObject fields) {
            String id = prefix + (1001 + orders.size());
            JsonObject order = new JsonObject();
            order.addProperty("order_id", id);
            order.addProperty("create_time", now());
            order.addProperty(stateKey, stateNames.keySet().iterator().next());
            for (String key : new String[] {"confirm_money", "coupon_money", "coupon_name", "offline_service_money"}) {
                order.addProperty(key, "");
            }
            for (Map.Entry<String, JsonElement> field : fields.entrySet()) order.add(field.getKey(), field.getValue());
            if (order.has("project_details")) {
                double money = 0;
                List<String> names = new ArrayList<>();
                for (JsonElement p : order.getAsJsonArray("project_details")) {
                    JsonObject project = p.getAsJsonObject();
                    if (!project.has("state")) project.addProperty("state", "normal");
                    if (project.get("state").getAsString().equals("deleted")) continue;
                    money += Double.parseDouble(project.get("price").getAsString());
                    names.add(project.get("project").getAsString());
                }
                order.addProperty("order_money", String.format("%.2f", money));
                order.addProperty("project_names", String.join("、", names));
            }
            order.addProperty("mobile", mobile);
            orders.put(id, order);
            states.put(id, new JsonArray());
            prices.put(id, new JsonArray());
            moveTo(order, order.get(stateKey).getAsString());
            if (order.has("amount")) addPrice(id, order.get("amount").getAsString());
            return id;
        }

        /** The recycler's confirmed price after checking the phone: the order waits for collection. */
        public synchronized void quote(String orderId, String price) {
            JsonObject order = orders.get(orderId);
            order.addProperty("confirm_money", price);
            addPrice(orderId, price);
            moveTo(order, "wait_recycle");
        }

        /** A step taken on the server's side (paid through Alipay, collected, repaired...). */
        public synchronized void moveTo(String orderId, String state) {
            moveTo(orders.get(orderId), state);
        }

        public synchronized String state(String orderId) {
            return orders.get(orderId).get(stateKey).getAsString();
        }

        void moveTo(JsonObject order, String state) {
            order.addProperty(stateKey, state);
            order.addProperty(nameKey, stateNames.get(state));
            JsonObject entry = new JsonObject();
            entry.addProperty("state_value", stateNames.get(state));
            entry.addProperty("create_time", now());
            states.get(order.get("order_id").getAsString()).add(entry);
        }

        private void addPrice(String orderId, String price) {
            JsonObject entry = new JsonObject();
            entry.addProperty("price", price);
            entry.addProperty("create_time", now());
            prices.get(orderId).add(entry);
        }
    }

    /** Recycle orders (namespace shg) and repair orders (namespace yswx). */
    public static final class Orders {
        public final Book recycle = new Book("HS", "state", "state_value",
                names("wait_confirm", "待确认", "wait_recycle", "待回收", "finished", "已完成", "cancel", "已取消"),
                List.of("wait_confirm", "wait_recycle"));
        public final Book repair = new Book("WX", "order_state", "order_state_name",
                names("wait_pay", "待支付", "wait_confirm", "待确认", "repairing", "维修中", "finished", "已完成", "cancel", "已取消"),
                List.of("wait_pay", "wait_confirm"));
    }

    public static Orders of(BackendState state) {
        return state.area(Orders.class, Orders::new);
    }

    static void register(Map<String, Handler> routes) {
        for (String namespace : new String[] {"shg", "yswx"}) {
            routes.put(namespace + "/getOrderList", (r, s) -> list(r, book(namespace, s)));
            routes.put(namespace + "/getOrderDetail", (r, s) -> detail(r, book(namespace, s)));
            routes.put(namespace + "/getHistory", (r, s) -> history(r, book(namespace, s)));
            routes.put(namespace + "/cancelOrder", (r, s) -> cancel(r, book(namespace, s)));
        }
        routes.put("yswx/getPayUrl", RecycleRoutes::payUrl);
    }

    private static Book book(String namespace, BackendState state) {
        return namespace.equals("shg") ? of(state).recycle : of(state).repair;
    }

    private static JsonObject list(Request request, Book book) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        JsonArray mine = new JsonArray();
        List<JsonObject> all = new ArrayList<>(book.orders.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            if (request.mobile.equals(all.get(i).get("mobile").getAsString())) mine.add(shown(all.get(i)));
        }
        return page(request, mine);
    }

    private static JsonObject detail(Request request, Book book) {
        JsonObject order = owned(request, book);
        return order == null ? notYours(request) : Handler.ok(shown(order));
    }

    /** r_type "price": the price records, oldest first; otherwise the state history, newest first. */
    private static JsonObject history(Request request, Book book) {
        JsonObject order = owned(request, book);
        if (order == null) return notYours(request);
        String id = order.get("order_id").getAsString();
        if ("price".equals(request.get("r_type"))) return page(request, book.prices.get(id));
        JsonArray newestFirst = new JsonArray();
        JsonArray states = book.states.get(id);
        for (int i = states.size() - 1; i >= 0; i--) newestFirst.add(states.get(i));
        return page(request, newestFirst);
    }

    private static JsonObject cancel(Request request, Book book) {
        JsonObject order = owned(request, book);
        if (order == null) return notYours(request);
        if (!book.cancellable.contains(order.get(book.stateKey).getAsString())) {
            return Handler.fail("E0002", "订单当前状态不可取消");
        }
        book.moveTo(order, "cancel");
        return Handler.ok();
    }

    /** The Alipay (Huabei freeze) page for an unpaid repair order; the order stays unpaid until Alipay reports back. */
    private static JsonObject payUrl(Request request, BackendState state) {
        Book book = of(state).repair;
        JsonObject order = owned(request, book);
        if (order == null) return notYours(request);
        if (!"wait_pay".equals(order.get(book.stateKey).getAsString())) return Handler.fail("E0002", "订单无需支付");
        String returnUrl = request.get("return_url");
        if (returnUrl == null || returnUrl.isBlank()) return Handler.fail("E0001", "缺少return_url");
        String gateway = state.baseUrl + "/alipay/gateway.do?out_trade_no=" + order.get("order_id").getAsString()
                + "&total_amount=" + order.get("order_money").getAsString()
                + "&return_url=" + URLEncoder.encode(returnUrl, StandardCharsets.UTF_8);
        JsonObject data = new JsonObject();
        data.addProperty("url", "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(gateway, StandardCharsets.UTF_8));
        data.addProperty("html", "");
        return Handler.ok(data);
    }

    private static JsonObject owned(Request request, Book book) {
        JsonObject order = request.mobile == null ? null : book.orders.get(request.get("order_id"));
        return order != null && request.mobile.equals(order.get("mobile").getAsString()) ? order : null;
    }

    private static JsonObject notYours(Request request) {
        return request.mobile == null ? Handler.fail("E0027", "请先登录") : Handler.fail("E0001", "订单不存在");
    }

    private static JsonObject shown(JsonObject order) {
        JsonObject copy = order.deepCopy();
        copy.remove("mobile");
        return copy;
    }

    /** One page (pageNumber from 1, pageSize) of the rows; none is S1000 with an empty list. */
    private static JsonObject page(Request request, JsonArray rows) {
        JsonArray page = new JsonArray();
        request.page(rows.asList(), rows.size()).forEach(page::add);
        return page.isEmpty() ? Handler.none("暂无数据", page) : Handler.ok(page);
    }

    private static Map<String, String> names(String... pairs) {
        Map<String, String> names = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) names.put(pairs[i], pairs[i + 1]);
        return names;
    }

    private static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }
}
