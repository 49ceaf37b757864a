/*
 * Shared HTTP constants for network connections: request method names, the client-id and
 * If-None-Match header names, a session key, URL scheme prefixes and the CRLF separators.
 */
package com.jalnetec.pal.android.ndk;

public abstract class BaseHttpConnection extends NetworkConnection {
    public static final String CLIENT_GUID = "X-NAVBUILDER-CLIENTID";

    public static final String ETAG = "If-None-Match";

    public static final String POST = "POST";

    public static final String GET = "GET";
    
    public static final String ACTIVE_SESSION_ID = "active-session";

    public static final String SCHEME_HTTP = "http://";

    public static final String SCHEME_HTTPS = "https://";

    public static final String HEADER_SPLIT = "\r\n"; // HTTP协议协议头分隔符

    /**
     * Two CRLFs in a row end the header block, so this marks where the body begins.
     */
    public static final String HEADER_START_FLAG = HEADER_SPLIT + HEADER_SPLIT;
}
