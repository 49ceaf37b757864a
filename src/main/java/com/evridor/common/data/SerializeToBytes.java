package com.evridor.common.data;

/**
 * Data that can be written as bytes.
 */
public interface SerializeToBytes {

    byte[] toByteArray();
}
