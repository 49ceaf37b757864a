package evridor.sdk;

public class ByteSwap
{
    private ByteSwap()
    {
        // This constructor declared so that it cannot be instantiated. This
        // class isn't meant to be instantiated - all the functions in it are
        // static.
    }

    /**
     * This function swaps the bytes of the double and returns the swapped
     * double. When we swap the bytes of double, we convert little-endian 
     * values to big-endian and vice-versa.
     * @param input double precision floating point value
     * @return the input with all bytes reversed
     */
    public static final double swapBytes( double input )
    {
        // Works on the raw bits. doubleToLongBits collapses every NaN to one canonical pattern, so
        // NaN inputs do not round-trip bit-exactly.
        return Double.longBitsToDouble( swapBytes( Double
                .doubleToLongBits( input ) ) );
    }

    /**
     * This function swaps the bytes of the float and returns the swapped float.
     * When we swap the bytes of float, we convert little-endian values to
     * big-endian and vice-versa.
     * @param input single precision floating point value
     * @return the input with all bytes reversed
     */
    public static final float swapBytes( float input )
    {
        // Same as for double: floatToIntBits canonicalizes NaN before the swap.
        return Float
                .intBitsToFloat( swapBytes( Float.floatToIntBits( input ) ) );
    }

    /**
     * This function swaps the bytes of the integer and returns the swapped
     * integers. When we swap the bytes of integer, we convert little-endian
     * values to big-endian and vice-versa.
     * @param input the input value
     * @return the swapped bytes
     */
    public static final int swapBytes( int input )
    {
        int nRet = 0;

        // Example: 0x12345678 becomes 0x78563412. Using += is fine because the four masked pieces
        // never overlap, so no carries occur.
        nRet += ( (input << 24) & 0xff000000 ); // Lower order byte
        nRet += ( (input << 8) & 0x00ff0000 );
        // The arithmetic shift copies the sign bit, but the mask removes those bits.
        nRet += ( (input >> 8) & 0x0000ff00 );
        nRet += ( (input >>> 24) & 0x000000ff ); // Higher order byte

        return nRet;
    }

    /**
     * This function swaps the bytes of the long element, and returns the
     * swapped long element. When we swap the bytes of long element, we convert
     * little-endian values to big-endian and vice-versa.
     * @param input the input value
     * @return the swapped bytes
     */
    public static final long swapBytes( long input )
    {
        long lRet = 0;

        // Example: 0x0102030405060708L becomes 0x0807060504030201L.
        lRet = ( ( (input << 56) & 0xff00000000000000L ) )
             | ( ( (input << 40) & 0xff000000000000L ) ) 
             | ( ( (input << 24) & 0xff0000000000L ) )
             | ( ( (input << 8)  & 0xff00000000L ) )
             | ( ( (input >> 8)  & 0xff000000L ) )
             | ( ( (input >> 24) & 0xff0000L ) )
             | ( ( (input >> 40) & 0xff00L ) )
             | ( (input >>> 56) & 0xffL );

        return lRet;
    }

    /**
     * This function swaps the bytes of the short element, and returns the
     * swapped short element. When we swap the bytes of short element, we
     * convert little-endian values to big-endian and vice-versa.
     * @param input the input value
     * @return the swapped bytes
     */
    public static short swapBytes( short input )
    {      
        // The short is sign-extended to int, and the 0xff mask removes the copied sign bits.
        // Example: (short)0x80FF becomes (short)0xFF80.
        return ( (short) ( ( ( input << 8 ) & 0xff00 ) | ( ( input >> 8 ) & 0xff ) ) );
    }
}
