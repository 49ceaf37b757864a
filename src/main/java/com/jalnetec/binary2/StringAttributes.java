/*
 * Reads string attributes by decoding their bytes with the charset configured in NavCore, and
 * writes them through StringUtil2. The OrEmpty variants turn a missing attribute into an empty
 * result.
 */
package com.jalnetec.binary2;

import com.jalnetec.binary.AttributeNotFoundException;
import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;

import evridor.sdk.NavCore;
import evridor.sdk.StringUtil2;

public class StringAttributes {
    static final byte[] EMPTY = new byte[0];

    public static String getString(Node message, String attrName) {
        
        String strEncoding = NavCore.getInstance().getCharset();
        
        return getStringWithCharset(message, attrName, strEncoding);
    }

    public static String getStringWithCharset(Node message, String attrName, String charset) {
        // A null charset falls back to the platform default.
        if (charset == null) {
            return new String(message.getAttribute(attrName));
        }
        
        try {
            return new String(message.getAttribute(attrName), charset);
        } catch (Exception e) {
            return new String(message.getAttribute(attrName));
        }

    }

    public static void setString(ElementWrapper message, String attrName, String value) {
        message.setAttribute(attrName, StringUtil2.toBytes(StringUtil2.nullToEmpty(value)));
    }

    public static String getStringOrEmpty(Node m, String attrName) {
        String ret = null;

        try {
            ret = getString(m, attrName);
        } catch (AttributeNotFoundException e) {
            // no-op
        }

        // Both a missing attribute and a null result become an empty string.
        return ret == null ? "" : ret;
    }

    /**
     * Works like DataAttributes.getBytes but returns this class's EMPTY array for a missing
     * attribute.
     */
    public static byte[] getBytesOrEmpty(Node m, String attrName) {
        byte[] ret = EMPTY;
        try {
            ret = m.getAttribute(attrName);
        } catch (AttributeNotFoundException e) {
            ret = EMPTY;
        }
        return ret;
    }
}
