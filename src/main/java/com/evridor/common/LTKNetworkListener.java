package com.evridor.common;

/**
 * The LTKNetworkListener class is an interface used by the application to receive Location
 * Toolkit (LTK) network state notifications.
 * <br>
 * The LTK error codes are listed in the LTKException class.
 */
public interface LTKNetworkListener
{

    /**
     * This callback is invoked when the connection with the server is lost.
     */
    void onConnectionLost();

}
