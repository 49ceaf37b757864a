package com.evridor.common.internal;

public class CharArrayHelper {

    // Returns a new, empty character array.
    private static final char[] emptyCharArray() {
        return new char[]{};
    }
}
