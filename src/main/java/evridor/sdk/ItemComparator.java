package evridor.sdk;

/**
 * Orders two items for the sorters: negative, 0 or positive as the first sorts before, with or
 * after the second. The sorters test for 1 where they need "after".
 */
public interface ItemComparator {

    public int compare(Object first, Object second);
}
