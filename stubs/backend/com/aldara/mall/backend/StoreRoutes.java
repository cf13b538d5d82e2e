// Part of the backend stand-in used by tests: store routes (store list by position, store detail, hot goods, models, appointments, reviews).
package com.aldara.mall.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stores come from catalogue.json ("stores"): each with its position (lat/lon), its models
 * ("models": id and good_name) and hot goods ("hot"). A store list asked with a position holds the
 * stores within RADIUS_KM of it, nearest first, with their distance in km (asked with an empty
 * position, every store); one page (pageNumber, pageSize) at a time; a name narrows it.
 * Reviews and appointments are kept per store code.
 */
public final class StoreRoutes {
    static final double RADIUS_KM = 30;
    private static final DateTimeFormatter VISIT = DateTimeFormatter.ofPattern("yyyy年M月d日  H:mm:ss");

    /** This area's state: reviews and appointments by store code. */
    public static final class Stores {
        public final Map<String, List<JsonObject>> reviews = new HashMap<>();
        public final Map<String, List<JsonObject>> appointments = new HashMap<>();
    }

    public static Stores stores(BackendState state) {
        return state.area(Stores.class, Stores::new);
    }

    static void register(Map<String, Handler> routes) {
        routes.put("store/storelist", StoreRoutes::list);
        routes.put("store/querystorebystorecode", StoreRoutes::detail);
        routes.put("store/listGoodsStorehot", StoreRoutes::hot);
        routes.put("product/getGoodsListSimple", StoreRoutes::models);
        routes.put("store/onlinemakestore", StoreRoutes::appoint);
        routes.put("store/evaluatestore", StoreRoutes::review);
    }

    private static JsonArray all(BackendState state) {
        return state.catalogue().getAsJsonArray("stores");
    }

    private static JsonObject store(BackendState state, String code) {
        for (JsonElement store : all(state)) {
            if (store.getAsJsonObject().get("partner_code").getAsString().equals(code)) return store.getAsJsonObject();
        }
        return null;
    }

    /** The store's plain fields with its review count and average score from the reviews kept. */
    private static JsonObject view(BackendState state, JsonObject store) {
        JsonObject view = new JsonObject();
        for (Map.Entry<String, JsonElement> field : store.entrySet()) {
            if (field.getValue().isJsonPrimitive()) view.add(field.getKey(), field.getValue());
        }
        List<JsonObject> reviews = stores(state).reviews.getOrDefault(text(store, "partner_code"), List.of());
        double[] sums = new double[3];
        String[] levels = {"skill_level", "server_level", "envir_level"};
        for (JsonObject review : reviews) {
            for (int i = 0; i < 3; i++) sums[i] += Double.parseDouble(review.get(levels[i]).getAsString());
        }
        double total = 0;
        for (int i = 0; i < 3; i++) {
            double level = reviews.isEmpty() ? 0 : sums[i] / reviews.size();
            total += level;
            view.addProperty(levels[i], String.format(Locale.ROOT, "%.1f", level));
        }
        view.addProperty("evaluate_num", String.valueOf(reviews.size()));
        view.addProperty("evaluate_count", String.valueOf(reviews.size()));
        view.addProperty("evaluate_score", String.format(Locale.ROOT, "%.1f", total / 3));
        return view;
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject list(Request r, BackendState state) {
        double lat, lon;
        boolean located = r.get("lat") != null && !r.get("lat").isEmpty();
        try {
            lat = located ? Double.parseDouble(r.get("lat")) : 0;
            lon = located ? Double.parseDouble(r.get("lon")) : 0;
        } catch (RuntimeException e) {
            return Handler.fail("E0001", "定位失败");
        }
        String name = r.get("store_name") == null ? "" : r.get("store_name");
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement element : all(state)) {
            JsonObject store = element.getAsJsonObject();
            double distance = located ? km(lat, lon, store.get("lat").getAsDouble(), store.get("lon").getAsDouble()) : 0;
            if (distance > RADIUS_KM || !(text(store, "partner_name") + text(store, "address")).contains(name)) continue;
            JsonObject view = view(state, store);
            if (located) view.addProperty("distance", String.format(Locale.ROOT, "%.2f", distance));
            near.add(view);
        }
        if (located) near.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
        int size = r.get("pageSize") == null ? Math.max(near.size(), 1) : Integer.parseInt(r.get("pageSize"));
        JsonArray storelist = new JsonArray();
        r.page(near, size).forEach(storelist::add);
        JsonObject data = new JsonObject();
        data.addProperty("total", String.valueOf(near.size()));
        data.addProperty("totalall", String.valueOf(all(state).size()));
        data.addProperty("totalpages", String.valueOf((near.size() + size - 1) / size));
        data.add("storelist", storelist);
        return Handler.ok(data);
    }

