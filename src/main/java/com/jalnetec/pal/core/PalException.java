/*
 * Checked exception that carries an int code but no message or cause; the code can be changed
 * after construction.
 */
package com.jalnetec.pal.core;

public class PalException extends Exception {
	public static final int CODE_ONE = 1;
	public static final int CODE_TWO = 2;
	public static final int CODE_THREE = 3;

	private int code;

	public PalException(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
