package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.RequestListener;
import com.jalnetec.nb.search.singlesearch.SingleSearch;
import com.jalnetec.nb.search.singlesearch.SingleSearchResult;
import com.jalnetec.nb.search.singlesearch.SuggestSearchListener;

/**
 * Request callback that forwards suggestion lists to a suggestion listener.
 */
public class SuggestionListRequest2 extends RequestEventForwarder2
{
    public SuggestionListRequest2(RequestListener callback)
    {
        super(callback);            
    }
    
    protected void handleSuggestionList(SingleSearchResult result, SingleSearch singleSearch)
    {
        // result must be non-null here, because its count is read before the listener check.
        logEvent("onSuggestionList: got " + result.getResultCount() + " results.");
        
        // With no listener, the suggestion list is only logged. A listener must be a
        // SuggestSearchListener, or the cast throws.
        if(this.listener != null)
        {
            ((SuggestSearchListener)this.listener).onSuggestResult(result, singleSearch);
        }
    }
    
    @Override
    public void onRequestStatusUpdate(RequestHandle request, int state,NBException exception,int percentage, Object data)
    {
        // For state 101, data must be a SingleSearchResult and the handle a SingleSearch. This
        // state is consumed here and never reaches RequestEventForwarder2. Every other state goes to the base
        // class.
        if(state == 101)
        {
            SingleSearchResult result = (SingleSearchResult)data;
            SingleSearch searcher = (SingleSearch)(request);
            handleSuggestionList(result, searcher);
            return;
        }
        
        super.onRequestStatusUpdate(request, state, exception, percentage, data);
    }


}
