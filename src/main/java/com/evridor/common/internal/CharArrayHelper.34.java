package com.evridor.common.internal;

public class CharArrayHelper {

    /**
     * Returns an empty char array.
     */
    private static final char[] emptyChars6() {
        return new char[] {};
    }

}
