/*
 * Caps how many bytes can be read from the wrapped stream, counting remaining down and reporting
 * end of stream once it reaches zero.
 */
package com.jalnetec.io;

import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends ForwardingInputStream
{
	private long remaining;

	public LimitedInputStream( InputStream inputStream, long sizeLimit )
	{
		super(inputStream);
		if ( sizeLimit < 0 ) throw new IllegalArgumentException( "sizeLimit is negative: " + sizeLimit );
		remaining = sizeLimit;
	}

	public int read() throws IOException
	{
		if ( remaining == 0 ) return -1;

		int n = super.read();

		if ( n != -1 ) --remaining;
		return n;
	}

	public int read( byte[] buffer, int offset, int length ) throws IOException
	{
		if ( remaining == 0 ) return -1;

		// The request is shrunk to what is left: with 3 remaining, asking for 10 reads at most 3,
		// and only positive counts are subtracted.
		int count = super.read( buffer, offset, length > remaining ? (int)remaining : length );
		if ( count > 0 ) remaining -= count;
		return count;
	}
}
