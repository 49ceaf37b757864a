/*
 * Runs one transaction at a time: a send call validates the query, marks the controller busy,
 * tells the listener and starts a TransactionRequest2 thread built from the listener, this
 * controller and the query. The busy flag blocks further sends until resetState or cancelRequest
 * clears it.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;

public class RequestController extends RequestHandler {
  private boolean running;
  private TransactionRequest2 thread;
  private TransactionListener3 listener;

  /**
   * The engine is only validated, never stored.
   */
  public RequestController(TransactionListener3 paramTransactionListener,
                           NavEngine paramNavigationEngine) {
    if (paramTransactionListener == null) {
      throw new IllegalArgumentException("Transaction listener cannot be null");
    }
    if ((paramNavigationEngine == null) || (!paramNavigationEngine.isValid())) {
      throw new IllegalArgumentException("Invalid Context");
    }
    listener = paramTransactionListener;
  }

  public void onCancelled() {
  }

  @Override
  public void sendRequest(
          TransactionQuery paramTransactionQuery) {
    // The busy check precedes the null check, so a null query sent during a running request gets
    // IllegalStateException.
    if (running) {
      throw new IllegalStateException("Another request is in progress");
    }
    if (paramTransactionQuery == null) {
      throw new IllegalArgumentException("Invalid input parameter");
    }
    // Set before onRequestStart, so a send made from inside that callback is refused.
    running = true;
    listener.onRequestStart(this);
    thread = new TransactionRequest2(listener, this, paramTransactionQuery);
    thread.start();
  }

  @Override
  public void sendRequestWithOptions(
          TransactionQuery paramTransactionQuery, InvocationContext2 paramInvocationContext2) {
    if (running) {
      throw new IllegalStateException("Another request is in progress");
    }
    if (paramTransactionQuery == null) {
      throw new IllegalArgumentException("Invalid input parameter");
    }
    running = true;
    listener.onRequestStart(this);
    thread = new TransactionRequest2(listener, this, paramTransactionQuery);
    // Options reach the thread before start() is called.
    thread.setParams(paramInvocationContext2);
    thread.start();
  }

  void resetState() {
    running = false;
    thread = null;
  }

  @Override
  public void cancelRequest() {
    // The thread is cancelled only while busy; the flag is cleared either way.
    if ((running) && (thread != null)) {
      thread.cancel();
      thread = null;
    }
    running = false;
  }

  @Override
  public boolean isRequestInProgress() {
    return running;
  }
}
