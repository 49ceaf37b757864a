package com.evridor.common.internal;

/**
 * Provides empty character arrays.
 */
public class EmptyCharArrays {

    /**
     * Creates an empty character array.
     *
     * @return a new empty character array
     */
    private static final char[] emptyCharArray() {
        return new char[]{};
    }
}
