package com.jalnetec.binary;

/**
 * Static methods for complementing bytes in place, in ranges, or as a copy
 */
public class ByteComplement {
	/**
	 * Flips all bits of every byte in place; applying it twice restores the input.
	 */
	public static void complement( byte[] input) {
		complementRange( input, 0, input.length);
	}
	
	public static void complementRange( byte[] input, int start, int length) {
		for( int i = 0; i < length; i++)
			input[start + i] ^= 0xff;
	}
	
	/**
	 * Leaves the input untouched and returns a complemented copy.
	 */
	public static byte[] complementCopy( byte[] input) {
		byte[] output = new byte[ input.length];
		for( int i = 0; i < input.length; i++)
			output[i] =  (byte)(input[i]^0xff);

		return output;
	}
}
