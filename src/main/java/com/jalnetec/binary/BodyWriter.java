/*
 * Writes each attribute body as a length prefix, via writeUInt, followed by the raw bytes into the
 * inherited buffer.
 */
package com.jalnetec.binary;

class BodyWriter extends BufferedWriter {

	public void write(byte[] data) {
		writeLength(data);
		writeData(data);

	}

	protected void writeLength(byte[] data) {
		writeUInt(data.length);
	}

	protected void writeData(byte[] data) {
		buffer.write(data, 0, data.length);

	}

}
