/*
 * Stores a double as the eight big-endian bytes of its raw IEEE bits via LongAttributes, so 1.0
 * becomes 3F F0 00 00 00 00 00 00.
 */
package com.jalnetec.binary2;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;

public class DoubleAttributes {
	public static double getDouble(Node message, String attrName) {
		return Double.longBitsToDouble(LongAttributes.getLong(message, attrName));
	}

	public static void setDouble(ElementWrapper message, String attrName, double value) {
		LongAttributes.setLong(message, attrName, Double.doubleToLongBits(value));
	}
}
