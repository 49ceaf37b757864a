/*
 * Part of the stand-in server (see LocalServer): the route side: nav, traffic-notify, pronun, vector-tile, metadata-source and metadata-manifest,
 * each answered from the request and the town data.
 */
package com.evridor.stubs.server;

import java.util.Map;

class RouteReplies {

    static void register(Map<String, LocalServer.Handler> handlers, TownData town) {
    }
}
