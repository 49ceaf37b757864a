package com.evridor.common.internal;

public class EmptyCharArrays {
  // Returns an empty char array.
  private static final char[] emptyCharArray22() {
    return new char[] {};
  }
}
