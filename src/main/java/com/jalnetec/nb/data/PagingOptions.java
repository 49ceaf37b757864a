package com.jalnetec.nb.data;

/**
* Paging options of a request.
* Paging is off by default.
*/
public class PagingOptions {
	
	/**
	 * limit and offset are stored whether or not paging is enabled, and no values are rejected.
	 * Both default to 0.
	 */
	private boolean enabled = false;
	private int limit = 0;
	private int offset = 0;

	/**
	 * Sets the paging status of the request.
	 * @param enabled - the paging status of a request
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * Sets the limit for the result of the request.
	 * @param limit of limit of the result.
	 */
	public void setLimit(int limit) {
		this.limit = limit;
	}
	/**
	 * Sets the offset for the result of the request.
	 * @param offset of offset of the result.
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}	

	/**
	 * Returns the paging status of the result of the request.
	 * @return true if paging is on, else false (paging is off).
	 */
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Returns the limit of the result of the request.
	 * @return number of results requested.
	 */
	public int getLimit() {
		return limit;
	}	

	/**
	 * Returns the offset of the result of the request.
	 * @return offset of the result
	 */
	public int getOffset() {
		return offset;
	}	

}
