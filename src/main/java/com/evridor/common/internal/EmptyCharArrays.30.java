package com.evridor.common.internal;

public class EmptyCharArrays {

    // Returns a new, empty char array on each call.
    private static final char[] emptyCharArray() {
        return new char[]{};
    }
}
