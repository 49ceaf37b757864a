/*
 * Wraps a keyword suggest result as suggestion search information. The constructor casts its
 * argument, so any other type fails with ClassCastException. getSuggestMatch builds a new
 * SuggestMatch on every call and, when logging is enabled, logs the call with a 0 marker before
 * and a 1 marker after. hasMoreResults always reports false.
 */
package evridor.sdk;

import com.evridor.common.data.SuggestMatch;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.search.singlesearch.SuggestionSearchInformation;
import com.jalnetec.nb.search.singlesearch.KeywordSuggestResult;

public class SuggestionSearchInformationImpl implements SuggestionSearchInformation {
    private KeywordSuggestResult result;

    public SuggestionSearchInformationImpl(Object result) {
        this.result = (KeywordSuggestResult)result;
    }

    @Override
    public Object getInternalObject() {
        return this.result;
    }

    @Override
    public int getResultCount() {
        return this.result.getResultCount();
    }

    @Override
    public SuggestMatch getSuggestMatch(int index) {
        if(LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte)0, "SugestionSearchInformationImpl.getSuggestMatch()", index + "");
        }

        SuggestMatch match = new SuggestMatch(this.result.getMatch(index));
        if(LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte)1, "SuggestionSearchInformationImpl.getSuggestMatch()", "");
        }

        return match;
    }

    @Override
    public boolean hasMoreResults() {
        return false;
    }
}
