/*
 * Caps reading from the wrapped reader at a fixed byte count and reports EofException once the
 * count is used up.
 */
package com.jalnetec.io;

public class LengthLimitedReader extends ForwardingReader {
	private int length;
	private int remaining;
	
	public LengthLimitedReader(AbstractByteReader wrapped, int length) {
		super(wrapped);
		
		if (length < 0) {
			throw new IllegalArgumentException("negative length");
		}
		
		this.length = length;
		remaining = length;
	}
	
	protected int readInto(byte[] buf, int off, int len) 
	throws EofException, IoStreamException {
		if (remaining == 0) {
			throw new EofException();
		}
		
		// Asks for no more than remains: with 4 bytes left and a 500-byte buffer, only 4 are
		// requested.
		int mayRead = remaining < len ? remaining : len;
		int didRead = super.readInto(buf, off, mayRead);
		
		remaining -= didRead;
		
		if (remaining < 0) {
			throw new IllegalStateException("negative number of bytes left");
		}

		return didRead;
	}
	
	public float getProgress() {
		// With length 0 this divides zero by zero and yields NaN.
		return (float)(length - remaining)/length;
	}
	
	public int getLength() {
		return length;
	}
}
