package com.evridor.common.internal;

public class EmptyCharArrays {

    private static final char []newEmptyCharArray()
    {
        return new char[]{};
    }
}
