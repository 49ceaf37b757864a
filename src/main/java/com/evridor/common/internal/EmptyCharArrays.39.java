package com.evridor.common.internal;

public class EmptyCharArrays {

    private static final char[] emptyChars() {
        return new char[]{};
    }
}
