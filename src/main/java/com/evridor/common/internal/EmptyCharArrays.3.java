package com.evridor.common.internal;

public class EmptyCharArrays {

    /****************************************
     * PRIVATE METHODS
     ****************************************/
    private static final char[] emptyCharArray3() {
        return new char[] {};
    }
}
