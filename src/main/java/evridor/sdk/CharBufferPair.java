package evridor.sdk;

/**
 * Contract for objects that expose two character arrays, a primary one and a secondary one.
 */
public interface CharBufferPair {

    char[] getPrimaryChars();
    char[] getSecondaryChars();

}
