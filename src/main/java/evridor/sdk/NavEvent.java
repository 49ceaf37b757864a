/*
 * Describes a navigation error or status event identified by a numeric code, groups that code into
 * a type and category, carries optional GPS, network and file details, and turns them into
 * name/value pairs for reporting. The type is derived from the code by typeFromCode in the public
 * constructors; getCategory, toPairs and isReportable all switch on that type. Equality and
 * hashing use hashSeed, fixed when the event is built or read back, so setters called afterwards
 * never change them. writeTo and readFrom move every field except hashSeed through data streams in
 * one fixed order.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Pair;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class NavEvent {
    /**
     * Type codes 0 to 9, each mapped one to one to a CATEGORY_ string by getCategory; typeFromCode
     * returns only these values.
     */
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_GPS_DATA = 1;
    public static final int TYPE_GPS_PRIVACY = 2;
    public static final int TYPE_GPS_DEVICE = 3;
    public static final int TYPE_NETWORK = 4;
    public static final int TYPE_CLIENT = 5;
    public static final int TYPE_FILE_SYSTEM = 6;
    public static final int TYPE_MAP = 7;
    public static final int TYPE_ROUTE = 8;
    public static final int TYPE_SEARCH = 9;

    public final static String CATEGORY_GPS_DATA = "gps-data";
    public final static String CATEGORY_GPS_PRIVACY = "gps-privacy";
    public final static String CATEGORY_GPS_DEVICE = "gps-device";
    public final static String CATEGORY_NETWORK = "network";
    public final static String CATEGORY_CLIENT = "client";
    public final static String CATEGORY_FILE_SYSTEM = "file-system";
    public final static String CATEGORY_MAP = "map";
    public final static String CATEGORY_ROUTE = "route";
    public final static String CATEGORY_SEARCH = "search";
    public final static String CATEGORY_OTHER = "other";

    /**
     * isReportable treats MODE_SINGLE specially: a GPS event in single mode also needs a fix type.
     */
    public final static String MODE_SINGLE = "single";
    public final static String MODE_TRACKING = "tracking";

    public final static String ACCURACY_FAST = "fast";
    public final static String ACCURACY_NORMAL = "normal";
    public final static String ACCURACY_ACCURATE = "accurate";

    /**
     * Set from typeFromCode in the public constructors, or taken as stored by readFrom without a
     * range check.
     */
    private int type;
    private long code;
    /**
     * Starts at 0, which matters because contentHash adds hashSeed, so each computation in a
     * constructor or readFrom sees 0 here. It is assigned once and no setter recomputes it.
     */
    private int hashSeed = 0;
    private String description, label;
    private String mode, fixType;
    private String host, ipAddress, hostName, hostPort, networkType, networkEvent;
    private String requestLevel, waitTime, retryCount, filename;
    private long sessionId;

    /**
     * Used only by readFrom, which sets hashSeed from the fields read back.
     */
    private NavEvent(){
    }

    /**
     * All other fields are null or zero here, so hashSeed is 25 + type + code; for code 2000 the
     * type is 4 (network) and hashSeed is 25 + 4 + 2000 = 2029.
     */
    public NavEvent(long code) {
        this.code = code;
        this.type = typeFromCode(code);
        this.hashSeed = this.contentHash();
    }

    /**
     * hashSeed is the exception's hashCode, so equality follows the exception object rather than
     * this event's fields; the label stays null.
     */
    public NavEvent(NBException e) {
        this.code = e.getErrorCode();
        this.type = typeFromCode(this.code);
        this.hashSeed = e.hashCode();
        setDescription(e.toString());
    }

    /**
     * Field order must match writeTo exactly. hashSeed is not stored, so it is taken from the fields
     * read back.
     */
    static NavEvent readFrom(DataInputStream in) throws IOException {
        NavEvent e = new NavEvent();
        // Type is taken as stored, not rederived from the code, so a stored value outside 0 to 9
        // makes getCategory return null.
        e.setType(in.readInt());
        e.setCode(in.readLong());
        // readUTF never yields null, so every string field of a read-back event is non-null even
        // where the written event held null.
        e.setDescription(in.readUTF());
        e.setLabel(in.readUTF());
        e.setMode(in.readUTF());
        e.setFixType(in.readUTF());
        e.setHost(in.readUTF());
        e.setIpAddress(in.readUTF());
        e.setHostName(in.readUTF());
        e.setHostPort(in.readUTF());
        e.setNetworkType(in.readUTF());
        e.setNetworkEvent(in.readUTF());
        e.setRequestLevel(in.readUTF());
        e.setWaitTime(in.readUTF());
        e.setRetryCount(in.readUTF());
        e.setFilename(in.readUTF());
        e.setSessionId(in.readLong());
        // Recomputed from the fields read back rather than read from the stream, so it can differ
        // from the written event's hashSeed, for example when that event was built from an
        // exception.
        e.hashSeed = e.contentHash();
        return e;
    }

    private void setType(int anInt) {
        this.type = anInt;
    }

    /**
     * Strings pass through SyncMessage.nonNull because writeUTF cannot write null; writeUTF also
     * throws UTFDataFormatException for a string whose modified UTF-8 form exceeds 65535 bytes.
     */
    static void writeTo(DataOutputStream out, NavEvent e) throws IOException {
        out.writeInt(e.getType());
        out.writeLong(e.getCode());
        out.writeUTF(SyncMessage.nonNull(e.getDescription()));
        out.writeUTF(SyncMessage.nonNull(e.getLabel()));
        out.writeUTF(SyncMessage.nonNull(e.getMode()));
        out.writeUTF(SyncMessage.nonNull(e.getFixType()));
        out.writeUTF(SyncMessage.nonNull(e.getHost()));
        out.writeUTF(SyncMessage.nonNull(e.getIpAddress()));
        out.writeUTF(SyncMessage.nonNull(e.getHostName()));
        out.writeUTF(SyncMessage.nonNull(e.getHostPort()));
        out.writeUTF(SyncMessage.nonNull(e.getNetworkType()));
        out.writeUTF(SyncMessage.nonNull(e.getNetworkEvent()));
        out.writeUTF(SyncMessage.nonNull(e.getRequestLevel()));
        out.writeUTF(SyncMessage.nonNull(e.getWaitTime()));
        out.writeUTF(SyncMessage.nonNull(e.getRetryCount()));
        out.writeUTF(SyncMessage.nonNull(e.getFilename()));
        out.writeLong(e.getSessionId());
    }

    private void setCode(long anInt) {
        this.code = anInt;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Narrows the code to int, then matches exact values; any code not listed gives TYPE_OTHER.
     * Example: 3005 gives TYPE_ROUTE, 4033 gives TYPE_MAP, 4034 gives TYPE_OTHER. A long outside
     * int range wraps during the cast before matching. It reads no instance state.
     */
    public int typeFromCode(long code) {
        int ecode = (int) code;
        switch (ecode) {
            case 26:
            case 27:
            case 1002:
            case 1003:
            case 1004:
            case 1010:
            case 1013:
            case 1014:
            case 1015:
            case 1016:
            case 1021:
            case 1024:
                return TYPE_GPS_DATA;
            case 22:
            case 1005:
            case 1025:
            case 1027:
                return TYPE_GPS_PRIVACY;
            case 15:
            case 28:
            case 29:
            case 1001:
            case 1006:
            case 1007:
            case 1008:
            case 1009:
            case 1012:
            case 1017:
            case 1018:
            case 1019:
            case 1022:
            case 1023:
            case 1026:
            case 1030:
            case 1099:
                return TYPE_GPS_DEVICE;
            case 2000:
            case 2001:
            case 2002:
            case 2003:
            case 2004:
            case 2005:
            case 2006:
                return TYPE_NETWORK;
            case 16:
            case 23:
            case 50:
            case 99:
                return TYPE_CLIENT;
            case 12:
            case 6500:
            case 6501:
            case 6502:
            case 6503:
            case 6504:
            case 6505:
            case 6506:
            case 6507:
                return TYPE_FILE_SYSTEM;
            case 4033:
                return TYPE_MAP;
            case 3000:
            case 3001:
            case 3002:
            case 3003:
            case 3004:
            case 3005:
            case 3006:
            case 3007:
            case 3008:
            case 3009:
            case 3010:
            case 3011:
                return TYPE_ROUTE;
            case 8000:
            case 8001:
            case 8002:
                return TYPE_SEARCH;
        }
        return TYPE_OTHER;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    /**
     * Only a type outside 0 to 9, possible after readFrom, falls through to null.
     */
    public String getCategory() {
        switch (type) {
            case TYPE_GPS_DATA:
                return CATEGORY_GPS_DATA;
            case TYPE_GPS_PRIVACY:
                return CATEGORY_GPS_PRIVACY;
            case TYPE_GPS_DEVICE:
                return CATEGORY_GPS_DEVICE;
            case TYPE_NETWORK:
                return CATEGORY_NETWORK;
            case TYPE_CLIENT:
                return CATEGORY_CLIENT;
            case TYPE_FILE_SYSTEM:
                return CATEGORY_FILE_SYSTEM;
            case TYPE_MAP:
                return CATEGORY_MAP;
            case TYPE_ROUTE:
                return CATEGORY_ROUTE;
            case TYPE_SEARCH:
                return CATEGORY_SEARCH;
            case TYPE_OTHER:
                return CATEGORY_OTHER;
        }
        return null;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setLabel(String localizedMessage) {
        this.label = localizedMessage;
    }

    public long getCode() {
        return this.code;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }


    public String getDescription() {
        return this.description;
    }

    public void setFixType(String fixType) {
        this.fixType = fixType;
    }

    @Override
    public boolean equals(Object obj) {
        // Events are equal exactly when their hashSeed values match, whatever their other fields,
        // so different events whose sums collide compare equal.
        if (obj instanceof NavEvent) {
            return getHashSeed() == ((NavEvent) obj).getHashSeed();
        }
        return false;
    }

    public String getLabel() {
        return this.label;
    }

    public void setHost(String host) {
        this.host = host;
    }


    public String getMode() {
        return this.mode;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }


    public String getFixType() {
        return this.fixType;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getHost() {
        return host;
    }

    public void setHostPort(String hostPort) {
        this.hostPort = hostPort;
    }

    /**
     * Adds type, hashSeed, the int cast of code + sessionId and the hashCode of each non-null
     * string to 25, wrapping on int overflow. Addition ignores which field holds which value, so
     * swapping two strings between fields gives the same result.
     */
    private int contentHash() {
        return 25 + type + hashSeed + (int) (code + sessionId)
                + (description == null ? 0 : description.hashCode()) + (label == null ? 0 : label.hashCode())
                + (fixType == null ? 0 : fixType.hashCode()) + (mode == null ? 0 : mode.hashCode())
                + (host == null ? 0 : host.hashCode()) + (ipAddress == null ? 0 : ipAddress.hashCode())
                + (hostName == null ? 0 : hostName.hashCode()) + (hostPort == null ? 0 : hostPort.hashCode())
                + (networkType == null ? 0 : networkType.hashCode())
                + (networkEvent == null ? 0 : networkEvent.hashCode())
                + (requestLevel == null ? 0 : requestLevel.hashCode()) + (waitTime == null ? 0 : waitTime.hashCode())
                + (retryCount == null ? 0 : retryCount.hashCode()) + (filename != null ? filename.hashCode() : 0);
    }

    @Override
    public int hashCode() {
        // Returns the same value equals compares, which keeps hashCode consistent with equals.
        return hashSeed;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getHostName() {
        return hostName;
    }

    public void setNetworkEvent(String networkEvent) {
        this.networkEvent = networkEvent;
    }

    public String getHostPort() {
        return hostPort;
    }

    public void setRequestLevel(String requestLevel) {
        this.requestLevel = requestLevel;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public String getNetworkEvent() {
        return networkEvent;
    }

    public void setRetryCount(String retryCount) {
        this.retryCount = retryCount;
    }

    public String getRequestLevel() {
        return requestLevel;
    }

    public void setFilename(String location) {
        this.filename = location;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public String getRetryCount() {
        return retryCount;
    }

    public String getFilename() {
        return filename;
    }

    public long getSessionId() {
        return sessionId;
    }

    /**
     * GPS types give mode and fix-type, network gives up to nine connection fields, file-system
     * gives filename and nav-session-id; every other type returns null rather than an empty
     * Vector. Values StringUtil2.isEmpty reports as empty are left out, and pairs keep the order
     * written here.
     */
    public Vector toPairs() {
        Vector ret = null;
        switch (type) {
            case TYPE_GPS_DATA:
            case TYPE_GPS_PRIVACY:
            case TYPE_GPS_DEVICE:
                ret = new Vector();
                if (!StringUtil2.isEmpty(mode))
                    ret.addElement(new Pair("mode", mode));
                if (!StringUtil2.isEmpty(fixType))
                    ret.addElement(new Pair("fix-type", fixType));
                break;

            case TYPE_NETWORK:
                ret = new Vector();
                if (!StringUtil2.isEmpty(host))
                    ret.addElement(new Pair("host", host));
                if (!StringUtil2.isEmpty(ipAddress))
                    ret.addElement(new Pair("ip-address", ipAddress));
                if (!StringUtil2.isEmpty(hostName))
                    ret.addElement(new Pair("host-name", hostName));
                if (!StringUtil2.isEmpty(hostPort))
                    ret.addElement(new Pair("host-port", hostPort));
                if (!StringUtil2.isEmpty(networkType))
                    ret.addElement(new Pair("network-type", networkType));
                if (!StringUtil2.isEmpty(networkEvent))
                    ret.addElement(new Pair("network-event", networkEvent));
                if (!StringUtil2.isEmpty(requestLevel))
                    ret.addElement(new Pair("request-level", requestLevel));
                if (!StringUtil2.isEmpty(waitTime))
                    ret.addElement(new Pair("wait-time", waitTime));
                if (!StringUtil2.isEmpty(retryCount))
                    ret.addElement(new Pair("retry-count", retryCount));
                break;

            case TYPE_FILE_SYSTEM:
                ret = new Vector();
                if (!StringUtil2.isEmpty(filename))
                    ret.addElement(new Pair("filename", filename));
                // Added even without a filename; a session id never set appears as "0".
                ret.addElement(new Pair("nav-session-id", Long.toString(sessionId)));
                break;
        }
        return ret;
    }

    public int getHashSeed() {
        return this.hashSeed;
    }

    public boolean isReportable() {

        // Client, route, search, map, file-system and network events are always reportable;
        // TYPE_OTHER and any unknown type never are.
        switch (type) {
            case TYPE_CLIENT:
            case TYPE_ROUTE:
            case TYPE_SEARCH:
            case TYPE_MAP:
            case TYPE_FILE_SYSTEM:
                return true;
            case TYPE_NETWORK:
                return true;
            case TYPE_GPS_DATA:
            case TYPE_GPS_PRIVACY:
            case TYPE_GPS_DEVICE:
                // A GPS event needs a mode, and in single mode a fix type too. Examples: tracking
                // with no fix type gives true, single with no fix type gives false, no mode gives
                // false.
                return !StringUtil2.isEmpty(mode) && (!(MODE_SINGLE.equals(mode)) || !StringUtil2.isEmpty(fixType));

        }

        return false;

    }
}
