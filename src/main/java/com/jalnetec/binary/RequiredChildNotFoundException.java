/*
 * Unchecked error for a missing required child, outside the template exception hierarchy; the
 * message names the child.
 */
package com.jalnetec.binary;

public class RequiredChildNotFoundException extends RuntimeException {
	public RequiredChildNotFoundException(String name) {
		super("required child not found: " + name);
	}
}
