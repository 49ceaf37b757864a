/*
 * Part of the stand-in server (see LocalServer): place sync: sync-places-status and sync-places, each device's places kept per database with generations and ids.
 * Each device (client.mdn) has its databases by name ("recents", "favorites", "placeinbox"), each
 * with a database id, a generation that every change raises, and its items under server ids. A
 * sync applies the device's adds (assigning server ids), modifies and deletes, then answers the
 * items changed since the device's last generation. A new place inbox starts with the data's
 * "placeinbox" messages, as if sent to the device.
 */
package com.evridor.stubs.server;

import static com.evridor.stubs.server.TownData.children;
import static com.evridor.stubs.server.TownData.set;
import static com.evridor.stubs.server.TownData.text;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.IntAttributes;
import com.jalnetec.binary2.VarLongAttributes;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class SyncReplies {

    /** One place of a database: the place element and its ext-app content as the device sent them. */
    private static class Item {
        long id;
        int modtime;
        int created;
        int changed;
        boolean deleted;
        ElementWrapper place;
        List<ElementWrapper> extras = new ArrayList<>();
        ElementWrapper message;
    }

    private static class Db {
        final int id;
        int generation;
        long nextId = 1;
        final Map<Long, Item> items = new LinkedHashMap<>();
        /** The server id given to each local id that the device added. */
        final Map<String, Long> added = new HashMap<>();

        Db(int id) {
            this.id = id;
        }
    }

    /** Each device's databases, by name. */
    private static final Map<String, Map<String, Db>> devices = new HashMap<>();
    private static int nextDbId = 1;

    static void register(Map<String, LocalServer.Handler> handlers, TownData town) {
        handlers.put("sync-places-status", (query, client) -> status(query, client, town));
        handlers.put("sync-places", (query, client) -> sync(query, client, town));
    }

    private static Db db(LocalServer.Client client, String name, TownData town) {
        synchronized (devices) {
            Map<String, Db> dbs = devices.computeIfAbsent(client.mdn, k -> new HashMap<>());
            Db db = dbs.get(name);
            if (db == null) {
                db = new Db(nextDbId++);
                dbs.put(name, db);
                if (name.equalsIgnoreCase("placeinbox")) {
                    for (JSONObject m : town.list("placeinbox")) {
                        inbox(db, m, town);
                    }
                }
            }
            return db;
        }
    }

    /** A place message of the data, sent to the device: the data's place and the sender's note. */
    private static void inbox(Db db, JSONObject m, TownData town) {
        JSONObject place = null;
        for (JSONObject p : town.list("places")) {
            if (p.optString("id").equals(m.optString("place"))) {
                place = p;
            }
        }
        Item item = new Item();
        item.id = db.nextId++;
        item.modtime = m.optInt("time");
        item.created = item.changed = ++db.generation;
        item.place = town.place(null, place);
        item.message = new ElementWrapper("place-msg");
        set(item.message, "from", m.optString("from"));
        set(item.message, "from-name", m.optString("from-name"));
        set(item.message, "to", "");
        set(item.message, "message", m.optString("message"));
        set(item.message, "signature", "");
        item.message.setAttribute("stime", TownData.packUnsigned(m.optLong("time")));
        item.message.setAttribute("flags", TownData.packUnsigned(0));
        db.items.put(item.id, item);
    }

    private static ElementWrapper status(Node query, LocalServer.Client client, TownData town) {
        ElementWrapper reply = new ElementWrapper("sync-places-status-reply");
        for (Node q : children(query, "sync-places-db-status-query")) {
            Db db = db(client, text(q, "name"), town);
            ElementWrapper status = new ElementWrapper("sync-places-db-status-reply", reply);
            set(status, "name", text(q, "name"));
            synchronized (db) {
                status.setAttribute("generation", TownData.packUnsigned(db.generation));
            }
        }
        return reply;
    }

    private static ElementWrapper sync(Node query, LocalServer.Client client, TownData town) {
        ElementWrapper reply = new ElementWrapper("sync-places-reply");
        for (Node q : children(query, "sync-places-db-query")) {
            String name = text(q, "name");
            Db db = db(client, name, town);
            synchronized (db) {
                // A device that holds another database (or none) gets it all again.
                int last = IntAttributes.getInt(q, "db-id") == db.id ? IntAttributes.getInt(q, "last-sync-generation") : 0;
                int generation = db.generation + 1;
                List<Item> mine = new ArrayList<>();
                Map<String, Long> assigned = new LinkedHashMap<>();
                for (Node change : children(q, null)) {
                    Item item;
                    Long known = db.added.get(text(change, "id"));
                    if (change.getName().equals("sync-add-item") && known != null && db.items.get(known).created > last) {
                        // The device sends an add again before it had the id of the first.
                        item = db.items.get(known);
                        assigned.put(text(change, "id"), item.id);
                    } else if (change.getName().equals("sync-add-item")) {
                        item = new Item();
                        item.id = db.nextId++;
                        item.created = generation;
                        db.items.put(item.id, item);
                        db.added.put(text(change, "id"), item.id);
                        assigned.put(text(change, "id"), item.id);
                    } else {
                        long id = VarLongAttributes.getUnsignedLong(change, "id");
                        item = db.items.get(id);
                        if (item == null) {
                            continue;
                        }
                        item.deleted |= change.getName().equals("sync-delete-item");
                    }
                    if (!item.deleted) {
                        item.modtime = IntAttributes.getInt(change, "modtime");
                        item.place = copy(TownData.child(change, "place"));
                        // The device writes its place's id as a 4-byte number; a reply's place
                        // carries its id as text.
                        set(item.place, "id", String.valueOf(IntAttributes.getInt(item.place, "id")));
                        item.extras.clear();
                        for (Node extra : children(change, "extapp-content")) {
                            item.extras.add(copy(extra));
                        }
                    }
                    item.changed = generation;
                    mine.add(item);
                }
                if (!mine.isEmpty()) {
                    db.generation = generation;
                }
                ElementWrapper answer = new ElementWrapper("sync-places-db-reply", reply);
                set(answer, "name", name);
                answer.setAttribute("new-sync-generation", TownData.packUnsigned(db.generation));
                answer.setAttribute("db-id", TownData.packUnsigned(db.id));
                int count = 0;
                for (Item item : db.items.values()) {
                    // The device's own changes of this sync it has already; a place added and
                    // deleted since its last sync it never had.
                    if (item.changed <= last || mine.contains(item) || (item.deleted && item.created > last)) {
                        continue;
                    }
                    count++;
                    if (item.deleted) {
                        VarLongAttributes.setUnsignedLong(new ElementWrapper("sync-delete-item", answer), "id", item.id);
                        continue;
                    }
                    ElementWrapper e = new ElementWrapper(item.created > last ? "sync-add-item" : "sync-modify-item", answer);
                    if (item.created > last) {
                        set(e, "id", String.valueOf(item.id));
                    } else {
                        VarLongAttributes.setUnsignedLong(e, "id", item.id);
                    }
                    IntAttributes.setInt(e, "modtime", item.modtime);
                    e.addChild(copy(item.place));
                    if (item.message != null) {
                        e.addChild(copy(item.message));
                    }
                    for (ElementWrapper extra : item.extras) {
                        e.addChild(copy(extra));
                    }
                }
                answer.setAttribute("count", TownData.packUnsigned(count));
                for (Map.Entry<String, Long> a : assigned.entrySet()) {
                    ElementWrapper e = new ElementWrapper("sync-assign-item-id", answer);
                    set(e, "local-id", a.getKey());
                    set(e, "server-id", String.valueOf(a.getValue()));
                }
            }
        }
        return reply;
    }

    /** A copy of a request's element, to send back in later replies. */
    private static ElementWrapper copy(Node node) {
        ElementWrapper copy = new ElementWrapper(node.getName());
        for (Enumeration<?> names = node.getAttributeNames(); names.hasMoreElements();) {
            String attribute = (String) names.nextElement();
            copy.setAttribute(attribute, node.getAttribute(attribute));
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            copy.addChild(copy(node.getChild(i)));
        }
        return copy;
    }
}
