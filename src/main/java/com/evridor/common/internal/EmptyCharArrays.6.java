package com.evridor.common.internal;

public class EmptyCharArrays {

    private final static char[] emptyCharArray6() {
        return new char[] {};
    }

}
