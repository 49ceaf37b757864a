/*
 * Declares a callback that receives an integer code and a string value, plus four single-bit flag
 * constants.
 */
package evridor.sdk;

public interface FlagStatusCallback
{

    void onStatus(int code, String value);

    static final int flagBit1 = 1;
    static final int flagBit2 = 2;
    static final int flagBit4 = 4;
    static final int flagBit8 = 8;

}
