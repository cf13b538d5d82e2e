// Part of the backend stand-in used by tests: lease-order routes.
package com.aldara.mall.backend;

import com.google.gson.JsonObject;
import java.util.Map;

final class OrderRoutes {
    private static final String[] DETAIL_PARTS = {"leaseInfo", "partnerInfo", "moneyInfo", "rentInfo"};

    static void register(Map<String, Handler> routes) {
        routes.put("order/queryOrderDetailByType", OrderRoutes::detailByType);
    }

    /**
     * The parts an order does not have yet (no settlement, no return...) come as "", and the
     * reply names its type, as the app's reader expects.
     */
    private static JsonObject detailByType(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        JsonObject order = state.orders().get(request.get("orderActionId"));
        if (order == null || !request.mobile.equals(order.get("mobile").getAsString())) {
            return Handler.fail("E0001", "订单不存在");
        }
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
}
