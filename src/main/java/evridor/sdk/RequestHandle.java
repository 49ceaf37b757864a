package evridor.sdk;

import com.jalnetec.nb.search.AbstractSearchTask;
import com.jalnetec.nb.search.SearchRequestBase;

/**
 * <p>
 * The RequestHandle class can be used to cancel requests by the method cancel(). <br>
 * </p>
 * 
 */
public class RequestHandle
  {
  private AbstractSearchTask request;
  private SearchRequestBase operation;

  /**
   * Throws ClassCastException unless the arguments are an AbstractSearchTask and a
   * SearchRequestBase.
   */
  public RequestHandle (Object request, Object operation)
    {
    this.request = (AbstractSearchTask)request;
    this.operation = (SearchRequestBase)operation;
    }

  /**
   * Get the search task of an request.
   * 
   * @return object.
   */
  public Object getRequest()
    {
    return request;
    }
  
  /**
   * Get the search operation object of an request.
   * 
   * @return object.
   */
  public Object getOperation()
    {
    return operation;
    }
  
  /**
   * Cancel an request.
   */
  public void cancel()
    {
    // Delegates to the search task. The operation object plays no part in cancelling.
    request.cancelRequest();
    }
  
  /**
   * Check if an request is in process.
   * 
   * @return true: in process,  false otherwise.
   */
  public boolean isInProgress()
    {
    return request.isRequestInProgress();
    }

  }
