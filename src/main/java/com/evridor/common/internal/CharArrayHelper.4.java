package com.evridor.common.internal;

public class CharArrayHelper {
    private static final char[] emptyCharArray4() {
        return new char[] {};
    }

}
