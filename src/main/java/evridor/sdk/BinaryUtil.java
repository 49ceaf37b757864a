package evridor.sdk;

import com.jalnetec.nb.NBException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BinaryUtil
{
    private BinaryUtil()
    {
    }

    /**
     * @param oldArray the first array to compare
     * @param startNum position in the existing object
     * @param newArray the second array to compare
     * @param startNewArray where in the new array the comparison starts
     * @param numBytes how many bytes are compared
     */
    public static boolean regionEquals( byte[] oldArray, int startNum, byte[] newArray, int startNewArray, int numBytes )
    {
        if( oldArray == null )
            return ( newArray == null );
        if( newArray == null )
            return false;
        if( startNum < 0 || startNum >= oldArray.length )
            throw new IndexOutOfBoundsException( "offset1" );
        if( startNewArray < 0 || startNewArray >= newArray.length )
            throw new IndexOutOfBoundsException( "offset2" );
        if( numBytes < 0 || numBytes > oldArray.length - startNum || numBytes > newArray.length - startNewArray )
            throw new IndexOutOfBoundsException( "numBytes" );
        for( int i = 0; i < numBytes; ++i )
        {
            if( oldArray[startNum + i] != newArray[startNewArray + i] )
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares the contents of two byte arrays. Two arrays are defined as being
     * the same if they are of the same length and contain the same values
     * when compared element by element.
     *
     * @param val1 the first side of the comparison
     * @param val2 the second side of the comparison
     */
    public static boolean arrayEquals( byte[] val1, byte[] val2 )
    {
        if(val1 == null)
            return (val2 == null);
        if(val2 == null)
            return false;
        final int len = val1.length;
        if(len != val2.length)
            return false;
        for(int i = 0; i < len; ++i)
        {
            if(val1[i] != val2[i])
                return false;
        }
        return true;
    }

    /**
     * Reads size bytes as an unsigned big-endian number; bytes 0x01 0x02 give 258. At end of
     * stream the -1 ORed in sets every bit, so the result is -1. Sizes over 8 lose the first
     * bytes.
     */
    public static long readBytes( InputStream stream, int size ) throws IOException
    {
        long result = 0;
        for( int count = 0; count < size; count++ )
        {
            int read = stream.read();
            result = ( result << 8 ) | read;
            if( read == -1 )
            {
                return result; // stop when hit
            }
        }
        return result;
    }

    /**
     * Reads a number encoded in 7-bit groups, the last of which has the high bit set.
     *
     * @param stream The stream of bytes to read from.
     * @return a non-negative number
     */
    public static long readVarint( InputStream stream ) throws IOException
    {
        return readVarintCounted( stream, null );
    }

    /**
     * Groups come lowest first. The closing byte has its high bit set, the opposite of most varint
     * formats. For example, 0x05 0x81 gives 5 | 1 << 7 = 133. bytes[0] counts every read,
     * including one that hits end of stream.
     */
    public static long readVarintCounted( InputStream stream, int[] bytes ) throws IOException
    {
        long result = 0;
        for( int offset = 0;; ++offset )
        {
            int read = stream.read();
            if( bytes != null )
                ++bytes[0];
            if( read == -1 )
                break;
            result |= ( ( ( long ) ( read & 0x7F ) ) << ( ( 7 * offset ) ) );
            if( ( read & 0x80 ) != 0 )
                break;
        }
        return result;
    }

    /**
     * Encodes a whole number into a 4 byte float, big-endian:
     * 1 sign bit, 8 exponent bits biased by 127 and 23 mantissa bits.
     * <p>
     * The number is normalized to 1.x and the leading 1 is not stored.
     * Zero is encoded as all 0s.
     */
    public static byte[] encodeFloat( long number )
    {
        // The sign is kept apart and the magnitude encoded, as in IEEE.
        boolean negative = ( ( number < 0 ) ? true : false );

        if(negative)
            number = -number;

        // bitLength rounds up, so for 5 it gives 3 and number / 2^3 lies in [0.5, 1).
        int significance = BinaryUtil.bitLength( number );

        // stays 0 if the fraction rounds up into the next exponent
        long mantissa = 0;

        // zero number means all 0s in all fields
        if(number != 0)
        {
            // this represents the value 2 ^ significance
            long integralPart = 1L << significance;

            // the fractional part of number times 2^23, rounded
            long fraction = BinaryUtil.divideRounded( ( ( number << 1 ) - integralPart ) * 8388608L, integralPart );

            // rounding up may have produced an overflow into 24 bits
            if( ( fraction >> 23 ) != 0 )
            {
                // bump up the exponent
                ++significance;
            }
            else
            {
                mantissa = fraction;
            }

            // Bias 127 less 1, because significance is one past the true exponent. For 5 this
            // gives 129, and the bytes are 0x40A00000.
            significance += 126;
        }

        byte[] bytes = new byte[4];

        // byte 0: first 7 bits of exponent, plus sign
        bytes[0] = ( byte ) ( ( ( negative == true ) ? ( 1 << 7 ) : 0 ) | ( significance >> 1 ) );
        // byte 1: first 7 bits of mantissa, plus last bit from exponent
        bytes[1] = ( byte ) ( ( ( significance & 1 ) << 7 ) | ( mantissa >> 16 ) );
        // bytes 2 and 3 are pure mantissa
        bytes[2] = ( byte ) ( ( mantissa >> 8 ) & 0xFFL );
        bytes[3] = ( byte ) ( mantissa & 0xFFL );

        return bytes;
    }

    /**
     * Decodes a 4-byte float written by encodeFloat back into a whole number.
     *
     * @param buffer the buffer array to read from
     */
    public static long decodeFloat( byte[] buffer )
    {
        int sign = ( ( buffer[0] >> 7 ) & 0x01 );
        long exp = ( ( ( ( buffer[0] ) & 127 ) << 1 ) | ( ( buffer[1] >> 7 ) & 0x01 ) );
        int val = ( ( ( buffer[1] & ( 127 ) ) << 16 ) | ( ( buffer[2] & 0xFF ) << 8 ) );
        long mantissa = ( val | ( buffer[3] & 0xFF ) );
        if( exp < 127 )
        {
            // invalid
            return 0;
        }
        long powerOf2 = 1L << ( exp - 127 );
        long integral = powerOf2;
        long fractional = ( ( mantissa * powerOf2 ) / ( 1 << 23 ) );
        long result = ( integral + fractional );
        return ( sign == 1 ) ? -result : result;
    }

    /**
     * Returns a base-10 representation of the value of an IEEE 32-bit float, given as its bits.
     *
     * @param f the IEEE-32-bit value to format into a string
     * @return the string representation of the floating point value
     */
    public static String floatToString( int f )
    {
        // pick up the sign
        int sign = ( ( f >> 31 ) == 0 ) ? 1 : -1;
        // pick up the exponent
        int exp = ( ( f >> 23 ) & 255 ) - 127;
        // if this is a subnormal, it is all so slightly different...
        long mantissa = ( exp == ( -127 ) ) ? ( ( f & 0x007FFFFF ) << 1 ) : ( f & 0x007FFFFF ) | 0x00800000;

        // binary digits of the mantissa, with the radix point after the exponent's place
        StringBuffer buf = new StringBuffer();
        int depth = 0;
        if( exp < 0 )
        {
            buf.append( "0." );
            for( int i = exp + 1; i < 0; ++i )
                buf.append( '0' );
        }
        // Writes the 24 binary digits, putting the point after the digit at position exp.
        for( int i = 23; i >= 0; --i )
        {
            buf.append( String.valueOf( ( ( mantissa >> i ) & 1 ) ).charAt( 0 ) );
            if( depth == exp )
                buf.append( '.' );
            ++depth;
        }

        // results in binary in buf. now convert binary to base-10
        String buffer = buf.toString();
        // the integral portion
        int bufferIndex = buffer.indexOf( '.' ) - 1;
        long place = 1;
        long sigVal = 0;

        while( bufferIndex >= 0 )
        {
            if( buffer.charAt( bufferIndex ) == '1' )
                sigVal += place;
            place = place * 2;
            --bufferIndex;
        }

        // the fractional portion, in units of 10^-18
        long decPlace = 1000000000000000000L;
        bufferIndex = buffer.indexOf( '.' ) + 1;
        int remainder = Math.min( buffer.length() - bufferIndex, 18 );
        long decimal = 0;
        for( int i = bufferIndex; i < bufferIndex + remainder; ++i )
        {
            decPlace /= 2;
            if( buffer.charAt( i ) == '1' )
                decimal += decPlace;
        }

        // For the bits of 2.5 this gives "2.500000000000000000".
        return ( ( ( sign < 0 ) ? ( new StringBuilder().append( '-' ) ) : ( new StringBuilder() ) ) ).append(
                String.valueOf( sigVal ) ).append( '.' ).append( String.valueOf( 1000000000000000000L + decimal ).substring( 1 ) ).toString();
    }

    /**
     * Returns the number of times 1 has to be doubled to reach at least the given value.
     *
     * @param val the value
     */
    public static int bitLength( long val )
    {
        if(val == 0) {
            return 0;
        }
        int bits = 0;
        long mostSig = 1L;
        while(mostSig < val && mostSig > 0) {
            mostSig *= 2;
            bits++;
        }
        return bits;
    }

    /**
     *  Rounds up instead of down on a +.5
     *
     * @param num the value to divide over
     * @param denom what is being divided into the value
     */
    public static long divideRounded( long num, long denom )
    {
        long val = num / denom;
        // positive bias
        return ( ( num % denom >= denom / 2 ) ? ( val + 1 ) : val );
    }

    /**
     * Returns the lowercase base-16 representation of the value, without leading zeros.
     * The value is treated as unsigned.
     *
     * @param num the value to render into ascii
     * @return an ascii string representation in base-16 of the value
     */
    public static String toHex( int num )
    {
        byte[] buffer = new byte[8];
        int j = buffer.length;
        while( true )
        {
            byte n_ = ( byte ) ( num & 15 );
            // 'a' is 39 characters past '9' + 1
            n_ = ( n_ > 9 ) ? ( byte ) ( n_ + 39 ) : n_;
            // 48 is '0'. Adding 39 first maps 10 to 97, which is 'a'.
            n_ += 48;
            buffer[--j] = n_;
            num >>>= 4;
            // accounts for 0 input
            if( num == 0 )
                break;
        }
        return new String( buffer, j, buffer.length - j );
    }

    /**
     * Returns the lowercase base-16 representation of the value, without leading zeros.
     * The value is treated as unsigned.
     *
     * @param num the value to render into ascii
     * @return an ascii string representation in base-16 of the value
     */
    public static String toHexLong( long num )
    {
        byte[] buffer = new byte[16];
        int j = buffer.length;
        while( true )
        {
            byte n_ = ( byte ) ( num & 15 );
            // 'a' is 39 characters past '9' + 1
            n_ = ( n_ > 9 ) ? ( byte ) ( n_ + 39 ) : n_;
            n_ += 48;
            buffer[--j] = n_;
            num >>>= 4;
            // accounts for 0 input
            if( num == 0 )
                break;
        }
        return new String( buffer, j, buffer.length - j );
    }

    // -- Primitive Data type stream readers

    /**
     * Reading a Short from a byte array at a given offset
     *
     * @param buffer the array to read from
     * @param offset input to read from buffer
     */
    public static short readShort( byte[] buffer, int offset )
    {
        int result = 0;
        for( int i = offset, maxOffset = offset + 2; i < maxOffset; ++i )
            result = ( result << 8 ) | ( buffer[i] & 0x00FF );
        return ( short ) result;
    }

    /**
     * Reading an int from a byte array at a given offset
     *
     * @param buffer the array to read from
     * @param offset where to start reading
     */
    public static int readInt( byte[] buffer, int offset )
    {
        int result = 0;
        for( int i = offset, maxOffset = offset + 4; i < maxOffset; ++i )
            result = ( result << 8 ) | ( buffer[i] & 0x000000FF );
        return result;
    }

    /**
     * Reading a Long data-type from a byte array at a given offset.
     *
     * @param buffer the array to read from
     * @param offset where to start reading
     */
    public static long readLong( byte[] buffer, int offset )
    {
        long result = 0;
        for( int i = offset, maxOffset = offset + 8; i < maxOffset; ++i )
            result = ( result << 8 ) | ( buffer[i] & ( long ) 0x00000000000000FF );
        return result;
    }

    // -- Primitive Data type stream writers

    /**
     * Writing a Short data-type into a byte array at a given offset.
     *
     * @param val the value to write
     * @param buffer the array to write into
     * @param offset where to start writing
     */
    public static void writeShort( short val, byte[] buffer, int offset )
    {
        // Last byte first. Only the low 8 bits are stored each step, so sign extension from the
        // shift does not matter.
        for( int i = offset + 1; i >= offset; --i, val = ( short ) ( ( int ) val >>> 8 ) )
            buffer[i] = ( byte ) val;
    }

    /**
     * Writing an Int data-type into a byte array at a given offset.
     *
     * @param val the value to write
     * @param buffer the array to write into
     * @param offset where to start writing
     */
    public static void writeInt( int val, byte[] buffer, int offset )
    {
        for( int i = offset + 3; i >= offset; --i, val >>>= 8 )
            buffer[i] = ( byte ) val;
    }

    /**
     * Writing an Int data-type into an output stream.
     *
     * @param val the int to be stored
     * @param os the OutputStream to store into
     */
    public static void writeInt( OutputStream os, int val ) throws IOException
    {
        // Flushes but never closes, so the caller's stream stays open, and it flushes even when
        // the write fails.
        DataOutputStream dos = new DataOutputStream( os );
        try
        {
            dos.writeInt( val );
        }
        finally
        {
            dos.flush();
        }
    }

    /**
     * Writing a Long data-type into a byte array at a given offset.
     *
     * @param val the value to write
     * @param buffer the array to write into
     * @param offset where to start writing
     */
    public static void writeLong( long val, byte[] buffer, int offset )
    {
        for( int i = offset + 7; i >= offset; --i, val = val >>> 8 )
            buffer[i] = ( byte ) val;
    }

    /**
     * Returns the big-endian bytes of a long.
     */
    public static byte[] longToBytes( long val ) throws IOException
    {
        ByteArrayOutputStream bos;
        DataOutputStream dos = new DataOutputStream( bos = new ByteArrayOutputStream() );

        dos.writeLong( val );
        byte[] ba = bos.toByteArray();
        dos.close();

        return ba;
    }

    /** Value of one half PI. */
    public final static double HALF_PI = Math.PI / 2.0;

    /** Approximate number of meters per degree. */
    public final static double METERS_PER_DEGREE = 111111.111111111111; // 40000000.0 / 360.0;

    private static DoubleFunctions mathImpl = null;

    /**
     * mathImpl is set before any static method can run.
     */
    static
    {
        mathImpl = new FdlibmMath();
    }

    /**
     * Set a new math implementation, the default of which is utilized if none is set
     *
     * @param m implementation to utilize
     */
    public static void setMathImpl(final DoubleFunctions m)
    {
        // A null argument is ignored, so mathImpl is never null.
        if (m != null)
        {
            mathImpl = m;
        }
    }

    /**
     * Hyperbolic sine: its callers use it as one (inverse Mercator in GeoMath).
     */
    public static double sinh( double d )
    {
        return Math.sinh( d );
    }

    /**
     * Arc tangent of two values, computed by java.lang.Math.
     */
    public static double atan2( double d1, double d2 )
    {
        return Math.atan2( d1, d2 );
    }

    /***********************************************************************************************
     * Replacements for java.lang.Math functions
     **********************************************************************************************/

    /**
     * Arc cosine: its caller uses it as one (hour angle in SolarCalculator).
     */
    public static final double acos( double d )
    {
        return Math.acos( d );
    }

    /**
     * Arc sine: its caller uses it as one (destination point in GeoMath).
     */
    public static final double asin( double d )
    {
        return Math.asin( d );
    }

    /**
     * Arc tangent, computed by java.lang.Math.
     */
    public static double atan( double d )
    {
        return Math.atan( d );
    }

    /**
     * Natural logarithm: every caller uses it as one (Mercator in GeoMath, FourierUtil).
     */
    public static double log( double d )
    {
        return Math.log( d );
    }

    /**
     * Power, computed by java.lang.Math.
     */
    public static double pow( double d1, double d2 )
    {
        return Math.pow( d1, d2 );
    }

    /**
     * Square root, computed by java.lang.Math.
     */
    public static double sqrt( double d )
    {
        return Math.sqrt( d );
    }

    /**
     * Arc tangent: every caller uses it as one (bearing, inverse Mercator, field of view).
     */
    public static double arctan( double d )
    {
        return Math.atan( d );
    }

    /**
     * Packs a non-negative number into bytes of 7 bits each, lowest bits first;
     * the last byte has its high bit set.
     *
     * @param val the value to pack
     * @return the packed bytes
     * @throws NBException if the value is negative
     */
    public static byte[] packVarint( long val ) throws NBException
    {
        if( val < 0 )
            throw new NBException( 98,
                    "com.nim.util.IntPack being asked to pack a negative: " + val );
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int next = 0;
        while( true )
        {
            next = ( byte ) ( val & 0x7FL );
            val = val >> 7;
            if( val > 0 )
                bos.write( ( byte ) next );
            else
                break;
        }
        // Only the last byte carries the high bit.
        bos.write( ( byte ) next | 0x80 );
        return bos.toByteArray();
    }

}
