package com.evridor.common.internal;

public class CharArrayHelper {
    private static final char[] emptyChars8() {return new char[] {};}
}
