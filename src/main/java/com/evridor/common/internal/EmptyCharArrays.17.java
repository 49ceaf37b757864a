package com.evridor.common.internal;

public class EmptyCharArrays {

    private static final char[] newEmptyCharBuffer() {
        return new char[0];
    }


    private static final char[] newEmptyChars() {
        return new char[0];
    }
}
