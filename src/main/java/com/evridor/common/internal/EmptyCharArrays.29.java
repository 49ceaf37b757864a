package com.evridor.common.internal;

public class EmptyCharArrays {

	private static final char[] emptyCharArray() {
		return new char[]{};
	}

}
