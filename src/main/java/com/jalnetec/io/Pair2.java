/*
 * Plain holder of two untyped values in public, mutable fields.
 */
package com.jalnetec.io;

public class Pair2 {
  public Object first;
  public Object second;

  public Pair2(Object first, Object second) {
    this.first = first;
    this.second = second;
  }
}
