/*
 * Raised when a node lacks an attribute that its template record lists; the message names the
 * record.
 */
package com.jalnetec.binary;

class TemplateFormatException extends BaseTemplateException {
	public TemplateFormatException(Node node, NodeRecord nodeRecord) {
		super("malformed template " + nodeRecord.name);
	}
}
