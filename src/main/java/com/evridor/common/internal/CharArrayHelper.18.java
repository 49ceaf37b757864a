package com.evridor.common.internal;

public class CharArrayHelper {

    private static final char[] emptyCharArray15() {
        return new char[]{};
    }
}
