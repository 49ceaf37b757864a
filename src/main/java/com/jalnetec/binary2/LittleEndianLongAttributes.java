/*
 * Writes a long attribute in as few bytes as its value needs, most significant byte first, and
 * reads it back through IntPacker.unpackBigEndian.
 */
package com.jalnetec.binary2;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.IntPacker;
import com.jalnetec.binary.Node;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class LittleEndianLongAttributes {
	public static long getLittleEndianLong(Node message, String attrName) {
		return IntPacker.unpackBigEndian(message.getAttribute(attrName));
	}

	public static void setLittleEndianLong(ElementWrapper message, String attrName, long value) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		// Collects bytes least significant first and stops once the shifted value is no longer
		// positive, so zero still writes one byte, 00.
		do {
			int octet = (int)(value & 0xff);
			value = value >> 8;
			baos.write(octet);
		} while (value > 0);
		
		byte[] a = baos.toByteArray();
		
		try {
			baos.close();
		} catch (IOException e) {
		}
		
		int len = a.length;
		int n = len/2;
		
		// Reverses the bytes in place: 258 is collected as 02 01 and stored as 01 02.
		for (int i = 0; i < n; i++) {
			byte o = a[i];
			a[i] = a[len - i - 1];
			a[len - i - 1] = o;
		}
		
		message.setAttribute(attrName, a);
	}
}
