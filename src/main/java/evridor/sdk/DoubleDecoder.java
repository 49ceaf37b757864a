/*
 * Declares one method that decodes a byte array into a double.
 */
package evridor.sdk;

public interface DoubleDecoder {

    double decode(byte[] bytes);
}
