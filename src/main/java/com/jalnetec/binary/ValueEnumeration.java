/*
 * Enumeration that fetches one value ahead from computeNext and reports the end when computeNext
 * throws NoSuchElementException.
 */
package com.jalnetec.binary;

import java.util.Enumeration;
import java.util.NoSuchElementException;

abstract class ValueEnumeration implements Enumeration {
	private Object next;

	public boolean hasMoreElements()
	{
		if ( next != null )
			return true;
		else try {
			next = computeNext();
			return true;
		} catch (NoSuchElementException e) {
			return false;
		}
	}

	public Object nextElement()
	{
		if ( next != null ) {
			Object value = next;
			// Clearing the held value makes the next call fetch a new one.
			next = null;
			return value;
		} else
			return computeNext();
	}

	protected abstract Object computeNext();
}
