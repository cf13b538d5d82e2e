// Part of the backend stand-in used by tests: one route's handler and the reply envelope.
package com.aldara.mall.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public interface Handler {
    JsonObject handle(Request request, BackendState state);

    static JsonObject ok(JsonElement data) {
        JsonObject reply = fail("S0000", "ok");
        if (data != null) reply.add("data", data);
        return reply;
    }

    static JsonObject ok() {
        return ok(null);
    }

    static JsonObject fail(String code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }
}
