// Part of the backend stand-in used by tests: start-up routes (tab icons, update check, install record).
package com.aldara.mall.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

final class StartupRoutes {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(Map<String, Handler> routes) {
        routes.put("base/getAppButtom", StartupRoutes::appIcons);
        routes.put("base/forceUpdate", StartupRoutes::forceUpdate);
        routes.put("base/appInsertVersion", StartupRoutes::insertVersion);
        routes.put("base/getPicConfig", StartupRoutes::pictures);
        routes.put("/products/banner_list", (r, st) -> Handler.ok(pictured(st, home(st).getAsJsonArray("old_banners"), "pic")));
    }

    private static JsonObject home(BackendState state) {
        return state.catalogue().getAsJsonObject("home_page");
    }

    /** The pictures of one picture slot (code, e.g. the home page's rolling banners "app_roll"). */
    private static JsonObject pictures(Request request, BackendState state) {
        JsonArray slot = home(state).getAsJsonObject("pic_config").getAsJsonArray(String.valueOf(request.get("code")));
        if (slot == null) return Handler.fail("E0001", "图片位不存在");
        // data before msg, so an empty slot reaches the app as an empty list (see Handler.none)
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "S0000");
        reply.add("data", pictured(state, slot, "url"));
        reply.addProperty("msg", "ok");
        return reply;
    }

    /** Copies of the items with the picture field made a full address on this server. */
    static JsonArray pictured(BackendState state, JsonArray items, String field) {
        JsonArray out = new JsonArray();
        for (JsonElement item : items) {
            JsonObject copy = item.getAsJsonObject().deepCopy();
            copy.addProperty(field, state.baseUrl + copy.get(field).getAsString());
            out.add(copy);
        }
        return out;
    }

    private static JsonObject appIcons(Request request, BackendState state) {
        LocalDateTime now = LocalDateTime.now();
        JsonArray shown = new JsonArray();
        for (JsonElement element : state.catalogue().getAsJsonArray("app_icons")) {
            JsonObject icon = element.getAsJsonObject().deepCopy();
            try {
                if (now.isBefore(LocalDateTime.parse(icon.get("begin_date").getAsString(), DATE_TIME))
                        || now.isAfter(LocalDateTime.parse(icon.get("end_date").getAsString(), DATE_TIME))) continue;
            } catch (RuntimeException badDate) {
                continue;
            }
            String pic = icon.get("pic").getAsString();
            if (pic.startsWith("/")) icon.addProperty("pic", state.baseUrl + pic);
            shown.add(icon);
        }
        return Handler.ok(shown);
    }

    /** need_update is "false" (the app offers the update) or "true" (forced): MainActivity tests equals("false"). */
    private static JsonObject forceUpdate(Request request, BackendState state) {
        String version = request.get("version");
        String forceBelow = state.catalogue().getAsJsonObject("app_version").get("force_below").getAsString();
        boolean forced = version == null || version.isBlank() || compareVersions(version, forceBelow) < 0;
        JsonObject data = new JsonObject();
        data.addProperty("need_update", String.valueOf(forced));
        return Handler.ok(data);
    }

    private static JsonObject insertVersion(Request request, BackendState state) {
        state.installs().add(new String[] {request.get("device"), request.get("version")});
        return Handler.ok();
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(number(x, i), number(y, i));
            if (diff != 0) return diff;
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
