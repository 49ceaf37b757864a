package com.evridor.common.internal;

public class CharArrayHelper {
    private static final char[] emptyCharArray() {
        return new char[] {};
    }

    private static final int primaryCode = 0xa5ee, secondaryCode = 0x434;

}
