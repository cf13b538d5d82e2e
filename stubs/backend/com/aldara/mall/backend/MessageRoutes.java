// Part of the backend stand-in used by tests: messages, push and coupons.
package com.aldara.mall.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each user's pushed messages and coupons. The message categories and the articles a message can
 * point at are the catalogue's "messages" (types, articles).
 */
public final class MessageRoutes {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int PAGE_SIZE = 10;

    /** One user's messages (newest first, is_read "" until read, then "1") and coupons (used or not). */
    public static final class Inbox {
        public final List<JsonObject> messages = new ArrayList<>();
        public final List<JsonObject> coupons = new ArrayList<>();

        /**
         * A message of a category, sent now; send_page (ARTICLE, ACTIVITY_H5, COUPONS_LIST, HOMEPAGE)
         * and send_param (the article's id for ARTICLE, a URL for ACTIVITY_H5) say where a tap goes.
         */
        public JsonObject push(String pushType, String title, String content, String sendPage, String sendParam) {
            JsonObject message = new JsonObject();
            message.addProperty("id", String.valueOf(messages.size() + 1));
            message.addProperty("push_type", pushType);
            message.addProperty("title", title);
            message.addProperty("content", content);
            message.addProperty("send_time", LocalDateTime.now().format(DATE_TIME));
            message.addProperty("is_read", "");
            message.addProperty("send_page", sendPage);
            message.addProperty("send_param", sendParam);
            message.addProperty("article_id", "ARTICLE".equals(sendPage) ? sendParam : "");
            message.addProperty("banner_url", "");
            messages.add(0, message);
            return message;
        }

        /** A coupon of a kind (t_cash_coupon ...) valid from start to end ("yyyy-MM-dd HH:mm:ss"); the caller adds the kind's fields. */
        public JsonObject give(String couponType, String name, String value, String start, String end) {
            JsonObject coupon = new JsonObject();
            coupon.addProperty("id", String.valueOf(coupons.size() + 1));
            coupon.addProperty("coupon_type", couponType);
            coupon.addProperty("coupon_name", name);
            coupon.addProperty("coupon_value", value);
            coupon.addProperty("coupon_enable_start", start);
            coupon.addProperty("coupon_enable_end", end);
            coupon.addProperty("used", false);
            coupons.add(coupon);
            return coupon;
        }
    }

    static final class Inboxes {
        final Map<String, Inbox> byMobile = new ConcurrentHashMap<>();
    }

    public static Inbox inbox(BackendState state, String mobile) {
        return state.area(Inboxes.class, Inboxes::new).byMobile.computeIfAbsent(mobile, m -> new Inbox());
    }

    static void register(Map<String, Handler> routes) {
        routes.put("push/getPushWithType", MessageRoutes::types);
        routes.put("push/getPushList", MessageRoutes::list);
        routes.put("push/getPushDetail", MessageRoutes::read);
        routes.put("push/getContentById", MessageRoutes::article);
        routes.put("order/getCoupon", MessageRoutes::coupons);
        routes.put("order/getCouponList", MessageRoutes::centre);
        routes.put("/member/msgList", MessageRoutes::oldList);
        routes.put("/member/syncMsgStatus", MessageRoutes::oldRead);
        routes.put("/products/proplist", MessageRoutes::oldCoupons);
        routes.put("/products/propexchange", MessageRoutes::exchange);
    }

    /** Every category with its newest message and the count of unread ones ("" when none). */
    private static JsonObject types(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        JsonArray data = new JsonArray();
        for (JsonElement element : state.catalogue().getAsJsonObject("messages").getAsJsonArray("types")) {
            JsonObject type = element.getAsJsonObject().deepCopy();
            String name = type.get("type").getAsString();
            JsonObject newest = null;
            int unread = 0;
            for (JsonObject message : inbox(state, request.mobile).messages) {
                if (!message.get("push_type").getAsString().equals(name)) continue;
                if (newest == null) newest = message;
                if (message.get("is_read").getAsString().isEmpty()) unread++;
            }
            type.addProperty("content", newest == null ? "暂无消息" : newest.get("title").getAsString());
            type.addProperty("time", newest == null ? "" : newest.get("send_time").getAsString());
            type.addProperty("count", unread == 0 ? "" : String.valueOf(unread));
            type.addProperty("picture", state.baseUrl + type.get("picture").getAsString());
            data.add(type);
        }
        return Handler.ok(data);
    }

