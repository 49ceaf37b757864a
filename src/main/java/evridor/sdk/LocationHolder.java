/*
 * Holds a timestamp, an enabled flag that starts true, and a growing Vector of LicenseRequestInfo
 * items added through package-private methods.
 */
package evridor.sdk;

import java.util.Vector;

public class LocationHolder
{
    private long timestamp;
    private boolean enabled = true;
    private Vector items = new Vector();

    void setTimestamp(long tt)
    {
        timestamp = tt;
    }

    void addItem(LicenseRequestInfo item)
    {
        items.addElement(item);
    }

    public void setEnabled(boolean val)
    {
        enabled = val;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public Vector getItems()
    {
        // Returns the field itself, so callers' changes affect this holder.
        return items;
    }

    public long getTimestamp()
    {
        return timestamp;
    }
}
