/*
 * Implements the suggestion-list listener interface by logging each callback's name at info level
 * under a fixed tag. No method reads its arguments, keeps state or forwards the event, so a
 * request that reports to this listener only leaves log lines.
 */
package com.evridor.search.ui.internal.search;

import android.util.Log;

import com.evridor.common.LTKException;
import com.evridor.common.LTKRequest;
import com.evridor.search.singlesearch.SuggestionListInformation;
import com.evridor.search.singlesearch.SuggestionListListener;
import com.evridor.search.singlesearch.SuggestionListRequest;

public class SuggestionListListenerImpl implements SuggestionListListener {

    /**
     * Used as the log tag for every message in this class.
     */
    private static final String TAG = "SuggestionListListenerImpl";

    public SuggestionListListenerImpl() {
    }

    @Override
    public void onRequestCancelled(LTKRequest request) {
        Log.i(TAG, "[onRequestCancelled]");
    }

    @Override
    public void onRequestComplete(LTKRequest request) {
        Log.i(TAG, "[onRequestComplete]");
    }

    @Override
    public void onRequestError(LTKException exception, LTKRequest request) {
        Log.i(TAG, "[onRequestError]");
    }

    @Override
    public void onRequestProgress(int progress, LTKRequest request) {
        Log.i(TAG, "[onRequestProgress]");
    }

    @Override
    public void onRequestStart(LTKRequest request) {
        Log.i(TAG, "[onRequestStart]");
    }

    @Override
    public void onRequestTimeOut(LTKRequest request) {
        Log.i(TAG, "[onRequestTimeOut]");
    }

    /**
     * Ignores the received list and its request, so any suggestions delivered here are dropped
     * after the log line.
     */
    @Override
    public void onSuggestionList(SuggestionListInformation listInfo,
            SuggestionListRequest listRequest) {
        Log.i(TAG, "[onSuggestionList]");
    }

}
