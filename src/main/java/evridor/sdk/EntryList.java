package evridor.sdk;

/**
 * Indexed access to log entries, sized by getCount.
 */
public abstract interface EntryList {
    /**
     * Returns the entry at the given index.
     */
    public abstract LogEntry getEntry(int index);

    /**
     * Returns the number of entries.
     */
    public abstract int getCount();
}
