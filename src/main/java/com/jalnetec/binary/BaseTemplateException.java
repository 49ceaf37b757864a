/*
 * Package-private unchecked base for template errors that carry a text message.
 */
package com.jalnetec.binary;

class BaseTemplateException extends RuntimeException {
	public BaseTemplateException(String message) {
		super(message);
	}
}
