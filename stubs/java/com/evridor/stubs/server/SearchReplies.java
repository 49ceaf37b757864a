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
import java.util.Collections;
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
        handlers.put("search", (query, client) -> search(new Ask(query, client.mdn), query, town));
        handlers.put("proxpoi", (query, client) -> places("proxpoi-reply", new Ask(query, client.mdn), town));
        handlers.put("geocode", (query, client) -> geocode(query, town));
        handlers.put("reverse-geocode", (query, client) -> reverseGeocode(query, town));
        handlers.put("location", (query, client) -> location(query, town));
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
        /** The device that asks (its deals' redeem state). */
        final String mdn;

        Ask(Node query, String mdn) {
            this.mdn = mdn;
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

    /**
     * A place matches the keyword by a word of its name, its categories, its brand, its street or its town; a keyword
     * of several parts ("name, street, town") by each part.
     */
    static boolean keyword(JSONObject place, String keyword, String city) {
        if (keyword.contains(",")) {
            for (String part : keyword.split(",")) {
                if (!part.trim().isEmpty() && !keyword(place, part, city)) {
                    return false;
                }
            }
            return true;
        }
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

    /**
     * Local deals (codes DD...): a place's deals fall in the code when one of its coupons' broad
     * category (its category up to the slash) is named in the data's deals under a code that
     * begins with it, so DD takes in every deal.
     */
    static boolean deals(TownData town, JSONObject place, String code) {
        JSONArray coupons = place.optJSONArray("coupons");
        for (int i = 0; coupons != null && i < coupons.length(); i++) {
            String broad = coupons.optJSONObject(i).optString("category").split("/")[0];
            for (JSONObject deal : town.list("deals")) {
                if (deal.optString("code").startsWith(code) && deal.optString("name").equals(broad)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The data's places that the ask's filter takes in, nearest first. */
    static List<JSONObject> places(TownData town, Ask ask) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject place : town.list("places")) {
            JSONObject showtimes = place.optJSONObject("showtimes");
            // A movie's theatres, a theatre's movies and the theatre list go by the showtimes;
            // their other pairs (a start time, genre, sort order) narrow nothing here.
            if (!ask.get("movie-id").isEmpty() || !ask.get("theater-id").isEmpty() || ask.style.equals("movie-theater")) {
                if (showtimes != null && (ask.get("movie-id").isEmpty() || showtimes.has(ask.get("movie-id")))
                        && (ask.get("theater-id").isEmpty() || place.optString("id").equals(ask.get("theater-id")))) {
                    found.add(place);
                }
                continue;
            }
            boolean match = true;
            boolean any = false;
            for (String[] p : ask.pairs) {
                switch (p[0]) {
                case "keyword":
                    match &= keyword(place, p[1], town.town().optString("city"));
                    any = true;
                    break;
                case "category":
                    match &= p[1].startsWith("DD") ? deals(town, place, p[1]) : category(place, p[1]);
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
        fuel(placeElement, place);
        // A theatre's id, which its page sends back to ask for its movies on a day.
        if (place.has("showtimes")) {
            pair(placeElement, "theater-id", place.optString("id"));
        }
        events(placeElement, town, place, ask);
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
        // The place's photos (photo-url, photo-url2, ...) on the photo host that evridor.photos.url
        // names; none while no photo host runs.
        JSONArray photos = place.optJSONArray("photos");
        for (int i = 0; photos != null && System.getProperty("evridor.photos.url") != null && i < photos.length(); i++) {
            pair(content, "photo-url" + (i == 0 ? "" : String.valueOf(i + 1)),
                    System.getProperty("evridor.photos.url") + "/" + place.optString("id") + "/" + photos.optString(i) + ".png");
        }
        // The detail's extra lines: the week's hours, the rating and its count.
        if (place.has("hours")) {
            pair(content, "hours-of-operation", hoursText(place.optJSONArray("hours")));
        }
        if (place.has("rating")) {
            pair(content, "rating", place.optString("rating"));
            pair(content, "review-count", String.valueOf(place.optLong("ratings")));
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
        // The reviews (vendor content 0, which the detail's reviews row opens), then the deals.
        if (place.has("rating") && place.has("url")) {
            ElementWrapper reviews = new ElementWrapper("vendor-content", content);
            set(reviews, "name", "Trip advisor");
            pair(reviews, "vendor-url", place.optString("url") + "/reviews");
            ElementWrapper rating = new ElementWrapper("overall-rating", reviews);
            DoubleAttributes.setDouble(rating, "average-rating", place.optDouble("rating"));
            rating.setAttribute("rating-count", TownData.packUnsigned(place.optLong("ratings")));
        }
        CouponReplies.vendorContent(content, place, ask.mdn);
        return match;
    }

    private static final String[] DAYS = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };

    /** The data's hours as text, days in a row with the same hours together: "Mon-Fri 07:00-18:00, Sat 08:00-16:00". */
    static String hoursText(JSONArray hours) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < hours.length(); i++) {
            JSONArray day = hours.optJSONArray(i);
            int last = i;
            while (last + 1 < hours.length() && hours.optJSONArray(last + 1).optInt(0) == hours.optJSONArray(last).optInt(0) + 1
                    && hours.optJSONArray(last + 1).optString(1).equals(day.optString(1))
                    && hours.optJSONArray(last + 1).optString(2).equals(day.optString(2))) {
                last++;
            }
            text.append(text.length() > 0 ? ", " : "").append(DAYS[day.optInt(0) % 7]);
            if (last > i) {
                text.append('-').append(DAYS[hours.optJSONArray(last).optInt(0) % 7]);
            }
            String from = day.optString(1), to = day.optString(2);
            text.append(' ').append(from, 0, 2).append(':').append(from.substring(2)).append('-').append(to, 0, 2).append(':').append(to.substring(2));
            i = last;
        }
        return text.toString();
    }

    /** place{fuel-product(units){price(value,currency,modtime), fuel-type(code,product-name,type-name)}*}. */
    static void fuel(ElementWrapper placeElement, JSONObject place) {
        JSONArray fuel = place.optJSONArray("fuel");
        for (int i = 0; fuel != null && i < fuel.length(); i++) {
            JSONObject f = fuel.optJSONObject(i);
            ElementWrapper product = new ElementWrapper("fuel-product", placeElement);
            set(product, "units", "gallon");
            ElementWrapper price = new ElementWrapper("price", product);
            DoubleAttributes.setDouble(price, "value", f.optDouble("price"));
            set(price, "currency", "USD");
            com.jalnetec.binary2.LongAttributes.setLong(price, "modtime", System.currentTimeMillis() / 1000);
            ElementWrapper type = new ElementWrapper("fuel-type", product);
            set(type, "code", f.optString("code"));
            set(type, "product-name", place.optString("brand", f.optString("type")));
            set(type, "type-name", f.optString("type"));
        }
    }

    /**
     * GPS seconds (since 1980-01-06) of "hhmm" in the town's time zone on the day that the ask's
     * start-time names (GPS seconds of that day's first minute, the date read as UTC), else today.
     */
    static long gpsTime(TownData town, String hhmm, Ask ask) {
        int offset = town.town().optInt("utc-offset", -21600);
        long day = ask.get("start-time").isEmpty() ? System.currentTimeMillis() / 1000 + offset
                : Long.parseLong(ask.get("start-time")) + 315964800L;
        long midnight = day - Math.floorMod(day, 86400) - offset;
        return midnight + seconds(hhmm) - 315964800L;
    }

    /**
     * The events of a place, in its place element: a theatre's movies with the asked day's
     * showtimes (a movie's theatres: that movie alone), a venue's events from the data.
     */
    static void events(ElementWrapper placeElement, TownData town, JSONObject place, Ask ask) {
        JSONObject showtimes = place.optJSONObject("showtimes");
        for (JSONObject movie : town.list("movies")) {
            JSONArray times = showtimes == null ? null : showtimes.optJSONArray(movie.optString("id"));
            if (times == null || (!ask.get("movie-id").isEmpty() && !ask.get("movie-id").equals(movie.optString("id")))) {
                continue;
            }
            ElementWrapper event = new ElementWrapper("event", placeElement);
            movieContent(event, movie);
            for (int i = 0; i < times.length(); i++) {
                ElementWrapper performance = new ElementWrapper("event-performance", event);
                long start = gpsTime(town, times.optString(i), ask);
                performance.setAttribute("start-time", TownData.packUnsigned(start));
                performance.setAttribute("end-time", TownData.packUnsigned(start + 60L * movie.optInt("runtime")));
                set(performance, "utc-offset", String.valueOf(town.town().optInt("utc-offset", -21600)));
            }
        }
        for (JSONObject e : town.list("events")) {
            if (!e.optString("place").equals(place.optString("id"))) {
                continue;
            }
            ElementWrapper event = new ElementWrapper("event", placeElement);
            ElementWrapper content = new ElementWrapper("event-content", event);
            set(content, "name", e.optString("name"));
            set(content, "type", "event");
            pair(content, "description", e.optString("description"));
            pair(content, "category", e.optString("category"));
            ElementWrapper date = new ElementWrapper("fixed-date", content);
            set(date, "type", "start");
            String start = e.optString("start");
            date.setAttribute("year", TownData.packUnsigned(Integer.parseInt(start.substring(0, 4))));
            date.setAttribute("month", TownData.packUnsigned(Integer.parseInt(start.substring(4, 6))));
            date.setAttribute("day", TownData.packUnsigned(Integer.parseInt(start.substring(6, 8))));
        }
    }

    /** event-content(name,type=movie){rating(star,mpaa), pair*, search-filter{pair(movie-id)}} of a data movie. */
    static ElementWrapper movieContent(ElementWrapper parent, JSONObject movie) {
        ElementWrapper content = new ElementWrapper("event-content", parent);
        set(content, "name", movie.optString("name"));
        set(content, "type", "movie");
        ElementWrapper rating = new ElementWrapper("rating", content);
        rating.setAttribute("star", TownData.packUnsigned(Math.round(movie.optDouble("stars") * 2)));
        set(rating, "mpaa", movie.optString("rating"));
        pair(content, "genre", movie.optString("genre"));
        pair(content, "duration", movie.optInt("runtime") + " min");
        pair(content, "description", movie.optString("synopsis"));
        pair(content, "movie-id", movie.optString("id"));
        ElementWrapper filter = new ElementWrapper("search-filter", content);
        pair(filter, "movie-id", movie.optString("id"));
        set(new ElementWrapper("result-style", filter), "key", "movie-list");
        return content;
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

    private static ElementWrapper places(String name, Ask ask, TownData town) {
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
    private static ElementWrapper search(Ask ask, Node query, TownData town) {
        if (!ask.style.equals("geocode") && child(query, "want-content-types") == null) {
            return suggestLists(town, ask);
        }
        if (ask.style.equals("geocode")) {
            return addressSearch(town, ask, true);
        }
        // A keyword that names no place may name an address ("900 Oak Ave, Millbrook"): the address itself.
        if (!ask.get("keyword").isEmpty() && places(town, ask).isEmpty()) {
            return addressSearch(town, ask, false);
        }
        if (ask.style.endsWith("suggest")) {
            return suggestions(town, ask);
        }
        if (ask.style.equals("movie-list")) {
            return movies(town, ask);
        }
        ElementWrapper reply = places("search-reply", ask, town);
        // A movie's theatres: the movie itself, and the summary that marks the reply as its showings.
        for (JSONObject movie : town.list("movies")) {
            if (ask.style.equals("movie-theater") && movie.optString("id").equals(ask.get("movie-id"))) {
                theatresOf(new ElementWrapper("proxmatch-content", reply), movie);
                set(new ElementWrapper("proxmatch-summary", reply), "type", "movie-showing");
            }
        }
        return reply;
    }

    /** Movies now showing: the data's movies that some theatre shows, each a proxmatch-content{event-content}. */
    private static ElementWrapper movies(TownData town, Ask ask) {
        ElementWrapper reply = new ElementWrapper("search-reply");
        List<JSONObject> showing = new ArrayList<>();
        for (JSONObject movie : town.list("movies")) {
            for (JSONObject place : town.list("places")) {
                JSONObject showtimes = place.optJSONObject("showtimes");
                if (showtimes != null && showtimes.has(movie.optString("id")) && !showing.contains(movie)) {
                    showing.add(movie);
                }
            }
        }
        for (JSONObject movie : page(reply, showing, ask)) {
            theatresOf(new ElementWrapper("proxmatch-content", reply), movie);
        }
        return reply;
    }

    /** A movie's content and the related search for its theatres (the movie's detail). */
    static void theatresOf(ElementWrapper parent, JSONObject movie) {
        movieContent(parent, movie);
        ElementWrapper related = new ElementWrapper("related-search", parent);
        set(related, "line1", movie.optString("name"));
        ElementWrapper filter = new ElementWrapper("search-filter", related);
        pair(filter, "movie-id", movie.optString("id"));
        set(new ElementWrapper("result-style", filter), "key", "movie-theater");
    }

    // ---- geocode, reverse-geocode, location ----

    /** The town's grid streets, each point of it where it crosses the others: street, lat, lon. */
    static List<JSONObject> streetPoints(TownData town) {
        JSONObject grid = town.town().optJSONObject("grid");
        List<JSONObject> points = new ArrayList<>();
        JSONArray streets = grid.optJSONArray("streets"), avenues = grid.optJSONArray("avenues");
        double step = grid.optDouble("step");
        for (int i = 0; i < streets.length(); i++) {
            for (int j = 0; j < avenues.length(); j++) {
                double lat = grid.optDouble("lat0") + j * step, lon = grid.optDouble("lon0") + i * step;
                points.add(item(new JSONObject(), streets.optString(i), String.valueOf(100 * (j + 1)), lat, lon));
                points.add(item(new JSONObject(), avenues.optString(j), String.valueOf(100 * (i + 1)), lat, lon));
            }
        }
        return points;
    }

    /** A street item of the data's shape: street, sa, lat, lon. */
    static JSONObject item(JSONObject item, String street, String sa, double lat, double lon) {
        try {
            return item.put("street", street).put("sa", sa).put("lat", lat).put("lon", lon);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** geocode: the places, then the grid street points, whose address takes in the request's fields. */
    private static ElementWrapper geocode(Node query, TownData town) {
        Node address = child(query, "address");
        List<JSONObject> found = addresses(town, text(address, "sa"), text(address, "str"), text(address, "city"), text(address, "freeform"));
        Node slice = child(query, "sliceres");
        int start = slice == null ? 0 : IntAttributes.getInt(slice, "start");
        int end = slice == null ? found.size() : Math.min(found.size(), Math.max(start, IntAttributes.getInt(slice, "end")));
        start = Math.min(start, end);
        ElementWrapper reply = new ElementWrapper("geocode-reply");
        ElementWrapper range = new ElementWrapper("sliceres", reply);
        range.setAttribute("start", TownData.packUnsigned(start));
        range.setAttribute("end", TownData.packUnsigned(end));
        range.setAttribute("total", TownData.packUnsigned(found.size()));
        for (JSONObject item : found.subList(start, end)) {
            ElementWrapper location = town.location(new ElementWrapper("locmatch", reply), item);
            town.compactAddress((ElementWrapper) child(location, "address"), item);
        }
        return reply;
    }

    /**
     * A search in the geocode style (a contact's address, a free-form address): the place or the
     * street point at the address that its name (or keyword) pair gives, each a proxmatch; without
     * places, the address alone.
     */
    private static ElementWrapper addressSearch(TownData town, Ask ask, boolean places) {
        String free = ask.get("name").isEmpty() ? ask.get("keyword") : ask.get("name");
        ElementWrapper reply = new ElementWrapper("search-reply");
        for (JSONObject item : page(reply, addresses(town, "", "", "", free), ask)) {
            if (item.has("id") && places) {
                proxmatch(reply, town, item, ask);
            } else {
                ElementWrapper match = new ElementWrapper("proxmatch", reply);
                FloatAttributes.setFloat(match, "distance", (float) ask.distanceTo(item));
                // The address itself, named as a geocoder writes it: "900 Oak Ave, Millbrook".
                String name = item.optString("sa") + " " + item.optString("street") + ", " + town.town().optString("city");
                JSONObject at = item(new JSONObject(Collections.singletonMap("name", name)), item.optString("street"),
                        item.optString("sa"), item.optDouble("lat"), item.optDouble("lon"));
                ElementWrapper place = town.place(match, at);
                town.compactAddress((ElementWrapper) child(child(place, "location"), "address"), at);
            }
        }
        return reply;
    }

    /** The places, then the grid street points, whose address takes in the given fields (a free-form one up to its first comma or line end). */
    static List<JSONObject> addresses(TownData town, String sa, String street, String city, String free) {
        List<JSONObject> found = new ArrayList<>();
        List<JSONObject> candidates = new ArrayList<>(town.list("places"));
        candidates.addAll(streetPoints(town));
        String townLine = town.town().optString("city");
        for (JSONObject item : candidates) {
            String line = (item.optString("sa") + " " + item.optString("street")).toLowerCase(Locale.US);
            boolean match = (city.isEmpty() || townLine.equalsIgnoreCase(city))
                    && (street.isEmpty() || item.optString("street").toLowerCase(Locale.US).startsWith(street.toLowerCase(Locale.US)))
                    && (sa.isEmpty() || item.optString("sa").equals(sa))
                    && (free.isEmpty() || line.contains(free.toLowerCase(Locale.US).split("[,\n]")[0].trim()));
            boolean seen = false;
            for (JSONObject f : found) {
                seen |= f.optString("street").equals(item.optString("street")) && f.optString("sa").equals(item.optString("sa"));
            }
            if (match && !seen && !(street.isEmpty() && free.isEmpty() && city.isEmpty())) {
                found.add(item);
            }
        }
        return found;
    }

    /** reverse-geocode: the address of the nearest place, or of the nearest point of a grid street; none outside the town. */
    private static ElementWrapper reverseGeocode(Node query, TownData town) {
        double[] at = TownData.position(child(query, "position"));
        List<JSONObject> candidates = new ArrayList<>(town.list("places"));
        candidates.addAll(streetPoints(town));
        JSONObject nearest = null;
        for (JSONObject item : candidates) {
            double d = TownData.distance(at[0], at[1], item.optDouble("lat"), item.optDouble("lon"));
            if (nearest == null || d < TownData.distance(at[0], at[1], nearest.optDouble("lat"), nearest.optDouble("lon"))) {
                nearest = item;
            }
        }
        ElementWrapper reply = new ElementWrapper("reverse-geocode-reply");
        if (RouteReplies.road(town.town().optJSONObject("grid"), at) == null) {
            // outside the town: no location, which the client reads as no data for the point
            return reply;
        }
        // The address of the nearest point, at the point asked about.
        JSONObject here = item(new JSONObject(), nearest.optString("street"), nearest.optString("sa"), at[0], at[1]);
        ElementWrapper location = town.location(reply, here);
        town.compactAddress((ElementWrapper) child(location, "address"), here);
        return reply;
    }

    /** location: the data's cell or Wi-Fi point that the request names, else location-error. */
    private static ElementWrapper location(Node query, TownData town) {
        ElementWrapper reply = new ElementWrapper("location-reply");
        for (Node type : children(query, "network-type")) {
            for (Node radio : children(type, null)) {
                for (JSONObject cell : town.list("cells")) {
                    boolean match = radio.getName().equals("wifi")
                            ? text(radio, "mac-address").equalsIgnoreCase(cell.optString("mac-address"))
                            : radio.getName().equals("gsm") && cell.has("cellid")
                                    && TownData.unsigned(radio.getAttribute("cellid")) == cell.optLong("cellid")
                                    && TownData.unsigned(radio.getAttribute("lac")) == cell.optLong("lac");
                    if (match) {
                        ElementWrapper location = new ElementWrapper("location", reply);
                        DoubleAttributes.setDouble(location, "lat", cell.optDouble("lat"));
                        DoubleAttributes.setDouble(location, "lon", cell.optDouble("lon"));
                        location.setAttribute("accuracy", TownData.packUnsigned(cell.optLong("accuracy")));
                        set(location, "sourcetype", radio.getName().equals("wifi") ? "wifi" : "cell");
                        return reply;
                    }
                }
            }
        }
        ElementWrapper error = new ElementWrapper("location-error", reply);
        error.setAttribute("code", TownData.packUnsigned(1));
        return reply;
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
}
