/*
 * Checked base exception for EofException and IoStreamException.
 */
package com.jalnetec.io;

public class StreamException extends Exception {
	public StreamException(String msg) {
		super(msg);
	}
};
