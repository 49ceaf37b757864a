/*
 * Implements every SingleSearchListener callback as an empty method. A subclass overrides only the
 * events it needs, and the others are silently ignored.
 */
package com.jalnetec.app.nexgen.services.geocode;

import com.evridor.common.LTKException;
import com.evridor.common.LTKRequest;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.singlesearch.SingleSearchListener;
import com.evridor.search.singlesearch.SingleSearchRequest;

public class SingleSearchListenerAdapter implements SingleSearchListener{

	@Override
	public void onRequestCancelled(LTKRequest arg0) {
	}

	@Override
	public void onRequestComplete(LTKRequest arg0) {
	}

	@Override
	public void onRequestError(LTKException arg0, LTKRequest arg1) {
	}

	@Override
	public void onRequestProgress(int arg0, LTKRequest arg1) {
	}

	@Override
	public void onRequestStart(LTKRequest arg0) {
	}

	@Override
	public void onRequestTimeOut(LTKRequest arg0) {
	}

	/**
	 * The single search result arrives here together with its request; unless this method is
	 * overridden, it is dropped.
	 */
	@Override
	public void onSingleSearch(SingleSearchInformation arg0,
			SingleSearchRequest arg1) {
	}
}
