/*
 * Holds a list of byte values that contains checks, plus mode and limit integers that are set and
 * read on their own. The list is created on the first add and keeps duplicates, so contains
 * returns false until something is added.
 */
package evridor.sdk;

import java.util.Vector;

public class ByteSet {
	private int mode;
	private int limit;
	private Vector allowed;
	
	public int getMode() {
		return mode;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public boolean contains(byte key) {
		if (allowed == null) {
			return false;
		} else if (allowed.contains(new Byte(key))) {
			return true;
		}
		return false;
	}
	
	public int getLimit() {
		return limit;
	}
	
	public void add(byte type) {
		if (allowed == null) {
			allowed = new Vector();
		}
		allowed.addElement(new Byte(type));
	}
	
	public void setLimit(int limit) {
		this.limit = limit;
	}
}
