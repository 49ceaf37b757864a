/*
 * Stores and fetches raw byte attributes on message nodes. The variants that read tolerantly turn
 * a missing attribute into an empty result instead of an AttributeNotFoundException.
 */
package com.jalnetec.binary2;

import com.jalnetec.binary.AttributeNotFoundException;
import com.jalnetec.binary.ByteSequence;
import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;

public class DataAttributes {
	
	/**
	 * One shared zero-length array is returned for every missing attribute, so a caller does not
	 * get a fresh array.
	 */
	public static final byte[] EMPTY_BYTES = new byte[0];

	public static void setBlob(ElementWrapper w, String attrName, ByteSequence bs) {
		w.setAttribute(attrName, bs.getBytes());
	}

	public static void setBytes(ElementWrapper w, String attrName, byte[] bytes) {
		w.setAttribute(attrName, bytes);
	}

	public static byte[] getBytes(Node m, String attrName) {
		byte[] ret = EMPTY_BYTES;
		try {
			ret = m.getAttribute(attrName);
		} catch (AttributeNotFoundException e) {
			ret = EMPTY_BYTES;
		}
		return ret;
	}

	/**
	 * Lets AttributeNotFoundException propagate; getBlobOrEmpty is the tolerant variant.
	 */
	public static ByteSequence getBlob(Node m, String attrName) {
		return new ByteSequence(m.getAttribute(attrName));
	}

    public static ByteSequence getBlobOrEmpty(Node m, String attrName) {
        ByteSequence ret = ByteSequence.EMPTY;
    
        try {
            ret = getBlob(m, attrName);
        } catch (AttributeNotFoundException e) {
            // no-op
        }
    
        return ret;
    }
};
