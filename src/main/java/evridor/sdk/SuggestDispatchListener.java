package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.search.singlesearch.SingleSearchResult;
import com.jalnetec.nb.search.singlesearch.SuggestSearchListener;

/**
 * This is SuggestDispatchListener class.
 */
public class SuggestDispatchListener extends DispatchingRequestListener3 implements SuggestSearchListener
{
    /**
     * construction method
     * @param listener see {@link IAppRequestListener}
     */
    public SuggestDispatchListener(IAppRequestListener listener)
    {
        // The app listener is handed to the base class.
        super(listener);
    }

    /**
     * The method to handle the suggest search result.
     * @see SuggestSearchListener#onSuggestResult(SingleSearchResult , RequestHandle)
     * @param sr {@link SingleSearchResult}
     * @param handle {@link RequestHandle}
     */
    @Override
    public void onSuggestResult(SingleSearchResult sr, RequestHandle handle)
    {
        // Nothing is handled here. The result is queued on the shared dispatcher under event code
        // 101, together with this listener and the request handle.
        NBDispatcher.getDispatcher().putNBRequestEvent(handle, this,
                101, sr);
    }

}
