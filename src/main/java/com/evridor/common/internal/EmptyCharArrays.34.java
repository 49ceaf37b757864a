package com.evridor.common.internal;

public class EmptyCharArrays
{
    private static final char[] emptyCharArray28()
    {
        char[] tmp = new char[] { };
        return tmp;
    }
}
