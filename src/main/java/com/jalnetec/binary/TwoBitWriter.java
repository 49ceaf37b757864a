/*
 * Packs two-bit codes, with the last-sibling bit high and the leaf bit low, four to a byte and the
 * first code in the top bits. prepare writes any partial group padded with zeros, and after that
 * no more codes are accepted. Codes 2, 1, 3 followed by prepare give the single byte 0x9C.
 */
package com.jalnetec.binary;

class TwoBitWriter extends BufferedWriter {
	private byte[] pending = new byte[4];
	private int bitCount;

	public void writeBits(boolean lastSibling, boolean isLeaf) {

		// -1 marks the writer as finished by prepare.
		if (bitCount == -1)
			throw new IllegalStateException();

		pending[bitCount++] = encodeBits(lastSibling, isLeaf);
		flushIfFull();
	}

	protected void prepare() {
		flushBits(true);
	}

	private byte encodeBits(boolean lastSibling, boolean isLeaf) {
		byte value;

		if (lastSibling)
			if (isLeaf)
				value = 3;
			else
				value = 2;
		else if (isLeaf)
			value = 1;
		else
			value = 0;

		return value;
	}

	private void flushIfFull() {
		if (bitCount == 4)
			flushBits(false);
	}

	private void flushBits(boolean ending) {
		if (bitCount > 0) {
			buffer.write(
					pending[0] << 6 |
					pending[1] << 4 |
					pending[2] << 2 |
					pending[3]
			);
			// Slots are zeroed so that a later partial group is padded with zeros.
			clearBytes(pending);
		}

		if (ending)
			bitCount = -1;
		else
			bitCount = 0;
	}

	private static void clearBytes(byte[] bytes) {
		for (int i = 0; i < bytes.length; ++i)
			bytes[i] = 0;
	}
}
