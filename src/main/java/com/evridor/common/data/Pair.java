package com.evridor.common.data;

import com.evridor.common.LTKObject;

/**
 * The setters are package-private, so outside this package a Pair cannot be changed after
 * construction.
 */
public class Pair implements LTKObject {

    private com.jalnetec.nb.data.Pair internal;

    /**
     * Constructs a <code>Pair</code> object wrapping an internal pair.
     */
    public Pair(Object object) {
        // The argument must be a navbuilder Pair, or the cast throws ClassCastException. It is
        // stored by reference, so setKey and setValue change the caller's object as well.
        internal = (com.jalnetec.nb.data.Pair) object;
    }

    /**
     * Constructs a <code>Pair</code> object with two strings. The strings are not checked
     * for correctness.
     * 
     * @param key the pair identifier.
     * @param value the pair value.
     */
    public Pair(String key, String value) {
        // Key and value are passed through without any null or format check.
        internal = new com.jalnetec.nb.data.Pair(key, value);
    }

    /**
     * Returns the object encapsulated by this object
     */
    @Override
    public Object getInternalObject() {
        return internal;
    }

    /**
     * Returns the identifier string of this <code>Pair</code> object.
     * 
     * @return the identifier string of this <code>Pair</code> object.
     */
    public String getKey() {
        return internal.getKey();
    }

    /**
     * Returns the component string of this <code>Pair</code> object.
     * 
     * @return the component string of this <code>Pair</code> object.
     */
    public String getValue() {
        return internal.getValue();
    }

    /**
     * Sets the identifier string of this <code>Pair</code> object.
     * 
     * @param key the identifier of the pair.
     */
    void setKey(String key) {
        internal.setKey(key);
    }

    /**
     * Sets the value string in this <code>Pair</code> object.
     * 
     * @param value the value of the pair.
     */
    void setValue(String value) {
        internal.setValue(value);
    }

    /**
     * Returns the key/value pair in human readable format
     */
    @Override
    public String toString() {
        return internal.toString();
    }

}
