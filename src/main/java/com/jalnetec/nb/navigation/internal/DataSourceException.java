/*
 * Unchecked exception for data-source failures, with or without a message.
 */
package com.jalnetec.nb.navigation.internal;

public class DataSourceException extends RuntimeException {
	public DataSourceException() {
	}

	public DataSourceException(String message) {
		super(message);
	}

}
