package com.jalnetec.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamSource extends AbstractByteReader
{
	private InputStream stream;

	public StreamSource(InputStream input)
	{
		stream = input;
	}

	public StreamSource(byte[] bytes)
	{
		this(new ByteArrayInputStream(bytes));
	}

	protected int readInto (byte[] data, int offset, int length) throws EofException, IoStreamException
	{
		int received;

		try
		{
			received = stream.read(data, offset, length);
		}
		catch (IOException e)
		{
			throw new IoStreamException(e);
		}

		if (received == -1)
			throw new EofException();

		return received;
	}

	public void close()
	{
		try
		{
			if (stream!=null)
			{
				stream.close();
				stream = null;
			}
		}
		catch (IOException ex)
		{
		}
	}

	/**
	 * Returns <code>true</code> if the stream reports no available bytes.
	 * Note that an IO exception yields <code>false</code>.
	 *
	 * @return <code>true</code> if no bytes are available. Otherwise, <code>false</code>.
	 */

	public boolean isEndOfStream()
	{
		boolean result = false;

		try
		{
			result = ( stream.available() <= 0 );
		}
		catch (IOException ignore)
		{
		}

		return result;
	}
}
