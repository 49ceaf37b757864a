/*
 * Holds client and connection settings for requests: identity strings, buffer size, caching flag,
 * raw payload, extra parameters and an options table. The constructor seeds the options table with
 * retry and timeout defaults stored as strings. setOption can store either strings or shared
 * Boolean objects in the same table, and these are read back by getOption and getBooleanOption.
 * Several setters reject null, and isConfigured reports whether app name, device, locale, carrier
 * and extra parameters are all set.
 */
package evridor.sdk;

import java.util.Hashtable;
import java.util.Vector;

public class RequestParams3
{
    /**
     * These numbers match the defaults the constructor writes into options, but the constructor
     * uses its own literals, so changing a constant alone does not change the defaults.
     */
    public static final int RETRY_TIMES = 3;
    public static final int RETRY_INTERVAL = 10000;
    public static final int CONN_IDLE_TIMEOUT = 60;
    public static final int REQ_TIMEOUT = 30;
    public static final int CONNECTION_READ_TIMEOUT = 10000;
    /**
     * Shared Boolean instances for setOption(String, boolean), so every boolean option holds one
     * of these two objects.
     */
    private static final Boolean TRUE_VALUE;
    private static final Boolean FALSE_VALUE;
    private String appName;
    private String partnerId;
    private String locale;
    private String device;
    private String carrier;
    private String clientVersion;
    private String referrer;
    private String endpoint;
    private String mapVersion;
    private String dataVersion;
    private String authToken;
    private String sessionKey;
    private String platformName;
    private String osVersion;
    private String serverHost;
    private String accountId;
    /**
     * Holds only the entries that passed QueryParams2.isValid, or null when none passed.
     */
    private QueryParams2[] entries;
    private int bufferSize;
    private boolean useCache;
    private byte[] payload;
    private Hashtable extraParams;
    private Hashtable options;
    
    public RequestParams3() {
        // Defaults are a buffer size of 8128 and caching on; the options table then gets the five
        // retry and timeout values as decimal strings, such as "10000".
        this.bufferSize = 8128;
        this.useCache = true;
        this.options = new Hashtable();
        this.options.put("retry_times", String.valueOf(3));
        this.options.put("retry_interval", String.valueOf(10000));
        this.options.put("conn_idle_timeout", String.valueOf(60));
        this.options.put("req_timeout", String.valueOf(30));
        this.options.put("connection_read_timeout", String.valueOf(10000));
    }
    
    public String getAuthToken() {
        return this.authToken;
    }
    
    public void setBufferSize(final int bufferSize) {
        this.bufferSize = bufferSize;
    }
    
    public void setAuthToken(final String authToken) {
        if (authToken == null) {
            throw new IllegalArgumentException("authenticationToken is null");
        }
        this.authToken = authToken;
    }
    
    /**
     * Replaces any existing value for the key, including a default. Hashtable rejects null keys
     * and values with NullPointerException.
     */
    public void setOption(final String s, final String s2) {
        this.options.put(s, s2);
    }
    
    /**
     * Boolean values share the table with string values, so each key must be read back with the
     * getter that matches how it was stored.
     */
    public void setOption(final String s, final boolean b) {
        this.options.put(s, b ? RequestParams3.TRUE_VALUE : RequestParams3.FALSE_VALUE);
    }
    
    public void setExtraParams(final Hashtable extraParams) {
        this.extraParams = extraParams;
    }
    
    public void setUseCache(final boolean useCache) {
        this.useCache = useCache;
    }
    
    public void setPayload(final byte[] payload) {
        this.payload = payload;
    }
    
    /**
     * A null array throws NullPointerException. Example: an input of valid, invalid, valid yields
     * a two-element array; an empty input or one with only invalid entries sets entries to null
     * rather than to an empty array.
     */
    public void setEntries(final QueryParams2[] array) {
        final Vector<QueryParams2> vector = new Vector<QueryParams2>();
        for (int i = 0; i < array.length; ++i) {
            if (QueryParams2.isValid(array[i])) {
                vector.addElement(array[i]);
            }
        }
        if (vector.size() == 0) {
            this.entries = null;
            return;
        }
        // A new array sized to the valid count is assigned to entries and filled in list order.
        vector.copyInto(this.entries = new QueryParams2[vector.size()]);
    }
    
    public String getCarrier() {
        return this.carrier;
    }
    
