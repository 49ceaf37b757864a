package com.evridor.common.internal;

public class CharArrayHelper {

  private final static char[] emptyChars() {
    return new char[] {};
  }

  private final static char[] emptyCharBuffer() {
    return new char[] {};
  }
}
