// Part of the backend stand-in used by tests: recycle and repair orders.
package com.aldara.mall.backend;

import java.util.Map;

final class RecycleRoutes {

    static void register(Map<String, Handler> routes) {
    }
}