    public void setCarrier(final String carrier) {
        if (carrier == null) {
            throw new IllegalArgumentException("carrier is null");
        }
        this.carrier = carrier;
    }
    
    public String getDevice() {
        return this.device;
    }
    
    /**
     * Device is the only setter here that also rejects an empty string.
     */
    public void setDevice(final String device) {
        if (device == null) {
            throw new IllegalArgumentException("device is null");
        }
        if (device.length() == 0) {
            throw new IllegalArgumentException("device is an empty string");
        }
        this.device = device;
    }
    
    /**
     * Session is an alias that reads and writes sessionKey.
     */
    public String getSession() {
        return this.getSessionKey();
    }
    
    public void setSession(final String s) {
        this.setSessionKey(s);
    }
    
    public String getLocale() {
        return this.locale;
    }
    
    public void setLocale(final String locale) {
        if (locale == null) {
            throw new IllegalArgumentException("locale is null");
        }
        this.locale = locale;
    }
    
    public void setAppName(final String appName) {
        this.appName = appName;
    }
    
    public boolean isUseCache() {
        return this.useCache;
    }
    
    public String getAppName() {
        return this.appName;
    }
    
    public void setReferrer(final String referrer) {
        this.referrer = referrer;
    }
    
    public int getBufferSize() {
        return this.bufferSize;
    }
    
    public void setEndpoint(final String endpoint) {
        this.endpoint = endpoint;
    }
    
    public String getReferrer() {
        return this.referrer;
    }
    
    /**
     * A missing key gives false. A key holding a string, such as the default "retry_times", fails
     * the Boolean cast with ClassCastException.
     */
    public boolean getBooleanOption(final String s) {
        final Boolean b = (Boolean)this.options.get(s);
        if (b != null) {
            return b;
        }
        return false;
    }
    
    public String getEndpoint() {
        return this.endpoint;
    }
    
    /**
     * A missing key gives null; a key stored through the boolean overload fails the String cast.
     */
    public String getOption(final String s) {
        return (String)this.options.get(s);
    }
    
    public Hashtable getExtraParams() {
        return this.extraParams;
    }
    
    public void setSessionKey(final String sessionKey) {
        this.sessionKey = sessionKey;
    }
    
    public void setPartnerId(final String partnerId) {
        this.partnerId = partnerId;
    }
    
    /**
     * The auth token, endpoint and the other strings are not part of this check.
     */
    public final boolean isConfigured() {
        return this.appName != null && this.device != null && this.locale != null && this.carrier != null && this.extraParams != null;
    }
    
    public void setClientVersion(final String clientVersion) {
        this.clientVersion = clientVersion;
    }
    
    public byte[] getPayload() {
        return this.payload;
    }
    
    /**
     * Joins the sha1Hex result for the auth token, a dot and the app name; an unset app name is
     * appended as the text "null" by string concatenation.
     */
    public String getAppIdentifier() {
        return CodecUtils.sha1Hex(this.getAuthToken()) + "." + this.getAppName();
    }
    
    public void setPlatformName(final String platformName) {
        this.platformName = platformName;
    }
    
    public void setOsVersion(final String osVersion) {
        this.osVersion = osVersion;
    }
    
    public QueryParams2[] getEntries() {
        return this.entries;
    }
    
    public String getSessionKey() {
        return this.sessionKey;
    }
    
    public void setMapVersion(final String mapVersion) {
        this.mapVersion = mapVersion;
    }
    
    public String getPartnerId() {
        return this.partnerId;
    }
    
    public void setDataVersion(final String dataVersion) {
        this.dataVersion = dataVersion;
    }
    
    public String getClientVersion() {
        return this.clientVersion;
    }
    
    public void setServerHost(final String serverHost) {
        this.serverHost = serverHost;
    }
    
    public String getPlatformName() {
        return this.platformName;
    }
    
    public void setAccountId(final String accountId) {
        this.accountId = accountId;
    }
    
    public String getOsVersion() {
        return this.osVersion;
    }
    
    public String getMapVersion() {
        return this.mapVersion;
    }
    
    public String getDataVersion() {
        return this.dataVersion;
    }
    
    public String getServerHost() {
        return this.serverHost;
    }
    
    public String getAccountId() {
        return this.accountId;
    }
    
    static {
        // Runs once when the class loads and creates the two shared Boolean objects used for
        // boolean options.
        TRUE_VALUE = new Boolean(true);
        FALSE_VALUE = new Boolean(false);
    }
}
