package com.evridor.common.internal;

public class CharArrayHelper {

    private static final char[] emptyChars5() {
        char[] chars = {};
        return chars;
    }

}
