package com.evridor.common.internal;

public class CharArrayHelper {

    private static final char[] emptyCharArray16() {
        return new char[]{};
    }
}
