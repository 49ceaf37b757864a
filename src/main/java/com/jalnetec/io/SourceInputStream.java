package com.jalnetec.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class is designed to transform source data (a reader) to a java inputstream.
 */
public class SourceInputStream extends InputStream {

	private AbstractByteReader	source;

	public SourceInputStream(AbstractByteReader input) {
		this.source = input;
	}

	/**
	 * Read single byte. Uses the readByte reader method
	 * 
	 * @return int -- the byte read or -1 if end of stream
	 * 
	 */

	public int read() throws IOException {
		try {
			return source.readByte() & 0xFF;
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			// the reader rethrows its EofException and StreamException unchanged
			if (e instanceof EofException) {
				return -1;
			}
			throw new IOException("utility stream exception: " + e);
		}
	}

	public int read(byte[] buffer, int offset, int length)
			throws IOException {
		try {
			return source.readChecked(buffer, offset, length);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			if (e instanceof EofException) {
				return -1;
			}
			throw new IOException("utility stream exception: " + e);
		}
	}

}
