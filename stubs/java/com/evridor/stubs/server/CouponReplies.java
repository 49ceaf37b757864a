/*
 * Part of the stand-in server (see LocalServer): coupons and transactions: coupon and transaction,
 * each answered from the request and the town data.
 * The deals are the "coupons" of the data's places. transaction redeems one for the device (a
 * second redeem, or an id that no place offers, is a transaction-error); coupon answers its
 * sub-requests (coupon search, category list, stores, clippings, loyalty cards, images) from the
 * same deals and the device's clippings and cards. vendorContent() writes a place's deals as the
 * search replies carry them (the detail's local deals), redeemable as the device last left them.
 */
package com.evridor.stubs.server;

import static com.evridor.stubs.server.TownData.child;
import static com.evridor.stubs.server.TownData.children;
import static com.evridor.stubs.server.TownData.set;
import static com.evridor.stubs.server.TownData.text;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.DoubleAttributes;
import com.jalnetec.binary2.IntAttributes;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class CouponReplies {

    /** The transaction errors: an offer that cannot be had (the detail then marks it not redeemable). */
    static final long NOT_AVAILABLE = 8001, ALREADY_REDEEMED = 8003, OFFER_GONE = 1000;

    /** coupon-error for a coupon, clipping or image that the data does not hold. */
    static final int NOT_FOUND = 4;

    static final String PROVIDER = "millbrook-deals";

    /** Per device: redeemed coupon ids, clippings (clipping id to coupon id), loyalty cards (phone to number). */
    private static final Map<String, Set<String>> redeemed = new HashMap<>();
    private static final Map<String, Map<String, String>> clippings = new HashMap<>();
    private static final Map<String, Map<String, String>> cards = new HashMap<>();

    static void register(Map<String, LocalServer.Handler> handlers, TownData town) {
        handlers.put("transaction", (query, client) -> transaction(query, client, town));
        handlers.put("coupon", (query, client) -> coupon(query, client, town));
    }

    private static <T> T of(Map<String, T> byDevice, String mdn, T empty) {
        synchronized (byDevice) {
            return byDevice.computeIfAbsent(mdn, k -> empty);
        }
    }

    /** The place that offers a coupon, or null. */
    private static JSONObject placeOf(TownData town, String couponId) {
        for (JSONObject place : town.list("places")) {
            if (find(place, couponId) != null) {
                return place;
            }
        }
        return null;
    }

    private static JSONObject find(JSONObject place, String couponId) {
        for (JSONObject c : coupons(place)) {
            if (c.optString("id").equals(couponId)) {
                return c;
            }
        }
        return null;
    }

    private static List<JSONObject> coupons(JSONObject place) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = place.optJSONArray("coupons");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    private static boolean redeemable(JSONObject coupon, String mdn) {
        Set<String> done = of(redeemed, mdn, new HashSet<>());
        synchronized (done) {
            return coupon.optBoolean("redeemable") && !done.contains(coupon.optString("id"));
        }
    }

    /** The end of the coupon's last day (yyyymmdd), in seconds since 1970. */
    private static long expiry(JSONObject coupon) {
        return LocalDate.parse(coupon.optString("expires"), DateTimeFormatter.BASIC_ISO_DATE)
                .plusDays(1).atStartOfDay().toEpochSecond(ZoneOffset.UTC) - 1;
    }

    private static String validUntil(JSONObject coupon) {
        return "Valid until " + LocalDate.parse(coupon.optString("expires"), DateTimeFormatter.BASIC_ISO_DATE)
                .format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US));
    }

    private static void pair(ElementWrapper parent, String key, String value) {
        ElementWrapper pair = new ElementWrapper("pair", parent);
        set(pair, "key", key);
        set(pair, "value", value);
    }

    /**
     * vendor-content(name=ENT){coupon-offer(id,redeemable){pair*, transaction-cookie}*} of a place
     * with coupons, for a search reply's poi-content; nothing for a place without.
     */
    static void vendorContent(ElementWrapper poiContent, JSONObject place, String mdn) {
        if (coupons(place).isEmpty()) {
            return;
        }
        ElementWrapper vendor = new ElementWrapper("vendor-content", poiContent);
        set(vendor, "name", "ENT");
        for (JSONObject c : coupons(place)) {
            ElementWrapper offer = new ElementWrapper("coupon-offer", vendor);
            set(offer, "id", c.optString("id"));
            offer.setAttribute("redeemable", TownData.packUnsigned(redeemable(c, mdn) ? 1 : 0));
            pair(offer, "offerTextLong", c.optString("title"));
            pair(offer, "offerValueText", c.optString("unit").equals("$")
                    ? "$" + c.optString("discount") + " off" : c.optString("discount") + "% off");
            pair(offer, "offerQualifier", c.optString("description"));
            pair(offer, "validQualifier", validUntil(c));
            pair(offer, "disclaimer", c.optString("disclaimer"));
            ElementWrapper cookie = new ElementWrapper("transaction-cookie", offer);
            set(cookie, "provider-id", PROVIDER);
            cookie.setAttribute("state", TownData.bytes(place.optString("id") + "/" + c.optString("id")));
        }
    }

    // ---- transaction ----

    /** transaction-query(action,id,language){place-event-cookie*, transaction-cookie*}: redeem answers with the coupon. */
    private static ElementWrapper transaction(Node query, LocalServer.Client client, TownData town) {
        String id = text(query, "id");
        String action = text(query, "action");
        ElementWrapper reply = new ElementWrapper("transaction-reply");
        set(reply, "action", action);
        set(reply, "id", id);
        JSONObject place = placeOf(town, id);
        set(reply, "vendor-name", place == null ? "" : place.optString("name"));
        JSONObject coupon = place == null ? null : find(place, id);
        Set<String> done = of(redeemed, client.mdn, new HashSet<>());
        if (coupon == null || !action.equals("redeem") || !coupon.optBoolean("redeemable")) {
            reply.setAttribute("completion-code", TownData.packUnsigned(1));
            return transactionError(reply, NOT_AVAILABLE, "This offer is not available");
        }
        synchronized (done) {
            if (!done.add(id)) {
                reply.setAttribute("completion-code", TownData.packUnsigned(1));
                return transactionError(reply, ALREADY_REDEEMED, "This offer has already been redeemed");
            }
        }
        reply.setAttribute("completion-code", TownData.packUnsigned(0));
        ElementWrapper e = new ElementWrapper("coupon", reply);
        e.setAttribute("expiry-time", TownData.packUnsigned(expiry(coupon)));
        set(e, "id", id);
        e.setAttribute("redeemable", TownData.packUnsigned(0));
        set(e, "utc-offset", "-0600");
        JSONObject t = town.town();
        pair(e, "merchantName", place.optString("name"));
        pair(e, "offerTextLong", coupon.optString("title"));
        pair(e, "offerQualifier", coupon.optString("description"));
        pair(e, "validQualifier", validUntil(coupon));
        pair(e, "disclaimer", coupon.optString("disclaimer"));
        pair(e, "trackingCode", coupon.optString("code"));
        // The redemption code: the coupon's, the device's and the count of its redeemed deals.
        pair(e, "validationCode", coupon.optString("code") + "-"
                + client.mdn.substring(Math.max(0, client.mdn.length() - 4)) + "-" + done.size());
        pair(e, "merchantHotline", place.optString("phone"));
        pair(e, "offerAddressLine1", place.optString("sa") + " " + place.optString("street"));
        pair(e, "offerAddressLine2", t.optString("city") + ", " + t.optString("state") + " " + t.optString("postal"));
        return reply;
    }

    private static ElementWrapper transactionError(ElementWrapper reply, long code, String description) {
        ElementWrapper error = new ElementWrapper("transaction-error", reply);
        error.setAttribute("code", TownData.packUnsigned(code));
        set(error, "description", description);
        error.setAttribute("detailed-code", TownData.packUnsigned(OFFER_GONE));
        return reply;
    }

    // ---- coupon ----

    /** coupon-query{<kind>-request}: coupon-reply{<kind>-reply} whose first child the handler reads, or coupon-error. */
    private static ElementWrapper coupon(Node query, LocalServer.Client client, TownData town) {
        ElementWrapper reply = new ElementWrapper("coupon-reply");
        Node request = query.getChildCount() > 0 ? query.getChild(0) : null;
        String kind = request == null ? "" : request.getName();
        ElementWrapper answer = new ElementWrapper(kind.replace("-request", "-reply"));
        switch (kind) {
            case "coupon-request":
                couponSearch(request, answer, town);
                break;
            case "category-list-request":
                categories(request, answer, town);
                break;
            case "store-request":
                stores(request, answer, town);
                break;
            case "clip-coupon-request": {
                String id = text(request, "coupon-id");
                if (placeOf(town, id) == null) {
                    return error(reply, "coupon-error");
                }
                Map<String, String> clipped = of(clippings, client.mdn, new LinkedHashMap<>());
                synchronized (clipped) {
                    String clipping = "CL-" + id + "-" + (clipped.size() + 1);
                    clipped.put(clipping, id);
                    set(answer, "clipping-id", clipping);
                }
                set(answer, "status", "clipped");
                break;
            }
            case "move-clipping-request": {
                String clipping = text(request, "clipping-id");
                Map<String, String> clipped = of(clippings, client.mdn, new LinkedHashMap<>());
                synchronized (clipped) {
                    if (clipped.remove(clipping) == null) {
                        return error(reply, "coupon-error");
                    }
                }
                set(answer, "clipping-id", clipping);
                set(answer, "status", "moved");
                break;
            }
            case "get-existing-clippings-request": {
                Map<String, String> clipped = of(clippings, client.mdn, new LinkedHashMap<>());
                synchronized (clipped) {
                    for (String id : clipped.values()) {
                        couponData(answer, find(placeOf(town, id), id));
                    }
                }
                break;
            }
            case "get-loyalty-program-information-request": {
                Map<String, String> enrolled = of(cards, client.mdn, new LinkedHashMap<>());
                synchronized (enrolled) {
                    for (Map.Entry<String, String> card : enrolled.entrySet()) {
                        ElementWrapper e = new ElementWrapper("loyalty-program-card", answer);
                        set(e, "loyalty-program-name", town.town().optString("city") + " Rewards");
                        set(e, "loyalty-program-number", card.getValue());
                    }
                }
                exhausted(answer, enrolled.size());
                break;
            }
            case "enroll-loyalty-program-request":
            case "unenroll-loyalty-program-request": {
                String phone = text(request, "phone");
                Map<String, String> enrolled = of(cards, client.mdn, new LinkedHashMap<>());
                boolean enroll = kind.startsWith("enroll");
                synchronized (enrolled) {
                    boolean changed = enroll ? enrolled.putIfAbsent(phone, "MR" + phone) == null : enrolled.remove(phone) != null;
                    set(answer, "status", changed ? (enroll ? "enrolled" : "unenrolled") : "unchanged");
                    set(answer, "description", (changed ? "" : "Already ") + (enroll ? "enrolled: " : "not enrolled: ") + phone);
                }
                break;
            }
            default:
                // load-image-request: the deals carry no images.
                return error(reply, kind.equals("load-image-request") ? "load-image-error" : "coupon-error");
        }
        reply.addChild(answer);
        return reply;
    }

    private static ElementWrapper error(ElementWrapper reply, String name) {
        new ElementWrapper(name, reply).setAttribute("code", TownData.packUnsigned(NOT_FOUND));
        return reply;
    }

    private static void exhausted(ElementWrapper answer, int count) {
        ElementWrapper iter = new ElementWrapper("iter-result", answer);
        iter.setAttribute("state", TownData.packUnsigned(count));
        new ElementWrapper("exhausted", iter);
    }

    /** coupon-request{position?, box?, coupon-search-keyword*, coupon-product-category*}: each store's matching deals, nearest first. */
    private static void couponSearch(Node request, ElementWrapper answer, TownData town) {
        List<String> keywords = new ArrayList<>();
        for (Node k : children(request, "coupon-search-keyword")) {
            keywords.add(text(k, "keyword-text").toLowerCase(Locale.US));
        }
        List<String> categories = new ArrayList<>();
        for (Node c : children(request, "coupon-product-category")) {
            categories.add(text(c, "category-text").toLowerCase(Locale.US));
        }
        double[][] box = box(child(request, "box"));
        int count = 0;
        for (JSONObject place : nearestFirst(town, child(request, "position"))) {
            if (box != null && !inside(box, place)) {
                continue;
            }
            List<JSONObject> matching = new ArrayList<>();
            for (JSONObject c : coupons(place)) {
                String text = (c.optString("title") + " " + c.optString("description") + " " + place.optString("name"))
                        .toLowerCase(Locale.US);
                String category = c.optString("category").toLowerCase(Locale.US);
                if (keywords.stream().allMatch(text::contains)
                        && (categories.isEmpty() || categories.stream().anyMatch(category::contains))) {
                    matching.add(c);
                }
            }
            if (!matching.isEmpty()) {
                ElementWrapper store = new ElementWrapper("store-coupon-data", answer);
                storeData(store, town, place, matching.size());
                for (JSONObject c : matching) {
                    couponData(store, c);
                }
                count++;
            }
        }
        exhausted(answer, count);
    }

    /** category-list-request(broad-category-name,category-name): the deals' broad categories, those of the broad one asked, and its sub-categories. */
    private static void categories(Node request, ElementWrapper answer, TownData town) {
        String broad = text(request, "broad-category-name");
        String name = text(request, "category-name");
        Set<String> broads = new LinkedHashSet<>(), names = new LinkedHashSet<>(), subs = new LinkedHashSet<>();
        for (JSONObject place : town.list("places")) {
            for (JSONObject c : coupons(place)) {
                String[] path = c.optString("category").split("/");
                broads.add(path[0]);
                if (path.length > 1 && (broad.isEmpty() || broad.equalsIgnoreCase(path[0]))) {
                    names.add(path[1]);
                    if (path[1].equalsIgnoreCase(name)) {
                        subs.add(c.optString("title"));
                    }
                }
            }
        }
        for (String b : broads) {
            set(new ElementWrapper("coupon-broad-category", answer), "coupon-broad-category-text", b);
        }
        for (String n : names) {
            set(new ElementWrapper("coupon-category", answer), "coupon-category-text", n);
        }
        for (String s : subs) {
            set(new ElementWrapper("coupon-sub-category", answer), "coupon-sub-category-text", s);
        }
    }

    /** store-request{position?, search-filter, enforce-slice-size?, iter-command}: the stores with deals whose name has the filter's words. */
    private static void stores(Node request, ElementWrapper answer, TownData town) {
        List<String> words = new ArrayList<>();
        for (Node pair : children(child(request, "search-filter"), "pair")) {
            words.add(text(pair, "value").toLowerCase(Locale.US));
        }
        int count = 0;
        for (JSONObject place : nearestFirst(town, child(request, "position"))) {
            String name = place.optString("name").toLowerCase(Locale.US);
            if (!coupons(place).isEmpty() && words.stream().allMatch(name::contains)) {
                storeData(answer, town, place, coupons(place).size());
                count++;
            }
        }
        exhausted(answer, count);
    }

    private static void storeData(ElementWrapper parent, TownData town, JSONObject place, int deals) {
        ElementWrapper store = new ElementWrapper("store-data", parent);
        set(store, "retailer-id", place.optString("id"));
        set(store, "retailer-name", place.optString("name"));
        store.setAttribute("coupon-count", TownData.packUnsigned(deals));
        town.place(store, place);
    }

    private static void couponData(ElementWrapper parent, JSONObject c) {
        ElementWrapper e = new ElementWrapper("coupon-data", parent);
        boolean amount = c.optString("unit").equals("$");
        set(e, "id", c.optString("id"));
        set(e, "title", c.optString("title"));
        set(e, "description", c.optString("description"));
        set(e, "conditions", c.optString("disclaimer"));
        e.setAttribute("start-date", TownData.packUnsigned(0));
        e.setAttribute("expiration-date", TownData.packUnsigned(expiry(c)));
        set(e, "currency", "USD");
        // 1: an amount off, 2: a percentage off (4 bytes: one parser reads an int, the other a varlong).
        IntAttributes.setInt(e, "discount-type", amount ? 1 : 2);
        DoubleAttributes.setDouble(e, "buy-value", 0);
        DoubleAttributes.setDouble(e, "discount-value", c.optDouble("discount"));
        DoubleAttributes.setDouble(e, "list-value", 0);
        set(e, "coupon-code", c.optString("code"));
        set(e, "deal-url", "");
    }

    private static List<JSONObject> nearestFirst(TownData town, Node position) {
        List<JSONObject> places = town.list("places");
        double[] at = TownData.position(position);
        if (at != null) {
            places.sort((a, b) -> Double.compare(
                    TownData.distance(at[0], at[1], a.optDouble("lat"), a.optDouble("lon")),
                    TownData.distance(at[0], at[1], b.optDouble("lat"), b.optDouble("lon"))));
        }
        return places;
    }

    private static double[][] box(Node box) {
        List<Node> points = children(box, "point");
        if (points.size() != 2) {
            return null;
        }
        double[][] corners = new double[2][];
        for (int i = 0; i < 2; i++) {
            corners[i] = new double[] { DoubleAttributes.getDouble(points.get(i), "lat"), DoubleAttributes.getDouble(points.get(i), "lon") };
        }
        return corners;
    }

    private static boolean inside(double[][] box, JSONObject place) {
        double lat = place.optDouble("lat"), lon = place.optDouble("lon");
        return lat >= Math.min(box[0][0], box[1][0]) && lat <= Math.max(box[0][0], box[1][0])
                && lon >= Math.min(box[0][1], box[1][1]) && lon <= Math.max(box[0][1], box[1][1]);
    }
}
