/*
 * Loads a named resource as raw bytes.
 */
package com.jalnetec.pal.core;

public interface ResourceProvider {

	public byte[] loadResource(String resourceName);

}
