// Part of the backend stand-in used by tests: Zhima credit and personal information.
package com.aldara.mall.backend;

import java.util.Map;

final class ZhimaRoutes {

    static void register(Map<String, Handler> routes) {
    }
}
