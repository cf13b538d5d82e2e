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

    /**
     * S1000, a success with no data to show, with the (empty) data its readers take; data comes
     * before msg, as the app's reader drops a reply that ends in an empty data.
     */
    static JsonObject none(String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "S1000");
        reply.add("data", data);
        reply.addProperty("msg", msg);
        return reply;
    }

    static JsonObject fail(String code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }
}
