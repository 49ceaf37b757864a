package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.search.singlesearch.KeywordSuggestResult;
import com.jalnetec.nb.search.singlesearch.SuggestionListSearchListener;

/**
 * Queues suggestion results on the shared dispatcher under event code 100; an error goes as the
 * error event and a status report as the time-out event.
 */
public class SingleSearchRequestListener extends DispatchingRequestListener3 implements SuggestionListSearchListener {

    public SingleSearchRequestListener(IAppRequestListener listener) {
        super(listener);
    }

    @Override
    public void onSuggestionsResult(KeywordSuggestResult resultSet, RequestHandle handle) {
        NBDispatcher.getDispatcher().putNBRequestEvent(handle, this, 100, resultSet);
    }

    @Override
    public void onStatus(RequestHandle handle, String status) {
        onRequestTimedOut(handle);
    }

    @Override
    public void onError(NBException error, RequestHandle handle, String errorMsg) {
        onRequestError(error, handle);
    }
}
