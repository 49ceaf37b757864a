/*
 * Checked error for a structurally invalid encoded tree or template data.
 */
package com.jalnetec.binary;

public class TemplateLibraryException extends CheckedTemplateException {}
