package com.evridor.common.internal;

public class CharArrayHelper {
	private static final char[] emptyCharArray32() {
		return new char[] {};
	}
}
