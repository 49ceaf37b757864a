package com.evridor.common.internal;

public class EmptyCharArrays {

	/**
	 * Returns a new empty character array.
	 */
	private static final char[] emptyCharArray11(){
		return new char[]{};
	}

}
