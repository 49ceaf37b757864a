package com.evridor.common.internal;

public class EmptyCharArrays {

    private static final char[] emptyChars4() { return new char[]{}; }
}
