package com.evridor.common;

/**
 * The LTKListener class is an interface used by the application to receive notification when the state of
 * an LTK request changes.
 */
public interface LTKListener
{

    /**
     * Invoked when a request has been canceled.
     * @param
     *           request The request that has been canceled.
     */
    public void onRequestCancelled(LTKRequest request);

    /**
     * Invoked when a request has completed successfully.
     * @param
     *           request The request that completed.
     */
    public void onRequestComplete(LTKRequest request);

    /**
     * Invoked when a request has failed.
     * @param
     *           exception
     *           The exception containing failure details.
     * @param
     *           request
     *           The request that has failed.
     */
    public void onRequestError(LTKException exception, LTKRequest request);

    /**
     * Invoked when a request makes progress.
     * @param
     *           percentage
     *           The percentage of the request that has completed.
     * @param
     *           request
     *           The request that has progressed.
     */
    public void onRequestProgress(int percentage, LTKRequest request);

    /**
     * Invoked when a request has started.
     * @param
     *           request
     *           The request that started.
     */
    public void onRequestStart(LTKRequest request);

    /**
     * Invoked when a request has timed out.
     * @param
     *           request
     *           The request that timed out.
     */
    public void onRequestTimeOut(LTKRequest request);

}
