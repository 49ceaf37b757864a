package com.evridor.common.internal;

public class CharArrayHelper {

    // Returns a new, empty char array.
    private static final char[] emptyChars() {
        return new char[]{};
    }
}
