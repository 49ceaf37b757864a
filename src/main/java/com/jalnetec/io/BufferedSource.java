/*
 * Buffers reads from the wrapped reader: readInto copies out of a byte array that is refilled
 * through the parent's readInto only once it is empty, so each call returns at most the bytes left
 * in the buffer.
 */
package com.jalnetec.io;

public class BufferedSource extends ForwardingReader {
	private byte[] buffer;
	private int remaining;
	private int position;

	public BufferedSource(AbstractByteReader source, int bufferSize)
	{
		super(source);

		buffer = new byte [bufferSize];
		remaining = 0;
		position = 0;
 	}

	private void fill() throws EofException, IoStreamException
	{
		if (remaining > 0)
			throw new IllegalStateException("fill requires empty buffer");

		// remaining holds how many bytes the parent delivered, which may be fewer than the buffer
		// length.
		remaining = super.readInto(buffer, 0, buffer.length);
		position = 0;
	}

	protected int readInto (byte[] data, int offset, int length) throws EofException, IoStreamException
	{
		return readFromBuffer(data, offset, length);
	}

	public void close()
	{
		buffer = null;
		super.close();
	}

	protected int readFromBuffer(byte[] data, int offset, int length) throws EofException, IoStreamException
	{
		if (remaining > 0)
		{
			// With an 8-byte buffer, reading 5 and then 5 returns 5 and then 3; the third call
			// refills the buffer.
			int consume = Math.min(remaining, length);

			System.arraycopy(buffer, position, data, offset, consume);

			remaining -= consume;
			position += consume;

			return consume;
		}
		else
		{
			fill();
			return readFromBuffer(data, offset, length);
		}
	}
}
