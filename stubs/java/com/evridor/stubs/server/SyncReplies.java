/*
 * Part of the stand-in server (see LocalServer): place sync: sync-places-status and sync-places, each device's places kept per database with generations and ids.
 */
package com.evridor.stubs.server;

import java.util.Map;

class SyncReplies {

    static void register(Map<String, LocalServer.Handler> handlers, TownData town) {
    }
}
