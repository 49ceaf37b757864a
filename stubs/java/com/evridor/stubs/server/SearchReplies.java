/*
 * Part of the stand-in server (see LocalServer): the search side: proxpoi, search (its five layouts), geocode, reverse-geocode and location,
 * each answered from the request and the town data.
 */
package com.evridor.stubs.server;

import java.util.Map;

class SearchReplies {

    static void register(Map<String, LocalServer.Handler> handlers, TownData town) {
    }
}
