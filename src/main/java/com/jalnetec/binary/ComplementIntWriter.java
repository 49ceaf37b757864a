package com.jalnetec.binary;

import com.jalnetec.io.AbstractByteReader;

/**
 * Encodes values with every byte of the result complemented.
 */
class ComplementIntWriter extends TemplateReader {

	ComplementIntWriter( AbstractByteReader input) {
		super( input);
	}
	
	/**
	 * Flips every bit of the superclass encoding, so 0x2C becomes 0xD3.
	 */
	protected byte[] encodeComplemented( long x) {
		byte[]  result = super.encodeComplemented( x);
		ByteComplement.complement( result);
		return result;
	}
}
