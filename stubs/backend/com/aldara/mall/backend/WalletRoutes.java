// Part of the backend stand-in used by tests: balance, statement, withdrawal and bank cards.
package com.aldara.mall.backend;

import java.util.Map;

final class WalletRoutes {

    static void register(Map<String, Handler> routes) {
    }
}
