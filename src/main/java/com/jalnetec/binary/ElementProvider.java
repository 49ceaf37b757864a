package com.jalnetec.binary;

/**
 * Supplies a wrapped element.
 */
public interface ElementProvider {
	/**
	 * @return the provided element
	 */
	ElementWrapper provide();
}
