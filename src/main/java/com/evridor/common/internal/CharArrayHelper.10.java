package com.evridor.common.internal;

public class CharArrayHelper {

    private static final char[] emptyCharArray9() {
        return new char[]{};
    }
}
