package com.evridor.common.internal;

public class CharArrayHelper {

	/**
	 * Returns an empty array of type <code>char</code>
	 */
	private static final char[] emptyCharArray() {
		return new char[]{};
	}
}
