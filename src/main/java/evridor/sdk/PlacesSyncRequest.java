/*
 * Builds and handles a "sync-places" network request that exchanges local place changes with the
 * server. fillQuery writes one db-query element per RoutePath, listing its added, modified and
 * deleted segments. notifyResult reads the replies back into HeaderConfig tables and hands them to
 * the SyncRequest2 callback. Progress, error and cancel notifications are first handled by
 * NetRequest, then forwarded to the SyncListener2 together with that same callback. Error and
 * cancel also put the callback back to idle.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.IntAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.binary2.VarLongAttributes;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.PairGroup;
import com.jalnetec.nb.data.Place2;
import com.jalnetec.nb.internal.data.PlaceResponseParser;
import com.jalnetec.nb.internal.data.SearchXmlCodec;

import java.util.Enumeration;
import java.util.Vector;

/* PlacesSyncRequest:
 * for PlacesSync request
 */
public class PlacesSyncRequest extends NetRequest {

    private SyncListener2 listener;
    private SyncRequest2 callback;
    private RoutePath[] syncPlaces;

    PlacesSyncRequest(RoutePath[] places, SyncListener2 listener, SyncRequest2 callback) {
        this.listener = listener;
        this.syncPlaces = places;
        this.callback = callback;
    }

    @Override
    protected String getType() {
        return "sync-places";
    }

    /**
     * Turns a reply item into a DataItemHolder. Added items carry a string id, and modified items
     * carry a little-endian long id, which is stored as its decimal string.
     */
    private DataItemHolder parseSyncItem(Node syncItem, boolean waypoint) {
        Place2 place = PlaceResponseParser.parsePlace(ChildLookup.getOnlyChild(syncItem,
                "place"));
        
        String id;
        
        if(waypoint)
        id =  StringAttributes.getString(syncItem, "id");
        else
        id = String.valueOf(LittleEndianLongAttributes.getLittleEndianLong(syncItem,"id"));
        
        // The server sends modtime in seconds, and multiplying by 1000L gives milliseconds without
        // int overflow.
        long modtime = IntAttributes.getInt(syncItem, "modtime") * 1000L;
        DataItemHolder data = new DataItemHolder(place, id, modtime, waypoint);
        // Place details move from the Place2 into the holder's pair list, and the place's own list
        // is cleared so they are not kept twice.
        for (int i = 0; i < place.getPlaceDetailCount(); i++) {
            data.addPair(place.getPlaceDetailAt(i));
        }
        place.clearPlaceDetails();
        if (ChildLookup.hasChild(syncItem, "place-msg")) {
            data.setCallback(MessageParser.parseMessage(ChildLookup.getOnlyChild(syncItem,
                    "place-msg"), place));
        }

        Enumeration extapp = syncItem.getChildrenNamed("extapp-content");
        while (extapp.hasMoreElements()) {
            Node xc = (Node) extapp.nextElement();
            data.getSource().addExtra(SearchXmlCodec.parseNamedPairList(xc));
        }

        return data;
    }

    /**
     * Writes each extra PairGroup of the place as an extapp-content element named after the group,
     * with one child element per pair.
     */
    private static void appendExtAppContent(ElementWrapper iw, Place2 place) {
        Vector extras = place.getExtras();
        for (int groupIndex = 0; groupIndex < extras.size(); groupIndex++) {
            ElementWrapper epcElement = new ElementWrapper("extapp-content");
            PairGroup group = (PairGroup) extras.elementAt(groupIndex);
            epcElement.setAttributeText("name", group.getName());

            // Add all the key-value pairs
            Vector pairs = group.getPairs();
            for (int pairIndex = 0; pairIndex < pairs.size(); pairIndex++) {
                Pair pair = (Pair) pairs.elementAt(pairIndex);
                ElementWrapper pairElement = SearchXmlCodec.buildPairElement(pair);
                epcElement.addChild(pairElement);
            }
            iw.addChild(epcElement);
        }
    }

    private void appendSyncItems(ElementWrapper syncPlacesElement, RoutePath route) {
        for (int i = 0, l = route.getSegmentCount(); i < l; i++) {
            DataItemHolder item = route.getSegment(i);
            // Added items send their name as a string id. Modified and deleted items parse the
            // name as a long, which throws NumberFormatException if it is not numeric.
            byte state = item.getType();
            // 1 = added, 2 = modified, anything else = deleted
            if (state == 1 || state == 2) {
                ElementWrapper syncElement = new ElementWrapper(state ==
                        1 ? "sync-add-item" :
                        "sync-modify-item", syncPlacesElement);
                if (state == 1) {
                    StringAttributes.setString(syncElement, "id", item.getName());
                } else {
                    VarLongAttributes.setUnsignedLong(syncElement, "id", Long.parseLong(item.getName()));
                }
                // Converts the stored millisecond time to seconds for the wire, the reverse of the
                // scaling in parseSyncItem.
                IntAttributes.setInt(syncElement, "modtime", (int) (item.getSize() / 1000));
                Place2 place = item.getSource();
                ElementWrapper element = PlaceResponseParser.buildPlaceElement(place);
                appendExtAppContent(syncElement, place);

                for (int j = 0; j < item.getPairCount(); j++) {
                    Pair pair = item.getPair(j);
                    element.addChild(SearchXmlCodec.buildPairElement(pair));
                }
                syncElement.addChild(element);
            } else {
                ElementWrapper syncElement = new ElementWrapper("sync-delete-item",syncPlacesElement);
                VarLongAttributes.setUnsignedLong(syncElement, "id", Long.parseLong(item.getName()));
            }
        }
    }

