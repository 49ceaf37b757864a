package com.evridor.common.internal;

public class EmptyCharArrays {

	private final static char[] emptyCharArray2() {
		return new char[] {};
	}

}
