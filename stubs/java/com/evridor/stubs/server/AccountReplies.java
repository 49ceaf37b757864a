/*
 * Part of the stand-in server (see LocalServer): the account side. auth and license are the
 * billing and licence side of the server: auth answers unpaid (the data's offers, no subscribed
 * bundle, only the features that no bundle sells), license always refuses. profile keeps each
 * device's pairs; message-status, message and message-confirm serve the data's messages;
 * analytics-events keeps the events that devices upload and answers the data's analytics
 * configuration; qalog-upload is accepted.
 */
package com.evridor.stubs.server;

import static com.evridor.stubs.server.TownData.child;
import static com.evridor.stubs.server.TownData.children;
import static com.evridor.stubs.server.TownData.set;
import static com.evridor.stubs.server.TownData.text;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.IntAttributes;
import com.jalnetec.binary2.LongAttributes;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountReplies {

    /** Each device's profile pairs, by key. */
    private static final Map<String, Map<String, String>> profiles = new HashMap<>();

    static void register(Map<String, LocalServer.Handler> handlers, TownData town, List<Node> events) {
        handlers.put("auth", (query, client) -> auth(query, town));
        handlers.put("license", (query, client) -> license(query));
        handlers.put("profile", AccountReplies::profile);
        handlers.put("message-status", (query, client) -> messageStatus(query, town));
        handlers.put("message", (query, client) -> message(query, town));
        handlers.put("message-confirm", (query, client) -> new ElementWrapper("message-confirm-reply"));
        handlers.put("analytics-events", (query, client) -> analytics(query, town, events));
        handlers.put("qalog-upload", (query, client) -> {
            ElementWrapper reply = new ElementWrapper("qalog-upload-reply");
            reply.setAttribute("log-id", query.getAttribute("log-id"));
            return reply;
        });
    }

    private static ElementWrapper formattedText(ElementWrapper parent, String data) {
        ElementWrapper formatted = new ElementWrapper("formatted-text", parent);
        set(new ElementWrapper("text", formatted), "data", data);
        return formatted;
    }

    private static ElementWrapper auth(Node query, TownData town) {
        JSONObject offers = town.root.optJSONObject("offers");
        ElementWrapper reply = new ElementWrapper("auth-reply");
        reply.setAttribute("status-code", TownData.packUnsigned(0));
        JSONArray free = offers.optJSONArray("free");
        for (int i = 0; i < free.length(); i++) {
            ElementWrapper feature = new ElementWrapper("feature", reply);
            set(feature, "name", free.optString(i));
            feature.setAttribute("enddate", TownData.packUnsigned(0));
            set(feature, "type", "free");
        }
        if (child(query, "want-purchase-message") == null) {
            return reply;
        }
        // What the store offers: a purchase message of type 7 with the data's bundles.
        ElementWrapper store = new ElementWrapper("client-stored-message", reply);
        set(store, "type", "purchase");
        set(store, "language", text(query, "language"));
        store.setAttribute("ts", TownData.packUnsigned(offers.optLong("ts")));
        set(store, "accept-text", offers.optString("title"));
        set(store, "decline-text", "No thanks");
        formattedText(store, offers.optString("text"));
        formattedText(new ElementWrapper("product-description", store), offers.optString("text"));
        ElementWrapper options = new ElementWrapper("purchase-option", store);
        JSONArray bundles = offers.optJSONArray("bundles");
        for (int i = 0; i < bundles.length(); i++) {
            JSONObject b = bundles.optJSONObject(i);
            ElementWrapper bundle = new ElementWrapper("bundle-option", options);
            set(bundle, "title", b.optString("title"));
            set(bundle, "description", b.optString("description"));
            set(bundle, "name", b.optString("name"));
            set(bundle, "region", "");
            bundle.setAttribute("token", TownData.packUnsigned(b.optLong("token")));
            ElementWrapper prices = new ElementWrapper("price-list", bundle);
            JSONArray p = b.optJSONArray("prices");
            for (int j = 0; j < p.length(); j++) {
                ElementWrapper price = new ElementWrapper("price-option", prices);
                set(price, "data", p.optJSONObject(j).optString("data"));
                set(price, "type", p.optJSONObject(j).optString("type"));
            }
            set(new ElementWrapper("feature-list", bundle), "code", b.optString("features"));
        }
        // What the device has bought: nothing.
        ElementWrapper subscribed = new ElementWrapper("subscribed-message", reply);
        set(subscribed, "type", "subscription");
        set(subscribed, "language", text(query, "language"));
        subscribed.setAttribute("ts", TownData.packUnsigned(offers.optLong("ts")));
        formattedText(subscribed, "No subscription");
        new ElementWrapper("purchase-option", subscribed);
        return reply;
    }

    /**
     * Keeps the uploaded events; for each event category that the device asks the configuration
     * of and the data collects, the category's configuration: its priority and, for app errors,
     * the error categories.
     */
    private static ElementWrapper analytics(Node query, TownData town, List<Node> events) {
        events.addAll(children(query, "analytics-event"));
        ElementWrapper reply = new ElementWrapper("analytics-events-reply");
        Node categories = child(child(query, "want-analytics-config"), "event-categories");
        if (categories == null) {
            return reply;
        }
        JSONObject analytics = town.root.optJSONObject("analytics");
        ElementWrapper config = new ElementWrapper("analytics-config", reply);
        for (String limit : new String[] {"max-hold-time", "max-data-age", "max-request-size"}) {
            config.setAttribute(limit, TownData.packUnsigned(analytics.optLong(limit)));
        }
        for (Node asked : children(categories, null)) {
            JSONObject category = analytics.optJSONObject(asked.getName());
            if (category == null) {
                continue;
            }
            ElementWrapper element = new ElementWrapper(category.optString("config"), config);
            element.setAttribute("priority", TownData.packUnsigned(category.optLong("priority")));
            JSONArray errors = category.optJSONArray("error-categories");
            for (int i = 0; errors != null && i < errors.length(); i++) {
                set(new ElementWrapper("error-category", element), "type", errors.optString(i));
            }
        }
        return reply;
    }

    /** The licence server refuses every request. */
    private static ElementWrapper license(Node query) {
        Node request = child(query, "request");
        Node licenseRequest = child(request, "license-request");
        ElementWrapper reply = new ElementWrapper("license-reply");
        ElementWrapper response = new ElementWrapper("response", reply);
        set(response, "requestid", text(request, "requestid"));
        ElementWrapper licenseResponse = new ElementWrapper("license-response", response);
        set(licenseResponse, "transactionid", text(licenseRequest, "transactionid"));
        ElementWrapper error = new ElementWrapper("error", licenseResponse);
        set(error, "code", "-1");
        set(error, "description", "The licence was not granted");
        return reply;
    }

    private static ElementWrapper profile(Node query, LocalServer.Client client) {
        Map<String, String> pairs;
        synchronized (profiles) {
            pairs = profiles.computeIfAbsent(client.mdn, k -> new LinkedHashMap<>());
        }
        ElementWrapper reply = new ElementWrapper("profile-reply");
        synchronized (pairs) {
            Node setValue = child(query, "set-value");
            if (setValue != null) {
                ElementWrapper done = new ElementWrapper("set-value", reply);
                for (Node pair : children(setValue, "pair")) {
                    pairs.put(text(pair, "key"), text(pair, "value"));
                    pair(done, text(pair, "key"), text(pair, "value"));
                }
            }
            Node getValue = child(query, "get-value");
            if (getValue != null) {
                ElementWrapper got = new ElementWrapper("get-value", reply);
                for (Node pair : children(getValue, "pair")) {
                    String key = text(pair, "key");
                    if (pairs.containsKey(key)) {
                        pair(got, key, pairs.get(key));
                    }
                }
            }
        }
        return reply;
    }

    private static void pair(ElementWrapper parent, String key, String value) {
        ElementWrapper pair = new ElementWrapper("pair", parent);
        set(pair, "key", key);
        set(pair, "value", value);
    }

    private static ElementWrapper messageStatus(Node query, TownData town) {
        long since = LongAttributes.getLong(query, "ts");
        ElementWrapper reply = new ElementWrapper("message-status-reply");
        boolean pending = false;
        for (JSONObject m : town.list("messages")) {
            pending |= m.optLong("ts") > since;
        }
        if (pending) {
            new ElementWrapper("pending", reply);
        }
        for (JSONObject m : town.list("messages")) {
            set(new ElementWrapper("message-id", reply), "id", m.optString("id"));
        }
        return reply;
    }

    /** The data's messages newer than the request's timestamp. */
    private static ElementWrapper message(Node query, TownData town) {
        long since = LongAttributes.getLong(query, "ts");
        ElementWrapper reply = new ElementWrapper("message-reply");
        long newest = since;
        for (JSONObject m : town.list("messages")) {
            if (m.optLong("ts") <= since) {
                continue;
            }
            newest = Math.max(newest, m.optLong("ts"));
            ElementWrapper message = new ElementWrapper("message", reply);
            set(message, "id", m.optString("id"));
            set(message, "title", m.optString("title"));
            set(message, "type", m.optString("type"));
            set(message, "language", text(query, "language"));
            set(message, "accept-text", m.optString("accept-text"));
            set(message, "center-text", "");
            set(message, "decline-text", "");
            ElementWrapper formatted = formattedText(message, m.optString("text"));
            if (m.has("link")) {
                ElementWrapper link = new ElementWrapper("link", formatted);
                set(link, "text", m.optString("link"));
                set(link, "href", m.optString("link"));
            }
            if (m.has("url")) {
                set(new ElementWrapper("url", message), "value", m.optString("url"));
            }
        }
        IntAttributes.setInt(reply, "ts", (int) newest);
        return reply;
    }
}