    private static JsonObject detail(Request r, BackendState state) {
        JsonObject store = store(state, r.get("store_code"));
        return store == null ? Handler.fail("E0001", "门店不存在") : Handler.ok(view(state, store));
    }

    private static JsonObject hot(Request r, BackendState state) {
        JsonObject store = store(state, r.get("partner_code"));
        if (store == null) return Handler.fail("E0001", "门店不存在");
        JsonObject data = new JsonObject();
        data.add("list", store.has("hot") ? store.get("hot") : new JsonArray());
        return Handler.ok(data);
    }

    private static JsonObject models(Request r, BackendState state) {
        JsonObject store = store(state, r.get("partner_code"));
        if (store == null) return Handler.fail("E0001", "门店不存在");
        JsonObject data = new JsonObject();
        data.add("list", store.has("models") ? store.get("models") : new JsonArray());
        return Handler.ok(data);
    }

    /** An in-store appointment: one of the store's models, a name, an 11-digit phone and a visit time to come. */
    private static JsonObject appoint(Request r, BackendState state) {
        if (r.mobile == null) return Handler.fail("E0027", "请先登录");
        JsonObject store = store(state, r.get("store_code"));
        if (store == null) return Handler.fail("E0001", "门店不存在");
        JsonObject model = null;
        for (JsonElement m : store.has("models") ? store.getAsJsonArray("models") : new JsonArray()) {
            if (m.getAsJsonObject().get("id").getAsString().equals(r.get("product_id"))) model = m.getAsJsonObject();
        }
        if (model == null) return Handler.fail("E0001", "请选择机型");
        if (blank(r.get("linkman"))) return Handler.fail("E0001", "请填写您的姓名");
        if (r.get("tel") == null || !r.get("tel").matches("1\\d{10}")) return Handler.fail("E0001", "请检查您的联系方式是否正确");
        try {
            if (!LocalDateTime.parse(String.valueOf(r.get("arrive_time")), VISIT).isAfter(LocalDateTime.now())) return Handler.fail("E0001", "到店时间已过，请重新选择");
        } catch (DateTimeParseException e) {
            return Handler.fail("E0001", "请选到店时间");
        }
        JsonObject appointment = new JsonObject();
        appointment.addProperty("mobile", r.mobile);
        for (String key : new String[] {"product_id", "linkman", "tel", "arrive_time"}) appointment.addProperty(key, r.get(key));
        appointment.addProperty("good_name", text(model, "good_name"));
        stores(state).appointments.computeIfAbsent(text(store, "partner_code"), c -> new ArrayList<>()).add(appointment);
        return Handler.fail("S0000", "预约成功，请按时到店");
    }

    /** A store review: three levels from 0 to 5 and a text. */
    private static JsonObject review(Request r, BackendState state) {
        if (r.mobile == null) return Handler.fail("E0027", "请先登录");
        JsonObject store = store(state, r.get("store_code"));
        if (store == null) return Handler.fail("E0001", "门店不存在");
        JsonObject review = new JsonObject();
        for (String level : new String[] {"skill_level", "server_level", "envir_level"}) {
            double value;
            try {
                value = Double.parseDouble(r.get(level));
            } catch (RuntimeException e) {
                return Handler.fail("E0001", "评分不正确");
            }
            if (value < 0 || value > 5) return Handler.fail("E0001", "评分不正确");
            review.addProperty(level, String.valueOf(value));
        }
        if (blank(r.get("content"))) return Handler.fail("E0001", "请填写评价内容");
        review.addProperty("content", r.get("content").trim());
        review.addProperty("mobile", r.mobile);
        stores(state).reviews.computeIfAbsent(text(store, "partner_code"), c -> new ArrayList<>()).add(review);
        return Handler.fail("S0000", "评价成功");
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String text(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }
}
