// Part of the backend stand-in used by tests: one request as the server received it.
package com.aldara.mall.backend;

import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;

public final class Request {
    public final String route;
    public final String path;
    public final JsonObject content;
    /** Form and query fields other than {@code content}. */
    public final Map<String, String> fields;
    /** File parts of a multipart body: part name to size in bytes. */
    public final Map<String, Long> files;
    /** Mobile of the user whose valid token the request carries, else null. */
    public final String mobile;

    Request(String route, String path, JsonObject content, Map<String, String> fields, Map<String, Long> files, String mobile) {
        this.route = route;
        this.path = path;
        this.content = content;
        this.fields = fields;
        this.files = files;
        this.mobile = mobile;
    }

    public String get(String key) {
        return content.has(key) && !content.get(key).isJsonNull() ? content.get(key).getAsString() : null;
    }

    /** The rows of page pageNumber (from 1; 1 when not sent) of pageSize rows (defaultSize when not sent). */
    public <T> List<T> page(List<T> rows, int defaultSize) {
        int size = get("pageSize") == null ? defaultSize : Integer.parseInt(get("pageSize"));
        int number = get("pageNumber") == null ? 1 : Integer.parseInt(get("pageNumber"));
        int from = Math.min(rows.size(), (number - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    @Override
    public String toString() {
        return route + " " + content;
    }
}
