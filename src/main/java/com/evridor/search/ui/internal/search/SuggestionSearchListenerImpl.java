/*
 * Receives each request event and the suggestion result and drops them. A subclass that overrides
 * none of these methods therefore reacts to nothing, not even errors or timeouts.
 */
package com.evridor.search.ui.internal.search;

import com.evridor.common.LTKException;
import com.evridor.common.LTKRequest;
import com.evridor.search.singlesearch.SuggestionSearchInformation;
import com.evridor.search.singlesearch.SuggestionSearchListener;
import com.evridor.search.singlesearch.SuggestionSearchRequest;

/**
 * Empty implementation of every SuggestionSearchListener callback, so the adapters in SearchHelper
 * override only the events they need.
 */
public class SuggestionSearchListenerImpl implements SuggestionSearchListener {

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
     * The suggestions arrive here. Without an override they are discarded together with their
     * request.
     */
    @Override
    public void onSuggestionSearch(SuggestionSearchInformation information, SuggestionSearchRequest request) {
    }
}
