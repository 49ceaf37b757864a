package com.evridor.common.internal;

public class CharArrayHelper {

    /**
     * Returns an empty array of chars
     * @return Empty array of char
     */
    private static final char[] emptyCharArray13(){
        return new char[] {};
    }
}
