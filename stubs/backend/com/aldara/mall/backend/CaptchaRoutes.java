// Part of the backend stand-in used by tests: the slider captcha (routed by URL path).
package com.aldara.mall.backend;

import com.google.gson.JsonObject;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

final class CaptchaRoutes {
    /** How far, in pixels, the slider may stop from the target and still pass. */
    static final int TOLERANCE = 6;

    static void register(Map<String, Handler> routes) {
        routes.put("/mobile/getPreForMsg.do", CaptchaRoutes::challenge);
        routes.put("/mobile/checkCode.do", CaptchaRoutes::check);
    }

    /** A new puzzle: the piece's row (y) is told, the column (x) the user must slide to is kept. */
    private static JsonObject challenge(Request request, BackendState state) {
        int x = ThreadLocalRandom.current().nextInt(60, 200);
        int y = ThreadLocalRandom.current().nextInt(10, 80);
        state.captcha().put(y, x);
        JsonObject reply = Handler.ok();
        reply.addProperty("url", state.baseUrl + "/img/captcha_" + y + ".png");
        reply.addProperty("y", String.valueOf(y));
        return reply;
    }

    private static JsonObject check(Request request, BackendState state) {
        Integer target = null;
        int x = 0;
        try {
            target = state.captcha().get(Integer.parseInt(request.fields.get("y")));
            x = Integer.parseInt(request.fields.get("x"));
        } catch (RuntimeException badNumber) {
            target = null;
        }
        JsonObject reply = Handler.ok();
        reply.addProperty("result", target != null && Math.abs(target - x) <= TOLERANCE ? "1" : "0");
        return reply;
    }
}
