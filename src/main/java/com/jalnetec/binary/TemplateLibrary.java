/*
 * Abstract source of template records, looked up by numeric id or by node, plus a hash and a table
 * of string settings read as numbers or flags.
 */
package com.jalnetec.binary;

import java.util.Hashtable;

public abstract class TemplateLibrary {
	protected abstract NodeRecord getTemplate(int index);
	protected abstract NodeRecord getTemplateFor(Node element);
	public abstract boolean hasFlag(String name);
	public abstract byte[] getHash();
	public abstract Long getLong(String key);
	public abstract Hashtable getStrings();
}
