/*
 * Encodes an int attribute as exactly four big-endian bytes and decodes it back, rejecting any
 * other length with AttributeLengthException.
 */
package com.jalnetec.binary2;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;

public class IntAttributes {
	public static int getInt(Node message, String attrName) {
		byte[] bytes = message.getAttribute(attrName);
		
		if (bytes.length != 4) {
			throw new AttributeLengthException("int attribute has incorrect length, " + bytes.length);
		}
		
		return bytesToInt(bytes);
	}

	private static int bytesToInt(byte[] bytes) {
		int ret = 0;
		
		for (int i = 0; i < bytes.length; i++) {
			ret = ret << 8;
			// The mask stops sign extension, so byte 0xFF adds 255, not -1; bytes 01 02 03 04
			// decode to 0x01020304.
			ret |= ((int)bytes[i] & 0xff);
		}
		
		return ret;
	}

	public static void setInt(ElementWrapper message, String attrName, int value) {
		message.setAttribute(attrName, intToBytes(value));
	}

	private static byte[] intToBytes(int value) {
		byte[] bytes = new byte[4];
		
		// Fills from the last byte backward, so the most significant byte lands first; -1 gives FF
		// FF FF FF.
		for (int i = bytes.length - 1; i >= 0; i--) {
			bytes[i] = (byte)(value & 0xff);
			value = value >>> 8;
		}
		
		return bytes;
	}
	
}
