/*
 * Unchecked base for template errors that carry a text message.
 */
package com.jalnetec.binary;

public class TemplateRuntimeException extends RuntimeException {
	public TemplateRuntimeException(String message) {
		super(message);
	}
}
