/*
 * Runs suggestion searches with at most one request pending. execute cancels any earlier
 * SearchRequest4 before creating and starting a new one, and cancelRequest cancels the pending
 * request and forgets it. A result for a request already marked cancelled is dropped. Any other
 * result is parsed by SuggestResponseParser and handed to the SuggestSearchListener, followed by
 * completion. Parse or listener exceptions are only logged, with no error callback to the
 * listener.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.internal.data.SuggestResponseParser;
import com.jalnetec.nb.search.singlesearch.SingleSearch;
import com.jalnetec.nb.search.singlesearch.SingleSearchRequest2;
import com.jalnetec.nb.search.singlesearch.SingleSearchResult;
import com.jalnetec.nb.search.singlesearch.SuggestSearchListener;
import com.jalnetec.binary.Node;

/**
 * Handles a suggestion list request.
 */
public class SuggestionListHandler extends SingleSearch implements RequestListener3
{
    private SuggestSearchListener listener;
    private SearchRequest4 pendingRequest;
    
    public SuggestionListHandler( SuggestSearchListener iListener, NavEngine nav )
    {
        listener = iListener;    
    }

    @Override
    public void notifyCancelled( RequestListener2 payload )
    {
        listener.onRequestTimedOut( this );
    }

    @Override
    public void notifyError( RequestListener2 payload, NBException error )
    {
        listener.onRequestError( error, this );
    }

    @Override
    public void notifyProgress( RequestListener2 payload, int progress )
    {
        listener.onRequestProgress( progress, this );
    }

    @Override
    public void notifyResult( RequestListener2 payload, Node node )
    {
        // The cast requires every payload to be a SearchRequest4. A request superseded by a later
        // execute can still deliver a result, and the cancelled check drops it.
        SearchRequest4 request = (SearchRequest4) payload;
        if(request.isCancelled())
        {
            return;
        }
                
        SingleSearchResult searchResult = null;
        try
        {
            searchResult = SuggestResponseParser.parseSuggestLists( node, request );
            Log2.log( "requestComplete : SuggestionListHandlerImpl",
                      2199023255552L );
            listener.onSuggestResult( searchResult, this );
            listener.onRequestComplete( this );
        }
        catch( Exception e )
        {
            // The failure is only logged; the listener gets neither an error nor a completion
            // callback.
            Log2.log( "Internal Exception on Suggestion List Handling",
                      2199023255552L, (byte) 2 );
            Log2.logException( e, 2199023255552L, (byte) 2 );
        }
    }

    @Override
    public void notifyStarted( RequestListener2 payload )
    {
        listener.onRequestCancelled( this );
    }

    @Override
    public void execute( SingleSearchRequest2 request )
    {
       // The previous request is cancelled first, so a burst of execute calls leaves only the
       // latest one running.
       if( pendingRequest != null )
       {
         pendingRequest.cancel();
       }
       
       pendingRequest = new SearchRequest4( request, this, 4 );
       listener.onRequestStart( this );
       pendingRequest.start();
    }

    @Override
    public void cancelRequest()
    {
      if ( pendingRequest != null )
      {
         pendingRequest.cancel();
         // Clearing the field makes a second cancelRequest do nothing and keeps the next execute
         // from cancelling it again.
         pendingRequest = null;
      }
    }

}
