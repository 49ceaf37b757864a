package com.jalnetec.binary;

import com.jalnetec.io.AbstractByteReader;

/**
 * Reads attribute values with every byte complemented.
 */
class ComplementIntWriter extends TemplateReader {

	ComplementIntWriter( AbstractByteReader input) {
		super( input);
	}
	
	/**
	 * Flips every bit of the bytes read, so 0x2C becomes 0xD3.
	 */
	protected byte[] readBytes( long length) {
		byte[]  result = super.readBytes( length);
		ByteComplement.complement( result);
		return result;
	}
}
