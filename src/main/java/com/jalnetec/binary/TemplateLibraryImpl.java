/*
 * Library backed by an ordered Vector of records whose positions serve as ids, a name index built
 * lazily for lookups by node, and a string table for settings.
 */
package com.jalnetec.binary;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class TemplateLibraryImpl extends TemplateLibrary {
	private byte[] hash;
	private Vector templates;
	private Hashtable templatesByName;
	private Hashtable strings;
	
	protected TemplateLibraryImpl(byte[] hash, Hashtable strings, Vector templates) {
		this.hash = hash;
		this.strings = strings;
		this.templates = templates;
	}

	private void buildIndex() {
		// Built on the first lookup by node; when several records share a key, the earliest one
		// keeps the slot.
		if ( templatesByName == null ) {
			templatesByName = new Hashtable();
			for (Enumeration e = templates.elements(); e.hasMoreElements();) {
				NodeRecord node = (NodeRecord)e.nextElement();
				String key = node.key();
				if ( ! templatesByName.containsKey(key) )
					templatesByName.put(key, node);
			}
		}
	}
	
	protected NodeRecord getTemplate(int index) {
		// An out-of-range id yields null instead of an exception, which the decoder turns into
		// TemplateNotFoundException.
		try {
			return (NodeRecord)templates.elementAt(index);
		} catch (ArrayIndexOutOfBoundsException e) {
			return null;
		}
	}

	protected NodeRecord getTemplateFor(Node node) {
		if ( templatesByName == null ) buildIndex();
		String key = NodeRecord.nodeKey(node);
		return (NodeRecord)templatesByName.get(key);
	}

	public boolean hasFlag(String key) {
		Long v = getLong(key);
		// A flag is set only when its string parses as a nonzero long: "1" is set, while "0" and
		// "yes" are not.
		return v != null && v.longValue() != 0;
	}

	public byte[] getHash() {
		return hash;
	}

	public Long getLong(String key) {
		// A missing key and an unparsable value both give null.
		String v = (String)strings.get(key);
		if ( v == null )
			return null;
		else try {
			return new Long(Long.parseLong(v));
		} catch (NumberFormatException e) {
			return null;
		}
	}
	
	public Hashtable getStrings()
	{
		// Returns the held table itself, so changes made through it also affect getLong and
		// hasFlag.
		return strings;
	}
}
