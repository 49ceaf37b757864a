package evridor.sdk;

import java.util.Vector;

/**
 * Only the timestamp and entries change after construction. Defaults are: timestamp -1, code -1,
 * text empty, type 0, entries null.
 */
public class ResultItem implements ResultSummary
{
    private Vector<NamedItem3> entries = null;
    private String name;
    private long timestamp = -1;
    private int type = 0;
    private String text = "";
    private int code = -1;

    /**
     * Create a basic menu entry with text and priority-level
     */
    public ResultItem ( String value, int priority )
    {
        // The priority argument is what getLevel returns. getPriority returns the token instead,
        // which stays -1 unless the five-argument constructor is used.
        type = priority;
        name = value;
    }

    /**
     * Create a basic menu entry with text, priority-level, and timestamp
     * 
     * @param value
     *            -- menu item text
     * @param priority
     *            -- priority level (as per ResultSummary)
     * @param time
     *            -- time associated with this menu entry
     */
    public ResultItem( String value, int priority, long time )
    {
        type = priority;
        name = value;
        timestamp = time;
    }

    /**
     * Create a full menu entry with text, priority-level, timestamp, category
     * and type-token
     * 
     * @param value
     *            -- menu item text
     * @param priority
     *            -- priority level (as per ResultSummary)
     * @param time
     *            -- time associated with this menu entry
     */
    public ResultItem( String value, int priority, long time, String cat, int tok )
    {
        type = priority;
        name = value;
        timestamp = time;
        text = cat;
        code = tok;
    }

    @Override
    public String getLabel()
    {
        return name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLevel()
    {
        return type;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Vector<NamedItem3> getItems()
    {
        // Null until setEntries is called. The stored vector itself is returned, so callers share
        // it.
        return entries;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getPriority()
    {
        return code;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSource()
    {
        return text;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp( long value )
    {
        timestamp = value;
    }

    public void setEntries( Vector<NamedItem3> value )
    {
        // Stores the reference as given.
        entries = value;
    }
}
