package com.evridor.common.internal;

public class CharArrayHelper {

    // Returns a new empty char array.
    private static final char[] emptyCharArray6(){
        return new char[]{};
    }
}
