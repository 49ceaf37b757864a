package com.evridor.common;

/**
 * The LTKRequest class is an interface implemented by all LTK request classes. The LTKRequest interface provides the basic
 * operations applied on an LTK request.
 * 
 */
public interface LTKRequest {

  /**
   * Upper bound on results per slice. The default of 10 below must stay within it.
   */
  int SLICE_RESULTS_MAX = 50;

  int SLICE_RESULTS_DEFAULT = 10;

  /**
   * Iteration codes 1, 2 and 3 must stay distinct.
   */
  byte ITERATION_START = 1;

  /**
   * Shows next sliced search/[route] results.
   */
  byte ITERATION_NEXT = 2;

  /**
   * Shows previous sliced search/[route] results.
   * 
   */
  byte ITERATION_PREV = 3;

  /**
   * Gets the internal request object, which is the actual request used internally. This method should be called internally.
   * 
   * @return 
   * The internal request object.
   */
  Object getInternalObject();

  /**
   * Returns a flag indicating whether this request is in progress.
   * 
   * @return 
   * True if the request is being processed or has not yet completed; false if the request has completed or failed.
   */
  boolean isRequestInProgress();
    
  /**
   * Cancels a single request.
   */
  void cancelRequest();

  /**
   * Sends a request for processing by Location Toolkit.
   */
  void startRequest();

}
