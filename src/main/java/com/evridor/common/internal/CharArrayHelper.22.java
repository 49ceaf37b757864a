package com.evridor.common.internal;

public class CharArrayHelper {

    private static final char[] emptyCharArray19() {
        return new char[]{};
    }
}
