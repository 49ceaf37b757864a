/*
 * Part of the stand-in server (see LocalServer): the town data of stubs/data/town.json, and the
 * shared pieces of a reply built from it (place, location, address, point) with the attribute
 * encodings that the app's parsers read.
 */
package com.evridor.stubs.server;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.DoubleAttributes;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TownData {

    public final JSONObject root;

    private TownData(JSONObject root) {
        this.root = root;
    }

    public static TownData load(String path) throws IOException {
        try {
            return new TownData(new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException(path + ": " + e.getMessage());
        }
    }

    /** The objects of one top-level array of the data. */
    public List<JSONObject> list(String key) {
        List<JSONObject> items = new ArrayList<>();
        JSONArray array = root.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(array.optJSONObject(i));
        }
        return items;
    }

    public JSONObject town() {
        return root.optJSONObject("town");
    }

    // ---- attribute values ----

    public static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String text(Node node, String attribute) {
        byte[] value = node.hasAttribute(attribute) ? node.getAttribute(attribute) : null;
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }

    /** A minimal big-endian unsigned value (the "varlong" attributes). */
    public static long unsigned(byte[] value) {
        long n = 0;
        for (byte b : value) {
            n = (n << 8) | (b & 0xff);
        }
        return n;
    }

    public static byte[] packUnsigned(long value) {
        int n = 1;
        while (n < 8 && (value >>> (8 * n)) != 0) {
            n++;
        }
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            out[i] = (byte) (value >>> (8 * (n - 1 - i)));
        }
        return out;
    }

    public static void set(ElementWrapper e, String attribute, String value) {
        e.setAttribute(attribute, bytes(value == null ? "" : value));
    }

    public static Node child(Node node, String name) {
        for (int i = 0; node != null && i < node.getChildCount(); i++) {
            if (node.getChild(i).getName().equals(name)) {
                return node.getChild(i);
            }
        }
        return null;
    }

    public static List<Node> children(Node node, String name) {
        List<Node> found = new ArrayList<>();
        for (int i = 0; node != null && i < node.getChildCount(); i++) {
            if (name == null || node.getChild(i).getName().equals(name)) {
                found.add(node.getChild(i));
            }
        }
        return found;
    }

    // ---- geometry ----

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** The point of a request's position(variant){point | gps | networklocation-position | geographic-position}. */
    public static double[] position(Node position) {
        Node p = position == null || position.getChildCount() == 0 ? null : position.getChild(0);
        if (p == null) {
            return null;
        }
        if (p.getName().equals("gps")) {
            byte[] g = p.getAttribute("packed");
            double unit = 5.36441803e-6;
            return new double[] { int32(g, 4) * unit, int32(g, 8) * unit };
        }
        return new double[] { DoubleAttributes.getDouble(p, "lat"), DoubleAttributes.getDouble(p, "lon") };
    }

    private static int int32(byte[] b, int at) {
        return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
    }

    // ---- shared reply pieces ----

    public static ElementWrapper point(ElementWrapper parent, double lat, double lon) {
        ElementWrapper point = new ElementWrapper("point", parent);
        DoubleAttributes.setDouble(point, "lat", lat);
        DoubleAttributes.setDouble(point, "lon", lon);
        return point;
    }

    /** address(sa,str,city,state,postal,country) of a data item (a place or a street point). */
    public ElementWrapper address(ElementWrapper parent, JSONObject item) {
        JSONObject town = town();
        ElementWrapper address = new ElementWrapper("address", parent);
        set(address, "type", "street");
        set(address, "sa", item.optString("sa"));
        set(address, "str", item.optString("street"));
        set(address, "city", town.optString("city"));
        set(address, "state", town.optString("state"));
        set(address, "postal", town.optString("postal"));
        set(address, "country", town.optString("country"));
        return address;
    }

    /**
     * The compact-address{address-line(text)*} that a request with want-compact-address reads:
     * the street line, then the town line; added to an address that address() made.
     */
    public void compactAddress(ElementWrapper address, JSONObject item) {
        JSONObject town = town();
        ElementWrapper compact = new ElementWrapper("compact-address", address);
        set(new ElementWrapper("address-line", compact), "text", (item.optString("sa") + " " + item.optString("street")).trim());
        set(new ElementWrapper("address-line", compact), "text",
                town.optString("city") + ", " + town.optString("state") + " " + town.optString("postal"));
    }

    /** location(name){address, point} of a data item. */
    public ElementWrapper location(ElementWrapper parent, JSONObject item) {
        ElementWrapper location = new ElementWrapper("location", parent);
        set(location, "name", item.optString("name"));
        address(location, item);
        point(location, item.optDouble("lat"), item.optDouble("lon"));
        return location;
    }

    /** place(name,id){location, category*, phone*, pair*} of a data place or street point. */
    public ElementWrapper place(ElementWrapper parent, JSONObject item) {
        ElementWrapper place = new ElementWrapper("place", parent);
        set(place, "name", item.optString("name"));
        // A street point has none: 0, since the app's parser reads the id as a number.
        set(place, "id", item.optString("id", "0"));
        location(place, item);
        JSONArray categories = item.optJSONArray("categories");
        for (int i = 0; categories != null && i < categories.length(); i++) {
            JSONObject c = categories.optJSONObject(i);
            ElementWrapper category = new ElementWrapper("category", place);
            set(category, "code", c.optString("code"));
            set(category, "name", c.optString("name"));
        }
        String phone = item.optString("phone");
        if (phone.length() == 10) {
            ElementWrapper e = new ElementWrapper("phone", place);
            set(e, "kind", "primary");
            set(e, "country", "1");
            set(e, "area", phone.substring(0, 3));
            set(e, "number", phone.substring(3));
        }
        return place;
    }
}
