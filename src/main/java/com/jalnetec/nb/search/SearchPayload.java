package com.jalnetec.nb.search;

/**
 * Abstract class for the search payload data.
 */
public abstract class SearchPayload {
	/**
	 * Both fields are left to subclasses to fill and stay null until then.
	 */
	protected byte[] payloadData;
	protected String payloadName;

	protected SearchPayload() {}

	/**
	 * Returns the name of the payload data.
	 *
	 * @return name of the payload data.
	 */
	public String getName() {
		return payloadName;
	}

	/**
	 * Returns the payload data.
	 *
	 * @return the payload data.
	 */
	public byte[] getData() {
		return payloadData;
	}
}
