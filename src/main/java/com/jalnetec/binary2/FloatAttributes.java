/*
 * Stores a float as the four big-endian bytes of its raw bits via IntAttributes, so 1.0f becomes
 * 3F 80 00 00.
 */
package com.jalnetec.binary2;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;

public class FloatAttributes {
	public static float getFloat(Node message, String attrName) {
		return Float.intBitsToFloat(IntAttributes.getInt(message, attrName));
	}

	public static void setFloat(ElementWrapper message, String attrName, float value) {
		IntAttributes.setInt(message, attrName, Float.floatToIntBits(value));
	}
    
    /**
     * Any failure, whether a missing attribute or one that is not four bytes long, yields 0f.
     */
    public static float getFloatOrZero(Node m, String attrName) {
        try {
            return getFloat(m, attrName);
        } catch (Exception e) {
            return 0f;
        }
    }
}
