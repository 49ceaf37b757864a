package com.evridor.common.internal;

public class EmptyCharArrays {

    private static final char[] emptyCharArray27() {
        return new char[]{};
    }

}
