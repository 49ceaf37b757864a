package com.jalnetec.binary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base class for writers that collect their output in a byte buffer.
 */
abstract class BufferedWriter {

	/**
	 * Additional optional actions to perform before buffer is accessed.
	 * Default implementation does nothing.
	 */
	protected void prepare() { }
	
	/**
	 * Writes a UInt into the buffer
	 * @param lint the value to be written.
	 */
	protected void writeUInt( long lint) {
		// Negative values throw IllegalArgumentException from packVarLong before anything is
		// written.
		byte[] bytes = IntPacker.packVarLong( lint);
		buffer.write( bytes, 0, bytes.length);
	}
		
	/**
	 * Calls prepare first so a subclass can complete pending output before the buffer is read;
	 * size does the same.
	 */
	public ByteArrayOutputStream getBuffer() {
		prepare();
		return buffer;
	}

	public int size() {
		prepare();
		return buffer.size();
	}

	public void close() {
		try {
			// Closing a ByteArrayOutputStream has no effect, so ignoring the exception loses
			// nothing.
			buffer.close();
		}
		catch ( IOException e) { }
	}

	protected ByteArrayOutputStream buffer = new ByteArrayOutputStream();
}
