/*
 * Unchecked error raised when a node lacks a requested attribute; the message names it.
 */
package com.jalnetec.binary;

public class AttributeNotFoundException extends TemplateRuntimeException {
	public AttributeNotFoundException(String name) {
		super("attribute not found: " + name);
	}
}
