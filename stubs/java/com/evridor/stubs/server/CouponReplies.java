/*
 * Part of the stand-in server (see LocalServer): coupons and transactions: coupon and transaction,
 * each answered from the request and the town data.
 */
package com.evridor.stubs.server;

import java.util.Map;

class CouponReplies {

    static void register(Map<String, LocalServer.Handler> handlers, TownData town) {
    }
}
