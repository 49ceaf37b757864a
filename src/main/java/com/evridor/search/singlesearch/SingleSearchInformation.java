package com.evridor.search.singlesearch;

import com.evridor.common.LTKInformation;
import com.evridor.common.data.EventSummary;
import com.evridor.common.data.POI;
import com.evridor.common.data.ProxMatchContent;
import com.evridor.common.data.ResultDescription;

/**
 * The Interface SingleSearchInformation represents the results of a SingleSearchRequest
 */
public interface SingleSearchInformation extends LTKInformation {

    /**
     * The POI information conforming to request filters.
     * 
     * @param index index
     * @return POI information
     */
    public POI getPOI(int index);

    /**
     * The ProxMatchContent Information for location based POI brand content.
     * 
     * @param index index
     * @return ProxMatchContent information
     */
    public ProxMatchContent getProxMatchContent(int index);

    /**
     * The size of the ProxMatchContent list.
     * 
     * @return size of the ProxMatchContent list
     */
    public int getProxMatchContentCount();

    /**
     * Proximity match summary information for location based POI content.
     * 
     * @param index the match index
     * @return proximity match summary
     */
    public EventSummary getProxMatchSummary(int index);

    /**
     * The size of the ProxMatchSummary list.
     * 
     * @return size of the ProxMatchSummary list.
     */
    public int getProxMatchSummaryCount();

    /**
     * The number of elements available on the list.
     * 
     * @return size of available elements
     */
    public int getResultCount();

    /**
     * The result set description.
     * 
     * @return result set description
     */
    public ResultDescription getResultDescription();

    /**
     * The method to determine if there are more results. If results are available, the application can call the
     * SingleSearchRequest's iterator request to retrieve more results.
     * 
     * @return true, if has more results
     */
    @Override
    public boolean hasMoreResults();
}
