// Part of the backend stand-in used by tests: what the H5 tabs and the H5 lease order ask of the app's backend.
package com.aldara.mall.backend;

import java.util.Map;

final class WebRoutes {

    static void register(Map<String, Handler> routes) {
    }
}
