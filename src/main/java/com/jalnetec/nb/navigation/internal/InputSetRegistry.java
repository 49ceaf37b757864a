/*
 * Maps set names to file-backed entries in two phases. register adds entries while unfrozen;
 * freeze locks the map and loads every entry, after which get hands out each entry's selector.
 * close resets every selector and drops the map.
 */
package com.jalnetec.nb.navigation.internal;

import com.jalnetec.nb.data.DataFile;

import java.util.Enumeration;
import java.util.Hashtable;

public class InputSetRegistry {
	private Hashtable entries = new Hashtable();
	private boolean frozen = false;

	public void close() {
		for (Enumeration _iset = entries.elements(); _iset.hasMoreElements();) {
			FileSetEntry _e = (FileSetEntry) _iset.nextElement();
			_e.segments.reset();
		}
		entries.clear();
		entries = null;
		frozen = false;
	}

	public void register(String setName, String fileName, DataFile file) {
		// Registering after freeze throws, and so does reusing a name, so each name maps to
		// exactly one entry.
		if (frozen) {
			throw new IllegalStateException("isets is final");
		}
		if (entries.containsKey(setName)) {
			throw new IllegalArgumentException("dup iset key, " + setName);
		}
		entries.put(setName, new FileSetEntry(fileName, file));
	}

	public NavAnnouncementSelector get(String setName) {
		FileSetEntry _f = (FileSetEntry) entries.get(setName);
		if (_f == null) {
			throw new IllegalArgumentException("no such iset, " + setName);
		}
		return _f.segments;
	}

	public boolean contains(String setName) {
		if (entries.containsKey(setName)) {
			return true;
		} else {
			return false;
		}
	}

	public void freeze() {
		// A second freeze throws rather than loading the entries twice.
		if (frozen) {
			throw new IllegalStateException("isets is final");
		}
		frozen = true;
		for (Enumeration _iset = entries.elements(); _iset.hasMoreElements();) {
			FileSetEntry _e = (FileSetEntry) _iset.nextElement();
			_e.load();
		}
	}
}
