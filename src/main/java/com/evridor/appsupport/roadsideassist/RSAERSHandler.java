/*
 * Callbacks that the roadside assistance listener forwards, without SDK handles or exceptions.
 */
package com.evridor.appsupport.roadsideassist;

public interface RSAERSHandler {

    void onRequestStart();

    void onRequestComplete();

    void onRequestCancelled();

    void onRequestProgress(int percentage);

    void onRequestTimedOut();

    void onRequestError();

    void onERSInformation(String ersPhoneNumber);
}
