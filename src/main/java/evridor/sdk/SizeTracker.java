/*
 * Records a size for each data item id and adds them up. Dataset ids on a blocked list are skipped
 * by addEntry, and removeBlockedEntries drops existing entries for given dataset ids. Every method
 * is synchronized on the instance.
 */
package evridor.sdk;

import java.util.Enumeration;
import java.util.Hashtable;

public class SizeTracker
{

    public SizeTracker()
    {
        entrySizes = new Hashtable();
        blockedKeys = new Hashtable();
    }

    /**
     * Adds up all stored sizes. With no entries the total is 0.
     */
    public synchronized long getTotalSize()
    {
        long sum = 0L;
        for(Enumeration e = entrySizes.elements(); e.hasMoreElements();)
        {
            Long val = (Long)e.nextElement();
            sum += val.longValue();
        }

        return sum;
    }

    public synchronized void removeEntry(DataItemIdentifier ident)
    {
        entrySizes.remove(ident);
    }

    /**
     * The item's dataset id passes through nullToEmpty before the blocked lookup. Adding an
     * existing id replaces its old size rather than adding to it.
     */
    public synchronized void addEntry(DataItemIdentifier ident, long size)
    {
        if(blockedKeys.containsKey(StringUtil2.nullToEmpty(ident.getDatasetId())))
        {
            return;
        } else
        {
            entrySizes.put(ident, new Long(size));
            return;
        }
    }

    /**
     * Replaces the whole blocked list. The array must not be null, and null elements are stored
     * through nullToEmpty.
     */
    public synchronized void setBlockedKeys(String blocks[])
    {
        blockedKeys.clear();
        for(int i = 0; i < blocks.length; i++)
        {
            blockedKeys.put(StringUtil2.nullToEmpty(blocks[i]), "");
        }

    }

    /**
     * Drops entries whose dataset id equals any given id. The blocked list itself is not changed.
     * For example, entries (x, 10) and (y, 5) with {"x"} leave a total of 5.
     */
    public synchronized void removeBlockedEntries(String dsets[])
    {
        if(dsets == null || dsets.length == 0)
        {
            return;
        }
        for(Enumeration en = entrySizes.keys(); en.hasMoreElements();)
        {
            DataItemIdentifier di = (DataItemIdentifier)en.nextElement();
            String datasetId = di.getDatasetId();
            boolean shouldRemove = false;
            for(int i = 0; i < dsets.length; i++)
            {
                String dset = dsets[i];
                if(StringUtil2.nullToEmpty(dset).equals(datasetId))
                {
                    shouldRemove = true;
                    break;
                }
            }

            if(shouldRemove)
            {
                entrySizes.remove(di);
            }
        }

    }

    private Hashtable entrySizes;
    private Hashtable blockedKeys;
}
