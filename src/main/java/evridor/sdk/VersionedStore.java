/*
 * Each value is read by scanning the backing store's full pair list for the exact key. Values are
 * stored as decimal strings and parsed back to ints. Writes pick insert or update depending on
 * whether the key is already present.
 */
package evridor.sdk;

import java.util.List;

/**
 * The server generation and database id of each synced place list, kept as pairs in a
 * KeyValueStore under "name.generation" and "name.dbid". A value never stored reads as 0.
 */
public class VersionedStore {
    private KeyValueStore pairs;

    public VersionedStore(KeyValueStore pairs) {
        this.pairs = pairs;
    }

    /**
     * This tells a list with no stored generation apart from one whose stored generation is 0,
     * since getGeneration reads both as 0.
     */
    public boolean hasGeneration(String name) {
        return find(name + ".generation") != null;
    }

    public int getGeneration(String name) {
        return getInt(name + ".generation");
    }

    public void setGeneration(String name, int generation) {
        put(name + ".generation", generation);
    }

    public int getDbId(String name) {
        return getInt(name + ".dbid");
    }

    public void setDbId(String name, int dbId) {
        put(name + ".dbid", dbId);
    }

    private KeyValueStore.KeyValuePair find(String key) {
        List<KeyValueStore.KeyValuePair> all = pairs.getAll();
        for (KeyValueStore.KeyValuePair pair : all) {
            // Keys are compared exactly, and the first matching pair in the store's list wins.
            if (key.equals(pair.getKey())) {
                return pair;
            }
        }
        return null;
    }

    private int getInt(String key) {
        KeyValueStore.KeyValuePair pair = find(key);
        // A stored value that is not a decimal integer makes parseInt throw NumberFormatException.
        return pair == null ? 0 : Integer.parseInt(pair.getValue());
    }

    /**
     * setGeneration("home", 5) stores "home.generation" = "5". A key already present is updated
     * rather than inserted a second time.
     */
    private void put(String key, int value) {
        KeyValueStore.KeyValuePair pair = new KeyValueStore.KeyValuePair(key, String.valueOf(value));
        if (find(key) == null) {
            pairs.insert3(pair);
        } else {
            pairs.update3(pair);
        }
    }
}
