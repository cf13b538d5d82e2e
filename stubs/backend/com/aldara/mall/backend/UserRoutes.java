// Part of the backend stand-in used by tests: accounts: log-in, SMS codes, registration, passwords, user info, log-out.
package com.aldara.mall.backend;

import java.util.Map;

final class UserRoutes {

    static void register(Map<String, Handler> routes) {
    }
}
