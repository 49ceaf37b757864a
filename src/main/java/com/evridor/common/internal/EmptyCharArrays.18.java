package com.evridor.common.internal;

public class EmptyCharArrays {

    private static final char[] emptyCharArray15() {
        return new char[] {};
    }
}
