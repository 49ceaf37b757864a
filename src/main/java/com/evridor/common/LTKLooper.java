package com.evridor.common;

/**
 * The LTKLooper class is an interface used to run a Runnable on a caller-chosen thread.
 */
public interface LTKLooper {
  /**
   * Posts the supplied Runnable to be run by this looper.
   * 
   * @param runnable - A Runnable object to run.
   */
  void post(Runnable runnable);
}