    /** One page of a category's messages, newest first; past the last one, S1000. */
    private static JsonObject list(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        String number = String.valueOf(request.get("pageNumber"));
        int page = number.matches("\\d+") ? Math.max(1, Integer.parseInt(number)) : 1;
        JsonArray datalist = new JsonArray();
        int index = 0;
        for (JsonObject message : inbox(state, request.mobile).messages) {
            if (!message.get("push_type").getAsString().equals(request.get("push_type"))) continue;
            if (index >= (page - 1) * PAGE_SIZE && index < page * PAGE_SIZE) datalist.add(message);
            index++;
        }
        JsonObject data = new JsonObject();
        data.add("datalist", datalist);
        return datalist.isEmpty() ? Handler.none("暂无消息", data) : Handler.ok(data);
    }

    /** Marks one of the user's messages read. */
    private static JsonObject read(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        for (JsonObject message : inbox(state, request.mobile).messages) {
            if (message.get("id").getAsString().equals(request.get("msg_id"))) {
                message.addProperty("is_read", "1");
                return Handler.ok();
            }
        }
        return Handler.fail("E0001", "消息不存在");
    }

    /** Where an article's page sends the user (send_page, send_param) and its image. */
    private static JsonObject article(Request request, BackendState state) {
        JsonElement article = state.catalogue().getAsJsonObject("messages").getAsJsonObject("articles").get(String.valueOf(request.get("article_id")));
        if (article == null) return Handler.fail("E0001", "文章不存在");
        return Handler.ok(article);
    }

    /**
     * The user's coupons in one status, grouped by kind: 0 not used and still valid, 1 used,
     * 2 not used and past its end. None at all: S1000.
     */
    private static JsonObject coupons(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        String now = LocalDateTime.now().format(DATE_TIME);
        JsonObject data = new JsonObject();
        boolean any = false;
        for (JsonObject coupon : inbox(state, request.mobile).coupons) {
            String status = coupon.get("used").getAsBoolean() ? "1"
                    : coupon.get("coupon_enable_end").getAsString().compareTo(now) < 0 ? "2" : "0";
            if (!status.equals(request.get("status"))) continue;
            String kind = coupon.get("coupon_type").getAsString();
            if (!data.has(kind)) data.add(kind, new JsonArray());
            JsonObject row = coupon.deepCopy();
            row.remove("used");
            row.addProperty("status", status);
            data.getAsJsonArray(kind).add(row);
            any = true;
        }
        return any ? Handler.ok(data) : Handler.fail("S1000", "暂无优惠券");
    }

    /**
     * The old message centre's page of the user's messages, newest first: type 3 opens send_param
     * as a web page, 5 the coupons, 4 (any other page) shows the text; msgStatus 1 once read.
     */
    private static JsonObject oldList(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        JsonArray data = new JsonArray();
        for (JsonObject message : request.page(inbox(state, request.mobile).messages, PAGE_SIZE)) {
            String page = message.get("send_page").getAsString();
            JsonObject row = new JsonObject();
            row.addProperty("msgId", message.get("id").getAsInt());
            row.addProperty("title", message.get("title").getAsString());
            row.addProperty("content", message.get("content").getAsString());
            row.addProperty("datetime", message.get("send_time").getAsString());
            row.addProperty("type", "ACTIVITY_H5".equals(page) ? 3 : "COUPONS_LIST".equals(page) ? 5 : 4);
            row.addProperty("msgStatus", "1".equals(message.get("is_read").getAsString()) ? 1 : 0);
            row.addProperty("custom", message.get("send_param").getAsString());
            data.add(row);
        }
        return Handler.ok(data);
    }

