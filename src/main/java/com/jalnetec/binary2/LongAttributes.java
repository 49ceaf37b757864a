/*
 * Encodes a long attribute as exactly eight big-endian bytes and decodes it back, rejecting any
 * other length with AttributeLengthException.
 */
package com.jalnetec.binary2;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;

public class LongAttributes {
	public static long getLong(Node message, String attrName) {
		byte[] bytes = message.getAttribute(attrName);
		
		if (bytes.length != 8) {
			throw new AttributeLengthException("long attribute has incorrect length, " + bytes.length);
		}
		
		return bytesToLong(bytes);
	}

	private static long bytesToLong(byte[] bytes) {
		long ret = 0;
		
		for (int i = 0; i < bytes.length; i++) {
			ret = ret << 8;
			// The mask stops sign extension, so a byte above 0x7F adds its unsigned value.
			ret |= ((long)bytes[i] & 0xff);
		}
		
		return ret;
	}

	public static void setLong(ElementWrapper message, String attrName, long value) {
		message.setAttribute(attrName, longToBytes(value));
	}

	private static byte[] longToBytes(long value) {
		byte[] bytes = new byte[8];
		
		// Fills from the last byte backward, so 258 is written as 00 00 00 00 00 00 01 02.
		for (int i = bytes.length - 1; i >= 0; i--) {
			bytes[i] = (byte)(value & 0xff);
			value = value >>> 8;
		}
		
		return bytes;
	}
	
}
