package evridor.sdk;

/**
 * One request to the mobile verification server: its type (0 MDN and country extract, 1 MDN
 * verification, 2 APN list), the server host and port, and the values the request body carries.
 */
public class RequestParams {

    private final int type;

    private final String hostPort;

    /**
     * The server port, handed to the connection as its timeout parameter.
     */
    private final int count;

    private final String language;

    private final String productName;

    private final String mdn;

    /**
     * The MCC; -1 takes the one of the device.
     */
    private final int index;

    private final String sessionId;

    /**
     * Debug verification requests are not held back by the hourly limit.
     */
    private final boolean debug;

    public RequestParams(int type, String hostPort, int count, String language, String productName,
            String mdn, int index, String sessionId, boolean debug) {
        this.type = type;
        this.hostPort = hostPort;
        this.count = count;
        this.language = language;
        this.productName = productName;
        this.mdn = mdn;
        this.index = index;
        this.sessionId = sessionId;
        this.debug = debug;
    }

    /**
     * Throws IllegalArgumentException for a null request or an unknown type.
     */
    public static void validate(RequestParams request) {
        if (request == null) {
            throw new IllegalArgumentException("request is null");
        }
        if (request.type < 0 || request.type > 2) {
            throw new IllegalArgumentException("unknown request type: " + request.type);
        }
    }

    public int getType() {
        return type;
    }

    public String getHostPort() {
        return hostPort;
    }

    public int getCount() {
        return count;
    }

    public String getLanguage() {
        return language;
    }

    public String getProductName() {
        return productName;
    }

    public String getMdn() {
        return mdn;
    }

    public int getIndex() {
        return index;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isDebug() {
        return debug;
    }
}