    /** Marks the user's message msgId read for the old message centre. */
    private static JsonObject oldRead(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        for (JsonObject message : inbox(state, request.mobile).messages) {
            if (message.get("id").getAsString().equals(request.get("msgId"))) {
                message.addProperty("is_read", "1");
                return Handler.ok();
            }
        }
        return Handler.fail("E0001", "消息不存在");
    }

    /** The old coupon list: one page of the user's coupons not used and still valid. */
    private static JsonObject oldCoupons(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        String now = LocalDateTime.now().format(DATE_TIME);
        List<JsonObject> valid = new ArrayList<>();
        for (JsonObject coupon : inbox(state, request.mobile).coupons) {
            if (!coupon.get("used").getAsBoolean() && coupon.get("coupon_enable_end").getAsString().compareTo(now) >= 0) valid.add(coupon);
        }
        JsonArray data = new JsonArray();
        request.page(valid, PAGE_SIZE).forEach(data::add);
        return Handler.ok(data);
    }

    /**
     * Redeems an exchange code (the catalogue's "exchange_codes": code to a coupon centre coupon):
     * the user gets that coupon, valid for its days from now, once per code; version B reads
     * errCode "200" as done.
     */
    private static JsonObject exchange(Request request, BackendState state) {
        if (request.mobile == null) return Handler.fail("E0027", "请先登录");
        String code = String.valueOf(request.get("accessNumber")).trim();
        JsonElement id = state.catalogue().getAsJsonObject("exchange_codes").get(code);
        Inbox inbox = inbox(state, request.mobile);
        boolean redeemed = inbox.coupons.stream().anyMatch(c -> c.has("code") && c.get("code").getAsString().equals(code));
        if (id == null || redeemed) return Handler.fail("E0001", "兑换码无效或已使用");
        JsonObject kind = state.catalogue().getAsJsonObject("coupon_centre").getAsJsonObject(id.getAsString());
        LocalDateTime now = LocalDateTime.now();
        inbox.give(kind.get("coupon_type").getAsString(), kind.get("coupon_name").getAsString(), kind.get("coupon_value").getAsString(),
                now.format(DATE_TIME), now.plusDays(kind.get("coupon_enable_days").getAsLong()).format(DATE_TIME))
                .addProperty("code", code);
        JsonObject reply = Handler.fail("S0000", "兑换成功");
        reply.addProperty("errCode", "200");
        return reply;
    }

    /**
     * The coupon centre's coupons of one kind (the catalogue's "coupon_centre"; stock and claims are
     * the lucky bag's, claimed through order/receiveCoupon), with how many of the total are taken.
     */
    private static JsonObject centre(Request request, BackendState state) {
        OrderRoutes.Coupons taken = state.area(OrderRoutes.Coupons.class, OrderRoutes.Coupons::new);
        JsonObject stock = state.catalogue().getAsJsonObject("lease_orders").getAsJsonObject("coupons");
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : state.catalogue().getAsJsonObject("coupon_centre").entrySet()) {
            JsonObject coupon = entry.getValue().getAsJsonObject().deepCopy();
            if (!coupon.get("coupon_type").getAsString().equals(request.get("coupon_type"))) continue;
            int total = stock.getAsJsonObject(entry.getKey()).get("stock").getAsInt();
            coupon.addProperty("id", entry.getKey());
            coupon.addProperty("coupon_total", String.valueOf(total));
            coupon.addProperty("sendcount", String.valueOf(total - taken.stock.getOrDefault(entry.getKey(), total)));
            list.add(coupon);
        }
        JsonObject data = new JsonObject();
        data.add(String.valueOf(request.get("coupon_type")), list);
        return Handler.ok(data);
    }
}
