/*
 * Part of the stand-in server (see LocalServer): roadside assistance: ers, the data's contact for the request's position.
 */
package com.evridor.stubs.server;

import java.util.Map;

class ServiceReplies {

    static void register(Map<String, LocalServer.Handler> handlers, TownData town) {
    }
}
