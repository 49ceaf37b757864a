/*
 * Unchecked error raised when a stored attribute has the wrong byte length.
 */
package com.jalnetec.binary2;

public class AttributeLengthException extends BinaryException {

    public AttributeLengthException(String msg) {
        super(msg);
    }
}
