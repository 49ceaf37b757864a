/*
 * Selects routes either by payload entries with an offset or by names matched exactly or
 * partially. The type reports which of these fields was set.
 */
package evridor.sdk;

public class RouteSelector
{
    public static final byte TYPE_ENTRIES = 1;
    public static final byte TYPE_NAMES_EXACT = 2;
    public static final byte TYPE_NAMES_PARTIAL = 3;
    private byte type;
    private String[] names;
    private Payload[] entries;
    private long offset;

    public RouteSelector(Payload[] entries, long offset)
    {
        // The zero is overwritten at once, so getType only ever returns 1, 2 or 3. This
        // constructor leaves names null.
        this.type = 0;
        this.type = TYPE_ENTRIES;
        this.entries = entries;
        this.offset = offset;
    }

    public RouteSelector(String[] names, boolean isExactMatch)
    {
        this.type = 0;
        // Entries stay null and offset stays 0 for name-based selectors.
        this.type = isExactMatch ? TYPE_NAMES_EXACT : TYPE_NAMES_PARTIAL;
        this.names = names;
    }

    public byte getType()
    {
        return this.type;
    }

    public Payload[] getEntries()
    {
        return this.entries;
    }

    public long getOffset()
    {
        return this.offset;
    }

    public String[] getNames()
    {
        return this.names;
    }
}
