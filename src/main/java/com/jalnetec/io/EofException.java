/*
 * Checked end-of-input signal, raised by readChecked when no bytes arrive.
 */
package com.jalnetec.io;

public class EofException extends StreamException {
	public EofException() {
		super("EOF reached");
	}
};
