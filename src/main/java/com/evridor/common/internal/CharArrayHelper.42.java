package com.evridor.common.internal;

public class CharArrayHelper {

    private final static char[] emptyCharArray34() {
        return new char[]{};
    }
}
