package com.evridor.common.internal;

public class CharArrayHelper {

    private static final char[] emptyCharArray12() {
        return new char[]{};
    }
}
