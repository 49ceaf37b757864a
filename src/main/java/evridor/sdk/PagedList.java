package evridor.sdk;

/**
 * Interface describing a list of data that is
 * structured by pages.
 */
public interface PagedList extends CharBufferPair
{
    /**
     * @return  -- the total number of pages in this list
     */
    public int getPageCount();
    
    /**
     * @return  -- the number of entries on each page of this list
     */
    public int getPageSize();
    
    /**
     * @return  -- gets the current page index of this list
     */
    public int getPageIndex();
    
    /**
     * @return  -- gets the total number of entries in this list
     */
    public int getTotalCount();
}
