package com.evridor.common.internal;

public class EmptyCharArrays {
    private static final char[] emptyCharArray16() {
        return new char[] { /* EMPTY */ };
    }
	
}
