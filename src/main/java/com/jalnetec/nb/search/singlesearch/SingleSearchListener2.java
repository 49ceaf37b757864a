package com.jalnetec.nb.search.singlesearch;

import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.RequestListener;

import evridor.sdk.ItemList5;

/**
 * Used by search object to communicate information to the application about the status of the search.
 * 
 */
public interface SingleSearchListener2 extends RequestListener {

    /**
     * Called when single search results are available.
     * 
     * @param resultSet the result set
     * @param handle the handle
     */
    public void onSingleResult(ItemList5 resultSet, RequestHandle handle);

}
