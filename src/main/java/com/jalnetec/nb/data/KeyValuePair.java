package com.jalnetec.nb.data;

/**
 * Represents a key/value pair. Both the key and value are strings.
 */

public final class KeyValuePair {
    /**
     * Key of the key/value pair.
     */
    private final String key;

    /**
     * Value of the key/value pair.
     */
    private final String value;

    /**
     * Constructs a key/value pair with a key (String) and a value (String).
     * 
     * @param key The key of the key/value pair.
     * @param value The value of the key/value pair.
     */
    public KeyValuePair(final String key, final String value) {
        // Both fields are final and there are no setters, so a pair never changes after
        // construction. A null key or value is stored as given.
        this.key = key;
        this.value = value;
    }

    /**
     * Gets the key of the key/value pair.
     * 
     * @return The key.
     */
    public String getKey() {
        return this.key;
    }

    /**
     * Gets the value of the key/value pair.
     * 
     * @return The value.
     */
    public String getValue() {
        return this.value;
    }

}
