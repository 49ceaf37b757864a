/*
 * Part of the stand-in server (see LocalServer): roadside assistance: ers, the data's contact for the request's position.
 * The data's service ("ers": name, phone, centre lat/lon, radius in metres) serves a request whose
 * gps position lies within its radius; a request without a position, or from outside the area, is
 * answered with error(code,description).
 */
package com.evridor.stubs.server;

import static com.evridor.stubs.server.TownData.child;
import static com.evridor.stubs.server.TownData.set;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;

import java.util.Map;

import org.json.JSONObject;

class ServiceReplies {

    static void register(Map<String, LocalServer.Handler> handlers, TownData town) {
        handlers.put("ers", (query, client) -> ers(query, town));
    }

    private static ElementWrapper ers(Node query, TownData town) {
        JSONObject ers = town.root.optJSONObject("ers");
        ElementWrapper reply = new ElementWrapper("ers-reply");
        Node gps = child(query, "gps");
        if (gps == null) {
            return error(reply, "1", "The position is unknown");
        }
        // The query's gps, read as the only child of a position.
        ElementWrapper position = new ElementWrapper("position");
        new ElementWrapper("gps", position).setAttribute("packed", gps.getAttribute("packed"));
        double[] at = TownData.position(position);
        if (TownData.distance(at[0], at[1], ers.optDouble("lat"), ers.optDouble("lon")) > ers.optDouble("radius")) {
            return error(reply, "2", "No roadside service at this position");
        }
        ElementWrapper contact = new ElementWrapper("ers-contact", reply);
        set(contact, "name", ers.optString("name"));
        set(new ElementWrapper("phone", contact), "number", ers.optString("phone"));
        return reply;
    }

    private static ElementWrapper error(ElementWrapper reply, String code, String description) {
        ElementWrapper error = new ElementWrapper("error", reply);
        set(error, "code", code);
        set(error, "description", description);
        return reply;
    }
}
