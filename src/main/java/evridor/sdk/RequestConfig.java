/*
 * A mutable holder for request settings: a storage connection factory, two name arrays, a limit, a
 * config manager and a scheduled-task listener. Setters store what they are given without checks.
 * The limit is 0 until setLimit is called, and the other fields are null until set.
 */
package evridor.sdk;

import com.jalnetec.nb.tile.unifiedmap.config.ConfigManager;
import com.jalnetec.pal.connection.ConnectionFactory;

public class RequestConfig {
    private ConnectionFactory storage;
    private String[] names;
    private String[] altNames;
    private int limit;
    private ConfigManager configManager;
    private ScheduledTask listener;

    public RequestConfig() {}

    public ConnectionFactory getStorage() {
        return storage;
    }

    public void setLimit (int limit) {
        this.limit = limit;
    }

    public void setConfigManager (ConfigManager configManager) {
        this.configManager = configManager;
    }

    public void setStorage (ConnectionFactory storage) {
        this.storage = storage;
    }

    public void setListener (ScheduledTask listener) {
        this.listener = listener;
    }

    /**
     * The array is kept by reference, so later changes by the caller show through getNames.
     */
    public void setNames (String [] names) {
        this.names = names;
    }

    public void setAltNames (String [] names) {
        this.altNames = names;
    }

    public String [] getNames () {
        return names;
    }

    public String [] getAltNames () {
        return altNames;
    }

    public int getLimit () {
        return limit;
    }

    public ConfigManager getConfigManager() {
        return this.configManager;
    }

    public ScheduledTask getListener () {
        return listener;
    }
}
