/*
 * Passes reads through the wrapped reader and runs ByteComplement.complementRange in place over
 * exactly the bytes each read returned.
 */
package com.jalnetec.io;

import com.jalnetec.binary.ByteComplement;

public class ChecksumSource extends ForwardingReader {
	public ChecksumSource(AbstractByteReader source)
	{
		super(source);
	}

	protected int readInto (byte[] data, int offset, int length) throws EofException, IoStreamException
	{
		length = super.readInto(data, offset, length);
		ByteComplement.complementRange(data, offset, length);

		return length;
	}
}
