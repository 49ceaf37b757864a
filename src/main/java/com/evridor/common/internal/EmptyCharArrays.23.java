package com.evridor.common.internal;

public class EmptyCharArrays {

    private static final char[] emptyCharArray18() {
        return new char[] {};
    }

}
