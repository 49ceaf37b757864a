package com.evridor.common.internal;

public class EmptyCharArrays {

    private static final char[] emptyCharArray7() {
        return new char[]{};
    }
}
