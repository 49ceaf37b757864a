/*
 * Reads and writes the location parts of a binary element tree. parseLocation and parseErrorCode
 * read attributes from a response node. writeNetworkRequest walks a request's entries and picks a
 * private writer for each entry by its runtime type. Each writer adds one child element and copies
 * getter values into named attributes. The request's flags then decide which extra elements are
 * appended to the same parent.
 */
package evridor.sdk;

import com.jalnetec.nb.data.GpsPoint;
import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.DoubleAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;

import java.util.Vector;

/**
 * Helper classes to deal with location components of the protocol.
 */
final class LocationXmlHelper {
    /**
     * Builds the result from the node's "lat", "lon", "accuracy" and "sourcetype" attributes. The
     * accuracy is read as a long and narrowed to int.
     */
    static RequestStatus parseLocation(Node node) {
        return new RequestStatus(new GpsPoint(DoubleAttributes.getDouble(node, "lat"), DoubleAttributes.getDouble(node, "lon")), (int) LittleEndianLongAttributes.getLittleEndianLong(node, "accuracy"), StringAttributes.getString(node, "sourcetype"));
    }

    /**
     * Fills the attributes from the getters as written: "nid" from the location area code, "sid"
     * from the cell id, and "cellid" from the mobile network code. The cellid and signal values
     * are stored as absolute values, so a signal of -85 is written as 85.
     */
    private static void writeCdmaNetwork(ElementWrapper networkTypeEl, CellTowerInfo cell) {
        ElementWrapper cdmaEl = new ElementWrapper("cdma", networkTypeEl);
        LittleEndianLongAttributes.setLittleEndianLong(cdmaEl, "nid", cell.getLocationAreaCode());
        LittleEndianLongAttributes.setLittleEndianLong(cdmaEl, "sid", cell.getCellId());
        LittleEndianLongAttributes.setLittleEndianLong(cdmaEl, "cellid", Math.abs(cell.getMobileNetworkCode()));
        LittleEndianLongAttributes.setLittleEndianLong(cdmaEl, "signal-strength", Math.abs(cell.getSignalStrength()));
    }

    /**
     * Entries are sorted by type. Cell and GSM entries share one lazily created "network-type"
     * element, and wifi entries get a second, separate one. An element is only created once an
     * entry of its kind appears, and entries of any other type are skipped.
     */
    static void writeNetworkRequest(ElementWrapper parent, RouteSearchParams reqObj) {
        ElementWrapper networkType = null;
        ElementWrapper wifiType = null;
        int count = reqObj.entryCount();
        for (int i = 0; i < count; i++) {
            SpatialItem loc = reqObj.getEntry(i);
            if (loc instanceof CellTowerInfo) {
                if (networkType == null) {
                    networkType = new ElementWrapper("network-type", parent);
                }
                writeCdmaNetwork(networkType, (CellTowerInfo) loc);
            } else if (loc instanceof IntRange) {
                if (networkType == null) {
                    networkType = new ElementWrapper("network-type", parent);
                }
                writeGsmNetwork(networkType, (IntRange) loc);
            } else if (loc instanceof NamedEntry3) {
                if (wifiType == null) {
                    wifiType = new ElementWrapper("network-type", parent);
                }
                writeWifiNetwork(wifiType, (NamedEntry3) loc);
            }
        }
        // The optional parts below are added only when the request is enabled, and each has its
        // own flag or non-null check.
        if (reqObj.isEnabled()) {
            if (reqObj.isComplete()) {
                parent.addChild(new ElementWrapper("want-location-tiles-version-1"));
            }
            if (reqObj.isCancelled()) {
                parent.addChild(new ElementWrapper("want-location-setting"));
            }
            if (reqObj.getLabel() != null) {
                ElementWrapper proxyApiKey = new ElementWrapper("proxy-api-key");
                proxyApiKey.setAttributeText("api-key", reqObj.getLabel());
                parent.addChild(proxyApiKey);
            }
            // Each item must be a TaggedValue. Every item adds its own "location-moved-point"
            // child, filled from its label, code and level.
            Vector reqParams = reqObj.getItems();
            int len = reqParams.size();
            for (int i = 0; i < len; i++) {
                ElementWrapper movePoint = new ElementWrapper("location-moved-point", parent);
                StringAttributes.setString(movePoint, "mac-address", ((TaggedValue) reqParams.elementAt(i)).getLabel());
                LittleEndianLongAttributes.setLittleEndianLong(movePoint, "cause", ((TaggedValue) reqParams.elementAt(i)).getCode());
                LittleEndianLongAttributes.setLittleEndianLong(movePoint, "timestamp", ((TaggedValue) reqParams.elementAt(i)).getLevel());
            }
        }
    }

    /**
     * Maps the range's start, end, step, count and level to mcc, mnc, lac, cellid and
     * signal-strength, in that order. The last two are written as absolute values.
     */
    private static void writeGsmNetwork(ElementWrapper networkTypeEl, IntRange intRange) {
        ElementWrapper gsmEl = new ElementWrapper("gsm", networkTypeEl);
        LittleEndianLongAttributes.setLittleEndianLong(gsmEl, "mcc", intRange.getStart());
        LittleEndianLongAttributes.setLittleEndianLong(gsmEl, "mnc", intRange.getEnd());
        LittleEndianLongAttributes.setLittleEndianLong(gsmEl, "lac", intRange.getStep());
        LittleEndianLongAttributes.setLittleEndianLong(gsmEl, "cellid", Math.abs(intRange.getCount()));
        LittleEndianLongAttributes.setLittleEndianLong(gsmEl, "signal-strength", Math.abs(intRange.getLevel()));
    }

    private static void writeWifiNetwork(ElementWrapper networkTypeEl, NamedEntry3 radioInfo) {
        ElementWrapper wifiEl = new ElementWrapper("wifi", networkTypeEl);
        StringAttributes.setString(wifiEl, "mac-address", radioInfo.getLabel());
        LittleEndianLongAttributes.setLittleEndianLong(wifiEl, "signal-strength", Math.abs(radioInfo.getLevel()));
    }

    /**
     * Reads the "code" attribute and narrows it from long to int.
     */
    static int parseErrorCode(Node node) {
        return (int) LittleEndianLongAttributes.getLittleEndianLong(node, "code");
    }
}
