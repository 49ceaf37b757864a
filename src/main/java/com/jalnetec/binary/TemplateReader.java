/*
 * Reads one attribute body as a variable-length length followed by that many bytes; subclasses may
 * override readLength or readBytes.
 */
package com.jalnetec.binary;

import com.jalnetec.io.AbstractByteReader;

class TemplateReader {

	private AbstractByteReader reader;

	TemplateReader(AbstractByteReader reader) {
		this.reader = reader;
	}

	public byte[] readBody() {
		long bodyLength = readLength();
		return readBytes(bodyLength);
	}

	protected byte[] readBytes(long length) {
		return reader.readBytes((int)length);
	}

	protected long readLength() {
		return IntPacker.readVarLong(reader);
	}
}
