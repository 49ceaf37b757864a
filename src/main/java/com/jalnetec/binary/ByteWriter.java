/*
 * Copies bytes into a caller-supplied array, starting at an offset and advancing a cursor after
 * each write. It does no bounds checks of its own, so overrunning the array fails in the array
 * access or in System.arraycopy.
 */
package com.jalnetec.binary;

import java.io.ByteArrayOutputStream;

public class ByteWriter {
	private byte[] buffer;
	private int position;

	public ByteWriter(byte[] buffer, int offset) {
		this.buffer = buffer;
		this.position = offset;
	}

	public void write(byte b) {
		buffer[position++] = b;
	}

	public void write(ByteArrayOutputStream source) {
		write(source.toByteArray());
	}

	public void write(byte[] source) {
		write(source, 0, source.length);
	}

	public void write(byte[] source, int offset, int length) {
		System.arraycopy(source, offset, buffer, position, length);
		position += length;
	}
}
