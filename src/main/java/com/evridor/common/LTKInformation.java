package com.evridor.common;

/**
 * The LTKInformation interface is implemented to represent an LTK object that contains multiple sets of information, such as search result objects
 * that contain location information and route objects that contain segment information.
 * 
 */
public interface LTKInformation
        extends LTKObject
{

    /**
     * Checks for additional results that you might request.
     * 
     * @return 
     * True if more results are available. False if no more results are available.
     */
    public boolean hasMoreResults();

}
