package com.jalnetec.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * This class XORs the written bytes with a repeating key before passing them to the wrapped output stream.
 */
public class XorOutputStream extends FilterOutputStream {
	private byte[]	key;

	private int		keyPosition;

	/**
	 * By specifying the output stream and the key. The key is applied from its start.
	 * 
	 * @param output the output stream to write to
	 * @param key the key
	 */
	public XorOutputStream(OutputStream output, byte[] key) {
		this(output, key, 0);

	}

	/**
	 * To construct Xor OutputStream from other output stream by specifying the key and the corresponding
	 * keyPosition(cipherOffset)
	 * 
	 * @param output the output stream to write to
	 * @param key the key
	 * @param keyPosition the key position of outputstream start
	 */
	public XorOutputStream(OutputStream output, byte[] key, int keyPosition) {
		super(output);
		this.key = key;
		this.keyPosition = keyPosition;
	}

	/**
	 * This method is to reset the keyPosition to start.
	 */
	public void resetKeyPosition() {
		keyPosition = 0;
	}

	public void write(byte[] buffer, int offset, int length) throws IOException {

		byte[] content = new byte[length];
		for (int i = 0; i < length; i++) {
			int index = keyPosition % key.length;
			content[i] = (byte) (buffer[offset + i] ^ key[index]);
			keyPosition = (index + 1) % key.length;
		}

		out.write(content);
	}

	public void write(int b) throws IOException {
		write(new byte[] { (byte) b }, 0, 1);
	}
}
