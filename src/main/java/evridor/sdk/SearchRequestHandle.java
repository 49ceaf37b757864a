package evridor.sdk;

import com.jalnetec.nb.search.AbstractSearchTask;
import com.jalnetec.nb.search.SearchRequestBase;

/**
 * The Search request handle
 * 
 * @hide
 */
public class SearchRequestHandle
{

    /**
     * Both fields hold the casted constructor arguments. cancel and isInProgress need the request
     * to be non-null.
     */
    private SearchRequestBase listener;
    private AbstractSearchTask request;

    /**
     * Instantiates a new search request handle.
     * 
     * @param request
     *            the request
     * @param listener
     *            the listener
     */
    public SearchRequestHandle(Object request, Object listener)
    {
        // The arguments must be an AbstractSearchTask and a SearchRequestBase; otherwise the casts
        // throw ClassCastException.
        this.request = (AbstractSearchTask) request;
        this.listener = (SearchRequestBase) listener;
    }

    /**
     * Gets the request.
     * 
     * @return the request
     */
    public Object getRequest()
    {
        return request;
    }

    /**
     * Gets the listener.
     * 
     * @return the listener
     */
    public Object getListener()
    {
        return listener;
    }

    /**
     * Cancel.
     */
    public void cancel()
    {
        request.cancelRequest();
    }

    /**
     * Checks if is in progress.
     * 
     * @return true, if is in progress
     */
    public boolean isInProgress()
    {
        return request.isRequestInProgress();
    }

}
