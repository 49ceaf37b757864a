/*
 * Builds slash-separated storage paths and cache keys from a configurable base URL, and holds the
 * connection factory and record store that go with them. The setters must run before the path
 * methods, because Java concatenates a null base URL as the text null.
 */
package evridor.sdk;

import com.jalnetec.pal.connection.ConnectionFactory;
import com.jalnetec.pal.storage.RecordManager;

public class CacheKeys {
    private String baseUrl;
    private ConnectionFactory connectionFactory;
    private RecordManager fileStore;

    public ConnectionFactory getConnectionFactory() {
        return this.connectionFactory;
    }

    public String joinPath(String left, String right) {
        // With base URL base, left a and right b the result is base/a/b; no separators are
        // trimmed, so a trailing slash in any part gives a double slash.
        return this.baseUrl + "/" + left + "/" + right;
    }

    public String keyOf(TimeOfDayConfig tod) {
        return tod.getDescription() + "___" + tod.getRegion();
    }

    public void setConnectionFactory(ConnectionFactory connectionFactory) {
        this.connectionFactory = connectionFactory;
    }

    public void setFileStore(RecordManager impl) {
        this.fileStore = impl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public String childPath(String subPath) {
        return this.baseUrl + "/" + subPath;
    }

    public String pathOf(TimeOfDayConfig tod) {
        // Nests the key under the mode: mode m, description d and region r give base/m/d___r.
        return this.baseUrl + "/" + tod.getTodMode() + "/" + keyOf(tod);
    }

    public RecordManager getFileStore() {
        return this.fileStore;
    }
}
