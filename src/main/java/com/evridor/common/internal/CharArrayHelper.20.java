package com.evridor.common.internal;

public class CharArrayHelper {


  private static final char[] emptyCharArray17() {
    final char c[] = {};
    return c;
  }

}
