/*
 * Body writer that passes each body through ByteComplement.complementCopy before storing it; the
 * length prefix is taken from the unencoded array.
 */
package com.jalnetec.binary;

class EncodedBodyWriter extends BodyWriter {
	protected void writeData(byte[] data) {
		data = ByteComplement.complementCopy(data);
		super.writeData(data);
	}
}
