package com.evridor.common.internal;

public class EmptyCharArrays {

    // Returns a new zero-length char array.
    private static final char[] emptyChars2() {
        return new char[]{};
    }
}
