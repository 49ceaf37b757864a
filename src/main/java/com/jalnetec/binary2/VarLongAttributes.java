/*
 * Packs non-negative longs into minimal-length big-endian byte arrays and unpacks them. Negative
 * values are refused in both directions, so a round trip returns the same number.
 */
package com.jalnetec.binary2;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class VarLongAttributes {

	public static long getUnsignedLong(Node message, String attrName) {
		return unpackUnsigned(message.getAttribute(attrName));
	}
	
	public static long unpackUnsigned(byte[] attr) {
		// At most eight bytes fit in a long; an empty array unpacks to 0.
		if (attr.length > 8) {
			throw new IllegalArgumentException("beunpack input too long");
		}
		
		long ret = 0;
		int shift = 0;
		
		// The last byte is the least significant, so {01, 02} gives 258.
		for (int i = attr.length - 1; i >= 0; i--) {
			ret |= ((long)(attr[i] & 0xff)) << shift;
			shift += 8;
		}
	
		// Eight bytes with the top bit set, such as 80 00 00 00 00 00 00 00, overflow into a
		// negative long and are refused.
		if (ret < 0) {
			throw new IllegalArgumentException("beunpack result is negative");
		}
	
		return ret;
	}

	public static void setUnsignedLong(ElementWrapper message, String attrName,
			long value) {
		message.setAttribute(attrName, packUnsigned(value));
	}

	public static byte[] packUnsigned(long value) {
		if (value < 0) {
			throw new IllegalArgumentException("uintpack arg is negative");
		}
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		// Zero writes a single 00 byte; 0x80 needs only one byte because no sign byte is added.
		do {
			int octet = (int)(value & 0xff);
			value = value >> 8;
			baos.write(octet);
		} while (value > 0);
		
		byte[] attr = baos.toByteArray();
		
		try {
			baos.close();
		} catch (IOException e) {
		}
	
		byte[] result = new byte[attr.length];
		int dst = 0;
		for (int src = attr.length - 1; src >= 0; src--) {
			result[dst] = attr[src];
			dst++;
		}
		
		return result;
	}
}
