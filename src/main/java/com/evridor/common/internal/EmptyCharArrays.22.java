package com.evridor.common.internal;

public class EmptyCharArrays {

    private static final char[] emptyCharArray17() {
        return new char[]{};
    }
}
