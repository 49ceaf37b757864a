/*
 * Reads an InputStream in fixed-size blocks: readBlock fills one array of blockSize bytes,
 * possibly over several reads, and blocksAvailable estimates from available() how many such blocks
 * could follow.
 */
package com.jalnetec.io;

import java.io.IOException;
import java.io.InputStream;

public class BlockReader {

	private InputStream	input;

	private int			blockSize	= 0;

	public BlockReader(InputStream input, int blockSize) {
		this.input = input;
		this.blockSize = blockSize;
	}

	private byte[] truncate(byte[] source, int newLength) {
		byte[] newBytes = new byte[newLength];

		System.arraycopy(source, 0, newBytes, 0, newLength);

		return newBytes;
	}

	public byte[] readBlock() throws IOException {
		byte[] responseBytes = new byte[blockSize];
		// Loops because one read may return fewer bytes than asked; it ends only on a full block
		// or at end of stream.
		for (int blockContentReaded = 0; blockContentReaded < responseBytes.length;) {
			int number = input.read(responseBytes, blockContentReaded, responseBytes.length - blockContentReaded);

			if (number == -1) {
				// At end of stream the partial block is copied to its real length, so a stream
				// that is already exhausted yields an empty array.
				return truncate(responseBytes, blockContentReaded);
			}
			else {
				blockContentReaded += number;
			}

		}

		return responseBytes;

	}

	public int blocksAvailable() throws IOException {
		int remaining = 0;
		int bytesAvailable = input.available();
		// Rounds up: 10 bytes available with blockSize 4 gives 2 + 1 = 3 blocks.
		remaining += (bytesAvailable/blockSize);
		remaining += ((bytesAvailable%blockSize) == 0)? 0 : 1;

		return remaining;
	}
}
