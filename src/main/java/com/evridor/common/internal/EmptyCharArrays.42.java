package com.evridor.common.internal;

public class EmptyCharArrays {

    // Returns a new, empty char array.
    private static final char[] emptyChars() {
        return new char[]{};
    }
}