    @Override
    public void fillQuery(ElementWrapper syncQueryElement) {
        for (int i = 0; i < syncPlaces.length; i++) {
            ElementWrapper syncPlacesDBElement = new ElementWrapper("sync-places-db-query", syncQueryElement);
            StringAttributes.setString(syncPlacesDBElement, "name", syncPlaces[i].getName());
            // The RoutePath start and end offsets carry the last sync generation and the database
            // id, each narrowed to int.
            IntAttributes.setInt(syncPlacesDBElement, "last-sync-generation", (int) syncPlaces[i].getStartOffset());
            IntAttributes.setInt(syncPlacesDBElement, "db-id", (int) syncPlaces[i].getEndOffset());

            appendSyncItems(syncPlacesDBElement, syncPlaces[i]);
        }

        ElementWrapper wantPlaceDetailsElement = new ElementWrapper("want-place-details");
        syncQueryElement.addChild(wantPlaceDetailsElement);

        ElementWrapper wantCompactAddressElement = new ElementWrapper("want-compact-address");
        syncQueryElement.addChild(wantCompactAddressElement);

    }

    @Override
    public void notifyStarted(RequestListener2 request) {
        super.notifyStarted(request);
        // After the base start handling, the listener is notified through onRequestCancelled with
        // the sync callback.
        listener.onRequestCancelled(callback);
    }

    @Override
    public void notifyProgress(RequestListener2 request, int progress) {
        super.notifyProgress(request, progress);
        listener.onRequestProgress(progress, callback);
    }

    @Override
    public void notifyResult(RequestListener2 request, Node root) {
        Enumeration syncReplies = root.getChildrenNamed("sync-places-db-reply");
        // Replies are matched to tables by position, not by name, and at most one per requested
        // RoutePath is read. If the server returns fewer replies, the remaining slots stay null.
        HeaderConfig[] tables = new HeaderConfig[this.syncPlaces.length];
        for (int tableIndex = 0; syncReplies.hasMoreElements() && tableIndex < tables.length;
                tableIndex++) {
            Node syncReply = (Node) syncReplies.nextElement();
            String name = StringAttributes.getString(syncReply,"name").intern();
            long newSyncGeneration = LittleEndianLongAttributes.getLittleEndianLong(syncReply, "new-sync-generation");
            long lastSyncOffset = LittleEndianLongAttributes.getLittleEndianLong(syncReply, "db-id");
            long millisToLive = LittleEndianLongAttributes.getLittleEndianLong(syncReply, "count");
            tables[tableIndex] = new HeaderConfig(name, newSyncGeneration,
                    lastSyncOffset, (int) millisToLive);
            if (ChildLookup.hasChild(syncReply, "sync-error")) {
                Node error = ChildLookup.getOnlyChild(syncReply, "sync-error");
                String code = StringAttributes.getStringOrEmpty(error, "code");
                long num = LittleEndianLongAttributes.getLittleEndianLong(
                            error, "num");
                // An error reply marks the table with two flags, for error codes "F" and "I"
                // (case-insensitive), plus the error number. The table's items are not read.
                tables[tableIndex].configure(code.equalsIgnoreCase("F"),
                        code.equalsIgnoreCase("I"), (int) num);
            } else {
                Enumeration items = syncReply.getChildren();
                while (items.hasMoreElements()) {
                    Node item = (Node) items.nextElement();
                    String nodeName = item.getName();
                    if (nodeName.equals("sync-add-item")) {
                        tables[tableIndex].addSegment(parseSyncItem(item, true));
                    } else if (nodeName.equals("sync-modify-item")) {
                        tables[tableIndex].addSegment(parseSyncItem(item, false));
                    } else if (nodeName.equals("sync-delete-item")) {
                        // Delete replies carry only an id, so the holder is built from that id
                        // alone.
                        tables[tableIndex].addSegment(new DataItemHolder(String.valueOf(
                        		LittleEndianLongAttributes.getLittleEndianLong(item,"id"))));
                    } else if (nodeName.equals("sync-assign-item-id")) {
                        // Records the server id that the server assigned to a locally created
                        // item, keyed by its local id.
                        tables[tableIndex].putClientId(StringAttributes.getString(item,
                                "local-id"), StringAttributes.getString(item,
                                "server-id"));
                    }
                }
            }
        }
        // The callback is invoked once with all tables, even if some slots are null.
        callback.onSyncComplete(tables);
    }

    @Override
    public void notifyError(RequestListener2 request, NBException e) {
        super.notifyError(request, e);
        listener.onRequestError(e, callback);
        callback.markIdle();
    }

    @Override
    public void notifyCancelled(RequestListener2 request) {
        super.notifyCancelled(request);
        listener.onRequestTimedOut(callback);
        callback.markIdle();
    }
}
