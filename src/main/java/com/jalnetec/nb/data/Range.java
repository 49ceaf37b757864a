package com.jalnetec.nb.data;

/**
 * Range of a search result: the start, end and total of the result.
 */
public class Range {
	/**
	 * All three fields default to 0. The two-argument constructor leaves total at 0, and start is
	 * not checked against end.
	 */
	private int start;
	private int end;
	private int total;

	/**
	 * Constructs an empty range.
	 */
	public Range() {
	}

	/**
	 * Constructs a new range with the given start and end.
	 * @param start the range start
	 * @param end the range end
	 */
	public Range( int start, int end ) {
		this.start = start;
		this.end = end;
	}
	
	/**
	 * Get the end of Range.
	 * 
	 * @return int end of Range
	 */
	public int getEnd(){
		return end;
	}

	/**
	* Get the start of Range.
	* 
	* @return int start of Range
	*/
	public int getStart(){
		return start;		
	}

	/**
	 * Returns the total count of hits
	 * 
	 * @return int the total # of matches
	 */
	public int getTotal(){
		return total;		
	}

	/**
	 * Set end of the range.
	 * 
	 * @param end the end
	 */
	public void setEnd( int end ) { this.end = end; }

	/**
	 * Set start of the range.
	 * 
	 * @param start the start
	 */
	public void setStart( int start ) { this.start = start; }

	/**
	 *	set the total count of hits
	 *
	 */
	public void setTotal( int total ) { this.total = total; }
	
	public String toString(){
		// Space-separated, for example start 0, end 9, total 42 gives "0 9 42".
		return start + " " + end + " " + total;
	}
}
