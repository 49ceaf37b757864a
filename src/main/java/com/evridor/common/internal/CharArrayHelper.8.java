package com.evridor.common.internal;

public class CharArrayHelper {
	private static final char[] emptyCharArray8() {
		return new char[]{};
	}
}
