/*
 * Checked stream error; the IOException constructor keeps that exception's text in its message.
 */
package com.jalnetec.io;

import java.io.IOException;

public class IoStreamException extends StreamException {
	public IoStreamException(String msg) {
		super(msg);
	}

	public IoStreamException(IOException ioe) {
		this("IOException: " + ioe.toString() + ":" + ioe.getMessage());
	}

}
