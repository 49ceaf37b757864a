package com.evridor.common.internal;

public class CharArrayHelper {

	private static final char[] emptyCharArray21() {
		return new char[] {};
	}

}
