/*
 * Part of the stand-in server (see LocalServer): the search side: proxpoi, search (its five layouts), geocode, reverse-geocode and location,
 * each answered from the request and the town data.
 */
package com.evridor.stubs.server;

import static com.evridor.stubs.server.TownData.child;
import static com.evridor.stubs.server.TownData.children;
import static com.evridor.stubs.server.TownData.set;
import static com.evridor.stubs.server.TownData.text;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.DoubleAttributes;
import com.jalnetec.binary2.FloatAttributes;
import com.jalnetec.binary2.IntAttributes;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchReplies {

    /** Pages hold at most this many results when the request names no size. */
    private static final int PAGE = 10;

    static void register(Map<String, LocalServer.Handler> handlers, TownData town) {
        handlers.put("search", (query, client) -> search(query, town));
        handlers.put("proxpoi", (query, client) -> proxpoi(query, town));
    }

    // ---- the request ----

    /** What a search asks for: its filter pairs (nested interest filters flattened), style, where and which page. */
    static class Ask {
        final List<String[]> pairs = new ArrayList<>();
        String style = "";
        double[] at;
        double[] box;
        String command = "start";
        int number = PAGE;
        int offset;

        Ask(Node query) {
            Node filter = child(query, "search-filter");
            if (filter != null) {
                style = text(child(filter, "result-style"), "key");
                addPairs(filter);
            }
            // The search center, then the user's own position when the request carries it:
            // distances are the user's.
            for (Node position : children(query, "position")) {
                at = TownData.position(position);
            }
            Node box = child(query, "box");
            if (box != null && box.getChildCount() == 2) {
                double[] a = point(box.getChild(0)), b = point(box.getChild(1));
                this.box = new double[] { Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1]) };
                if (at == null) {
                    at = new double[] { (a[0] + b[0]) / 2, (a[1] + b[1]) / 2 };
                }
            }
            Node iter = child(query, "iter-command");
            if (iter != null) {
                command = text(iter, "command");
                if (iter.hasAttribute("number") && IntAttributes.getInt(iter, "number") > 0) {
                    number = IntAttributes.getInt(iter, "number");
                }
                // The state the last page sent: the offset of that page.
                String state = text(iter, "state");
                int last = state.isEmpty() ? 0 : Integer.parseInt(state);
                offset = command.equals("next") ? last + number : command.equals("prev") ? Math.max(0, last - number) : 0;
            }
        }

        private void addPairs(Node filter) {
            for (Node pair : children(filter, null)) {
                if (pair.getName().equals("pair")) {
                    pairs.add(new String[] { text(pair, "key"), text(pair, "value") });
                } else if (pair.getName().equals("search-filter")) {
                    // An interest: name, and search-result-id "category=<code>" or "brand-id=<name>".
                    for (Node p : children(pair, "pair")) {
                        String value = text(p, "value");
                        if (text(p, "key").equals("search-result-id") && value.contains("=")) {
                            String kind = value.substring(0, value.indexOf('='));
                            pairs.add(new String[] { kind.equals("brand-id") ? "brand" : kind, value.substring(value.indexOf('=') + 1) });
                        }
                    }
                }
            }
        }

        String get(String key) {
            for (String[] p : pairs) {
                if (p[0].equals(key)) {
                    return p[1];
                }
            }
            return "";
        }

        double distanceTo(JSONObject item) {
            return at == null ? 0 : TownData.distance(at[0], at[1], item.optDouble("lat"), item.optDouble("lon"));
        }
    }

    private static double[] point(Node point) {
        return new double[] { DoubleAttributes.getDouble(point, "lat"), DoubleAttributes.getDouble(point, "lon") };
    }

    // ---- matching ----

    private static boolean words(String text, String prefix) {
        String t = text.toLowerCase(Locale.US), p = prefix.toLowerCase(Locale.US).trim();
        return !p.isEmpty() && (t.startsWith(p) || t.contains(" " + p));
    }

    /** A place matches the keyword by a word of its name, its categories, its brand, its street or its town. */
    static boolean keyword(JSONObject place, String keyword, String city) {
        if (words(place.optString("name"), keyword) || words(place.optString("brand"), keyword)
                || words(place.optString("street"), keyword) || words(city, keyword)) {
            return true;
        }
        JSONArray categories = place.optJSONArray("categories");
        for (int i = 0; categories != null && i < categories.length(); i++) {
            if (words(categories.optJSONObject(i).optString("name"), keyword)) {
                return true;
            }
        }
        return false;
    }

    /** Category codes nest: a code takes in every code that begins with it. */
    static boolean category(JSONObject place, String code) {
        JSONArray categories = place.optJSONArray("categories");
        for (int i = 0; categories != null && i < categories.length(); i++) {
            if (categories.optJSONObject(i).optString("code").startsWith(code)) {
                return true;
            }
        }
        return false;
    }

    /** The data's places that the ask's filter takes in, nearest first. */
    static List<JSONObject> places(TownData town, Ask ask) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject place : town.list("places")) {
            boolean match = true;
            boolean any = false;
            for (String[] p : ask.pairs) {
                switch (p[0]) {
                case "keyword":
                    match &= keyword(place, p[1], town.town().optString("city"));
                    any = true;
                    break;
                case "category":
                    match &= category(place, p[1]);
                    any = true;
                    break;
                case "brand":
                    match &= place.optString("brand").equalsIgnoreCase(p[1]);
                    any = true;
                    break;
                case "name":
                    match &= words(place.optString("name"), p[1]);
                    any = true;
                    break;
                case "poi-id":
                    match &= place.optString("id").equals(p[1]);
                    any = true;
                    break;
                default:
                    break;
                }
            }
            if (match && any && (ask.box == null || ask.at != null || inBox(ask.box, place))) {
                found.add(place);
            }
        }
        found.sort(Comparator.comparingDouble(ask::distanceTo));
        return found;
    }

    private static boolean inBox(double[] box, JSONObject item) {
        double lat = item.optDouble("lat"), lon = item.optDouble("lon");
        return lat >= box[0] && lat <= box[2] && lon >= box[1] && lon <= box[3];
    }

    // ---- the reply ----

    /** One page of items, and iter-result(state = the page's offset){exhausted?}. */
    static List<JSONObject> page(ElementWrapper reply, List<JSONObject> all, Ask ask) {
        int from = Math.min(ask.offset, all.size());
        int to = Math.min(from + ask.number, all.size());
        ElementWrapper iter = new ElementWrapper("iter-result", reply);
        set(iter, "state", String.valueOf(from));
        if (to >= all.size()) {
            new ElementWrapper("exhausted", iter);
        }
        return all.subList(from, to);
    }

    /** proxmatch(distance){place, poi-content(id){pair*, overall-rating?, tagline?, hours-of-operation?}}. */
    static ElementWrapper proxmatch(ElementWrapper parent, TownData town, JSONObject place, Ask ask) {
        ElementWrapper match = new ElementWrapper("proxmatch", parent);
        FloatAttributes.setFloat(match, "distance", (float) ask.distanceTo(place));
        ElementWrapper placeElement = town.place(match, place);
        town.compactAddress((ElementWrapper) child(child(placeElement, "location"), "address"), place);
        // The filter that finds this place again (its details, a favourite's refresh).
        ElementWrapper filter = new ElementWrapper("search-filter", match);
        pair(filter, "name", place.optString("name"));
        pair(filter, "poi-id", place.optString("id"));
        set(new ElementWrapper("result-style", filter), "key", "single-search");
        ElementWrapper content = new ElementWrapper("poi-content", match);
        set(content, "id", place.optString("id"));
        if (place.has("url")) {
            pair(content, "site-url", place.optString("url"));
        }
        if (place.has("rating")) {
            ElementWrapper rating = new ElementWrapper("overall-rating", content);
            DoubleAttributes.setDouble(rating, "average-rating", place.optDouble("rating"));
            rating.setAttribute("rating-count", TownData.packUnsigned(place.optLong("ratings")));
        }
        if (place.has("tagline")) {
            set(new ElementWrapper("tagline", content), "text", place.optString("tagline"));
        }
        JSONArray hours = place.optJSONArray("hours");
        if (hours != null) {
            ElementWrapper operation = new ElementWrapper("hours-of-operation", content);
            // The town's time zone, in seconds east of UTC.
            set(operation, "utc-offset", String.valueOf(town.town().optInt("utc-offset", -21600)));
            for (int i = 0; i < hours.length(); i++) {
                JSONArray day = hours.optJSONArray(i);
                ElementWrapper range = new ElementWrapper("time-range", operation);
                range.setAttribute("day-of-week", TownData.packUnsigned(day.optInt(0) % 7));
                range.setAttribute("start-time", TownData.packUnsigned(seconds(day.optString(1))));
                range.setAttribute("end-time", TownData.packUnsigned(seconds(day.optString(2))));
            }
        }
        return match;
    }

    /** "hhmm" as seconds since midnight. */
    static int seconds(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 3600 + Integer.parseInt(hhmm.substring(2)) * 60;
    }

    static void pair(ElementWrapper parent, String key, String value) {
        ElementWrapper pair = new ElementWrapper("pair", parent);
        set(pair, "key", key);
        set(pair, "value", value);
    }

    // ---- the requests ----

    private static ElementWrapper places(String name, Node query, TownData town) {
        Ask ask = new Ask(query);
        ElementWrapper reply = new ElementWrapper(name);
        List<JSONObject> found = places(town, ask);
        for (JSONObject place : page(reply, found, ask)) {
            proxmatch(reply, town, place, ask);
        }
        return reply;
    }

    /**
     * The five layouts answer in three shapes: suggest-list for the icon layout (4, the only one
     * without a box or content types besides the address layout 3), suggest-match for the
     * suggestion styles (2), proxmatch for the rest (1, 3, 5).
     */
    private static ElementWrapper search(Node query, TownData town) {
        System.err.println("SEARCH " + query.dump(0));
        Ask ask = new Ask(query);
        if (!ask.style.equals("geocode") && child(query, "want-content-types") == null) {
            return suggestLists(town, ask);
        }
        if (ask.style.endsWith("suggest")) {
            return suggestions(town, ask);
        }
        return places("search-reply", query, town);
    }

    // ---- suggestions ----

    private static ElementWrapper suggestMatch(ElementWrapper parent, String line1, String line2, String type, String key, String value) {
        ElementWrapper match = new ElementWrapper("suggest-match", parent);
        set(match, "line1", line1);
        set(match, "line2", line2);
        set(match, "match-type", type);
        ElementWrapper filter = new ElementWrapper("search-filter", match);
        pair(filter, key, value);
        set(new ElementWrapper("result-style", filter), "key", "single-search");
        return match;
    }

    /** The data's categories, each once: code to name, in the data's order. */
    private static Map<String, String> categories(TownData town) {
        Map<String, String> found = new java.util.LinkedHashMap<>();
        for (JSONObject place : town.list("places")) {
            JSONArray categories = place.optJSONArray("categories");
            for (int i = 0; categories != null && i < categories.length(); i++) {
                found.putIfAbsent(categories.optJSONObject(i).optString("code"), categories.optJSONObject(i).optString("name"));
            }
        }
        return found;
    }

    /** Layout 2: what the typed text begins a word of: categories, brands, then places nearest first. */
    private static ElementWrapper suggestions(TownData town, Ask ask) {
        ElementWrapper reply = new ElementWrapper("search-reply");
        String typed = ask.get("keyword");
        int n = 0;
        for (Map.Entry<String, String> c : categories(town).entrySet()) {
            if (n < ask.number && words(c.getValue(), typed)) {
                suggestMatch(reply, c.getValue(), "", "category", "category", c.getKey());
                n++;
            }
        }
        JSONArray brands = town.root.optJSONArray("brands");
        for (int i = 0; brands != null && i < brands.length(); i++) {
            if (n < ask.number && words(brands.optString(i), typed)) {
                suggestMatch(reply, brands.optString(i), "", "brand", "brand", brands.optString(i));
                n++;
            }
        }
        List<JSONObject> places = new ArrayList<>();
        for (JSONObject place : town.list("places")) {
            if (words(place.optString("name"), typed)) {
                places.add(place);
            }
        }
        places.sort(Comparator.comparingDouble(ask::distanceTo));
        for (JSONObject place : places) {
            if (n < ask.number) {
                ElementWrapper match = suggestMatch(reply, place.optString("name"),
                        (place.optString("sa") + " " + place.optString("street")).trim(), "poi", "name", place.optString("name"));
                FloatAttributes.setFloat(match, "distance", (float) ask.distanceTo(place));
                pair((ElementWrapper) child(match, "search-filter"), "poi-id", place.optString("id"));
                n++;
            }
        }
        return reply;
    }

    /** Layout 4: the interests one can add: a list of the data's categories, and one of its brands. */
    private static ElementWrapper suggestLists(TownData town, Ask ask) {
        ElementWrapper reply = new ElementWrapper("search-reply");
        ElementWrapper list = new ElementWrapper("suggest-list", reply);
        set(list, "name", "Categories");
        for (Map.Entry<String, String> c : categories(town).entrySet()) {
            suggestMatch(list, c.getValue(), "", "category", "category", c.getKey());
        }
        JSONArray brands = town.root.optJSONArray("brands");
        if (brands != null && brands.length() > 0) {
            list = new ElementWrapper("suggest-list", reply);
            set(list, "name", "Brands");
            for (int i = 0; i < brands.length(); i++) {
                suggestMatch(list, brands.optString(i), "", "brand", "brand", brands.optString(i));
            }
        }
        return reply;
    }

    private static ElementWrapper proxpoi(Node query, TownData town) {
        System.err.println("PROXPOI " + query.dump(0));
        return places("proxpoi-reply", query, town);
    }
}
