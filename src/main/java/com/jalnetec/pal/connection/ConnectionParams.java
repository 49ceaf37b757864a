package com.jalnetec.pal.connection;

/**
 * ConnectionParams can be used to populate parameters that are used
 * to establish and maintain connections to the server.
 */
public interface ConnectionParams {

    /**
     * the number of reply results requested
     */
    public static final String REPLIES_COUNT = "replies_count";

    /**
     * Parameter name for the connection read timeout value.
     */
    public static final String CONNECTION_READ_TIMEOUT = "connection_read_timeout";

    /**
     * If-None-Match header name.
     */
    public static final String IF_NONE_MATCH = "if-none-match";

    /**
     * ETag header name.
     */
    public static final String ETAG = "ETag";

    /**
     * BisTCP transport.
     */
    public static final String BIS_TCP = "BIS_TCP";

    /**
     * Device TCP transport.
     */
    public static final String D_TCP = "D_TCP";

    /**
     * BWP transport.
     */
    public static final String BWP = "BWP";

    /**
     * url extension to use.
     */
    public static final String URL_EXTENSION = "URL_EXTENSION";

    /**
     * Connection test.
     */
    public static final String CONN_TEST = "CONN_TEST";

    /**
     * Debug connection test.
     */
    public static final String DBG_CONN_TEST = "DBG_CONN_TEST";

    /**
     * http protocol scheme.
     */
    public static final String HTTP = "HTTP";

    /**
     * https protocol scheme id.
     */
    public static final String HTTPS = "HTTPS";

    /**
     * Request type.
     */
    public static final String REQUEST_TYPE = "request.type";

    /**
     * TLS mode.
     */
    public static final String TLS_MODE = "TLSMODE";

    /**
     * TLS server common name.
     */
    public static final String TLS_SERVER_CN = "TLS_SERVER_CN";

    /**
     * http proxy URL.
     */
    public static final String PROXY_URL = "proxy_url";

    /**
     * GWSID id for the gateway session.
     */
    public static final String GWSID = "gwsid";

    /**
     * Parameter name for the idle timeout.
     */
    public static final String IDLE_TIMEOUT = "idle_timeout";

    /**
     * Parameter name for the number of connection retries.
     */
    public static final String RETRY_TIMES = "retry_times";

    /**
     * Parameter name for the time between retries.
     */
    public static final String RETRY_INTERVAL = "retry_interval";

    /**
     * Parameter name for the request timeout value.
     */
    public static final String REQ_TIMEOUT = "req_timeout";

    /**
     * Parameter name for the connection idle timeout.
     */
    public static final String CONN_IDLE_TIMEOUT = "conn_idle_timeout";

    /**
     * Parameter name for type of content to be transfered.
     */
    public static final String CONTENT_TYPE = "content_type";

    /**
     * Parameter name for 'x-up-calling-line-id'.
     */
    public static final String CALLING_LINE_ID = "x-up-calling-line-id";

    /**
     * Parameter name for default APN used to establish connection.
     */
    public static final String DEFAULT_APN = "default_apn";
    
    /**
     * Parameter for the http range header first byte position.
     */
    public static final String HTTP_RANGE_FIRST_BYTE_POSITION = "http_range_first_byte_position";

    /**
     * Gets the port used to establish the connection.
     *
     * @return int the port.
     */
    public int getPort();

    /**
     * Gets the address (host name or URL) to connect to.
     *
     * @return the address
     */
    public String getAddress();

    /**
     * Gets the client GUID in hex, sent as the client id header.
     *
     * @return String the client GUID, or null.
     */
    public String getClientGuid();

    /**
     * Check to see if the specified parameter exists.
     *
     * @param key the name of the parameter.
     * @return boolean TRUE when exist, FALSE when not.
     */
    public boolean hasParam(final String key);

    /**
     * Get the named parameter as a string.
     *
     * @param key the name of the parameter.
     * @return the value of the parameter.
     */
    public String getParam(final String key);

    /**
     * Get the named parameter as an object.
     *
     * @param key the name of the parameter.
     * @return the value of the parameter.
     */
    public Object getParamObject(final String key);
}
