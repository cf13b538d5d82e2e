// Part of the backend stand-in used by tests: the user's profile, daily sign-in, delivery addresses.
package com.aldara.mall.backend;

import java.util.Map;

final class ProfileRoutes {

    static void register(Map<String, Handler> routes) {
    }
}
