/*
 * Raised when serializing a node for which the library has no record; the message names the node.
 */
package com.jalnetec.binary;

class MissingTemplateException extends BaseTemplateException {
	public MissingTemplateException(Node node) {
		super("missing template for " + node.getName());
	}
}
