/*
 * Checked base for template errors that carry no message.
 */
package com.jalnetec.binary;

public class CheckedTemplateException extends Exception {}
