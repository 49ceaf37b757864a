package evridor.sdk;

import java.util.Vector;

/**
 * Holds a vector of result items.
 */
public class ResultHolder
{
    /** The items. */
    private Vector items;

    /**
     * Instantiates a new result holder.
     * 
     * @param config
     *            the config
     */
    public ResultHolder(ServiceRegistry3 config)
    {
        // The argument is not used.
    }

    /**
     * Gets the items.
     * 
     * @return the item list
     */
    public Vector getItems()
    {
        // Returns null until setItems is called, and returns the vector that was set.
        return items;
    }

    /**
     * Sets the items.
     * 
     * @param items
     *            the new items
     */
    public void setItems(Vector items)
    {
        this.items = items;
    }
}
