package com.jalnetec.binary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * I/O Class for strings that are stored as strings terminated by a zero byte.
 * This handles any needed conversion to and from byte arrays
 */
public class CStringIo {

	/**
	 * Unrolls and writes the string, appending a null byte afterward.
	 * @param str Java string.
	 * @param out the block output stream.
	 */
	public static void writeCString( String str, OutputStream out) throws IOException {
		// A null string writes nothing, not even the terminator. getBytes uses the platform
		// default charset.
		if ( str == null)
			return;
		out.write( str.getBytes());
		out.write( 0);
	}

	/**
	 * Writes the string into exactly length bytes: shorter strings are padded with zero
	 * bytes, longer ones are cut so that the last byte written is zero.
	 * @param str Java string.
	 * @param out the block output stream.
	 */
	public static void writeFixedString( String str, OutputStream out, int length) throws IOException {
		// Example with length 4: "ab" gives a b 0 0, while "abc" and "abcdef" both give a b c 0. A
		// null string writes nothing.
		if ( str == null)
			return;
		byte[] bytes = str.getBytes();
		if ( bytes.length < (length-1)) {
			out.write( bytes);

			for( int i = bytes.length; i < length; i++)
				out.write( 0);
		}
		else {
			out.write( bytes, 0, length-1);
			out.write( 0);
		}
	}

	/**
	 * Returns the number of bytes read so far, including terminators.
	 * @return Int count of bytes read
	 */
	public int getBytesRead() {
		return bytesRead;
	}

	/**
	 * Reads a zero-terminated string.
	 * @return the string, or null if it is empty
	 */
	public String readCString( InputStream in) throws IOException {

		// Returns null both for an empty string and at end of stream before any byte. A stream
		// that ends without a terminator returns the bytes read so far.
		int b;

		ByteArrayOutputStream out = new ByteArrayOutputStream();

		try {
			while( (b = in.read()) != -1) {
				// Counts the terminator too, and the count accumulates across calls on this
				// instance.
				bytesRead++;
				// check for terminator
				if ( b == 0) break;
				out.write( b);
			}
		} finally {
			out.flush();
			out.close();
		}

		byte[] byteArr = out.toByteArray();

		String rtnStr = null;

		if ( byteArr.length > 0) {
			rtnStr = new String( byteArr);
		}

		return rtnStr;
	}

	private int bytesRead = 0;
}
