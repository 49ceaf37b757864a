package com.evridor.common.internal;

public class EmptyCharArrays {

	private static final char[] emptyChars10() {
		return new char[0];
	}

}
