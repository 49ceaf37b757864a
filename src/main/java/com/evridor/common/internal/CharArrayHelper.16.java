package com.evridor.common.internal;

public class CharArrayHelper {

	private static final char[] emptyChars2() {
		return new char[]{};
	}

}
