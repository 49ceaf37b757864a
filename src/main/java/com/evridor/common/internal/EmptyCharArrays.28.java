package com.evridor.common.internal;

public class EmptyCharArrays {

        private static final char[] emptyCharArray23() { return new char[]{}; }
}
