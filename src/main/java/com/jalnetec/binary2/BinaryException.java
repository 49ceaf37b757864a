/*
 * Unchecked base exception for attribute decoding errors, extended by AttributeLengthException.
 */
package com.jalnetec.binary2;

public class BinaryException extends RuntimeException {
    public BinaryException(String msg) {
        super(msg);
    }
}
