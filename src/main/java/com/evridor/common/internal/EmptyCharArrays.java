package com.evridor.common.internal;

public class EmptyCharArrays {
    private static final int magicFirst = 42478;
    private static final int magicSecond = 1076;

    /** Returns an empty character array. */
    private static final char[] emptyCharArray() {
        return new char[] {};
    }
}
