// Part of the backend stand-in used by tests: messages, push and coupons.
package com.aldara.mall.backend;

import java.util.Map;

final class MessageRoutes {

    static void register(Map<String, Handler> routes) {
    }
}
