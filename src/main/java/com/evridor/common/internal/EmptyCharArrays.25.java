package com.evridor.common.internal;

public class EmptyCharArrays {

    private static final char[] emptyCharArray20() {
        return new char[] {};
    }
}
