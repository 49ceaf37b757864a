package com.jalnetec.pal.connection;

/**
 * Utility methods to resolve relative urls into abslute ones
 */
public class UrlUtils {
    /**
     * utility class should not be allowed
     * to instantiate
     */
    private UrlUtils() {
    }

    /**
     * resolve given URL relative to base url
     * @param base the base of the url (i.e. http://localhost)
     * @param relativeUrl the URL that is relative to the base url.
     * on return either the passed in URL is returned or a new url based on the base
     * and given URL is returned
     * @return null if the url could not be resolved, otherwise resolved URL
     */
    public static String resolveUrl(final String base, final String relativeUrl) {
        // Null and empty input both give null, the same result as an unresolvable url.
        if (relativeUrl == null) {
            return null;
        }

        if (relativeUrl.length() == 0) {
            return null;
        }

        String url = null;
        //check for a proper URL
        if (relativeUrl.indexOf("://") == -1) {
            url = base + relativeUrl;//得到绝对路径
        } else if (relativeUrl.startsWith(base)) {
            url = relativeUrl;
        }
        return url;
    }
    
    /**
     * Parses the known url and inserts the port number before the path info. The path info
     * identifies everything after the host name.  
     * 
     * @param protocol for instance "http://"
     * @param url the url to insert the port into.
     * @param port for instance 8126
     * @return the url with the port inserted
     */
    public static String applyPort(final String protocol, final String url, final int port) {
        if (port > 0) {
            // parse the known url and insert the port number before the path
            // info
            int pos = url.indexOf("/", protocol.length());
            if (pos == -1) {
                pos = url.length();
            }
            StringBuffer buffer = new StringBuffer(url);
            buffer.insert(pos, ":" + port);
            return buffer.toString();
        }
        return url;
    }
}
