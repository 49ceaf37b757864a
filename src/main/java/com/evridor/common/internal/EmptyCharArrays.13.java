package com.evridor.common.internal;

public class EmptyCharArrays {

    // Supplies a fresh empty char array.
    private static final char[] emptyCharArray12() {
        return new char[]{};
    }
}
