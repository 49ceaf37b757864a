package com.evridor.common.internal;

public class CharArrayHelper {

    private static final char[] emptyChars7() {
        return new char[]{};
    }
}
