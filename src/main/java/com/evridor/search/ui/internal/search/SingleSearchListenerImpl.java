/*
 * Receives each request event and the single search result and drops them. A subclass that
 * overrides none of these methods therefore reacts to nothing, not even errors or timeouts.
 */
package com.evridor.search.ui.internal.search;

import com.evridor.common.LTKException;
import com.evridor.common.LTKRequest;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.singlesearch.SingleSearchListener;
import com.evridor.search.singlesearch.SingleSearchRequest;

/**
 * Empty implementation of every SingleSearchListener callback, so the adapters in SearchHelper
 * override only the events they need.
 */
public class SingleSearchListenerImpl implements SingleSearchListener {

    @Override
    public void onRequestCancelled(LTKRequest request) {
    }

    @Override
    public void onRequestComplete(LTKRequest request) {
    }

    @Override
    public void onRequestError(LTKException exception, LTKRequest request) {
    }

    @Override
    public void onRequestProgress(int progress, LTKRequest request) {
    }

    @Override
    public void onRequestStart(LTKRequest request) {
    }

    @Override
    public void onRequestTimeOut(LTKRequest request) {
    }

    /**
     * The search result arrives here. Without an override it is discarded together with its
     * request.
     */
    @Override
    public void onSingleSearch(SingleSearchInformation information, SingleSearchRequest request) {
    }
}
