package com.evridor.common.internal;

public class EmptyCharArrays {
	
	private static final char[] emptyCharArray30() {
		return new char[] {};
	}
}
