/*
 * Logs how many keyword suggestions arrived, then passes them with their SingleSearch request to
 * the listener.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.RequestListener;
import com.jalnetec.nb.search.singlesearch.KeywordSuggestResult;
import com.jalnetec.nb.search.singlesearch.SingleSearch;
import com.jalnetec.nb.search.singlesearch.SuggestionListSearchListener;

/**
 * Dispatches suggestion-search notifications to the listener and hands every other notify type to
 * RequestEventForwarder2.
 */
public class SuggestionSearchHandler2 extends RequestEventForwarder2 {
	protected void onSuggestionResults(KeywordSuggestResult result, SingleSearch request) {
		logEvent("onSuggestionSearch: got " + result.getResultCount() + " results.");

		// The listener arrives as a RequestListener, so the cast needs it to also implement
		// SuggestionListSearchListener, or a ClassCastException follows; with a null listener only
		// the log line happens.
		if (listener != null) {
			((SuggestionListSearchListener) listener).onSuggestionsResult(result, request);
		}
	}

	@Override
	public void onRequestStatusUpdate(RequestHandle request, int notifyType, NBException exception, int bytesTransferred,
			Object data) {
		switch (notifyType) {
			// suggestion search results
			case 100:
				// Type 100 requires data to be a KeywordSuggestResult and request to be a
				// SingleSearch.
				onSuggestionResults((KeywordSuggestResult) data, (SingleSearch) request);
				break;

			default:
				super.onRequestStatusUpdate(request, notifyType, exception, bytesTransferred, data);
		}
	}

	public SuggestionSearchHandler2(RequestListener l) {
		super(l);
	}
}
