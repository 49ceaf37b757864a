/*
 * Checked error for a template id the library does not hold.
 */
package com.jalnetec.binary;

public class TemplateNotFoundException extends CheckedTemplateException {}
