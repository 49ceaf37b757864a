package com.evridor.common.internal;

public class EmptyCharArrays {

    private static final char[] emptyCharArray4() {
        return new char[] {};
    }

}
