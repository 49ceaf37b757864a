/*
 * Keeps a fixed-size array of record ids ordered by the record manager's timestamps under
 * storeKey. add inserts by timestamp and shifts later entries down, and getAll feeds every stored
 * record through add before returning the array itself.
 */
package evridor.sdk;

import com.jalnetec.pal.storage.RecordManager;

/**
 * <p>Use this class to store and retrieve a number of items being recorded in
 * the application.<p>
 * 
 */
public class RecentItemsStore
{
    private final RecordManager provider;
    private String[] items;
    private final String storeKey;

    public RecentItemsStore(int size, String sKey)
    {
        this.items = new String[size];

        this.provider = NavCore.getInstance().getAppConfig().getRecordManager();
        this.storeKey = sKey;
    }

    /**
     * Walks past entries whose timestamp is lower than the new one's and inserts before the first
     * that is equal or higher, so the array is ordered oldest first. For timestamps a=10, b=30 in
     * [a, b, null], adding c=20 gives [a, c, b]. When the array is full the last entry is pushed
     * out, and an item newer than every entry is not stored.
     */
    public void add(String location)
    {
        for (int i = 0; i < items.length; i++)
        {
            if (items[i] != null)
            {
                long second = provider.getTimestamp(keyFor(location));
                long first = provider.getTimestamp(keyFor(items[i]));

                if (second > first)
                {
                    continue;
                }

                for (int j = items.length - 1; j > i; --j)
                {
                    items[j] = items[j - 1];
                }

                items[i] = location;
                break;
            }
            else {
                items[i] = location;
                break;
            }
        }
    }

    public String[] getAll()
    {
        // Every call to getAll runs add for every stored record again against the same array.
        String[] records = provider.listFiles(storeKey);
        for (int i = 0; i < records.length; i++)
        {
            add(records[i]);
        }

        return items;
    }

    /**
     * Records are keyed as storeKey, a slash, then the id, for example "recent/abc" for a store
     * key of "recent".
     */
    protected String keyFor(String id)
    {
        return storeKey + "/" + id;
    }
}
