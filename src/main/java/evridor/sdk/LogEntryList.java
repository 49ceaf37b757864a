package evridor.sdk;

import java.util.Vector;

/**
 * Represents a collection of individual LogEntry objects
 */
public class LogEntryList implements EntryList {

	private Vector entries;
	
	public LogEntryList() {
		// The initial capacity is 1. Vector grows as entries are added.
		entries = new Vector(1);
	}
	
	/**
	 * Returns the number of items in this LogEntryList
	 * @return the number of items in this LogEntryList
	 */
	@Override
	public int getCount() {
		return entries.size();
	}
	
	/**
	 * Returns the single LogEntry by index from this LogEntryList
	 * @return the single LogEntry by index from this LogEntryList
	 */
	@Override
	public LogEntry getEntry(int index) {
		// The index must be in [0, getCount()), or Vector throws ArrayIndexOutOfBoundsException.
		return (LogEntry)entries.elementAt(index);
	}
	
	/**
	 * Package-private, so only SDK code appends. Entries keep insertion order.
	 */
	void add(LogEntry entry) {
		entries.addElement(entry);
	}
	
}
