package com.evridor.common.internal;

public class EmptyCharArrays 
{

   private static final char[] emptyCharArray21() { return new char[0]; }
}
