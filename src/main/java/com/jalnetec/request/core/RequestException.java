package com.jalnetec.request.core;

/**
 * Checked exception for request failures that callers must declare or catch.
 */
public class RequestException extends Exception{

    /**
     * Creates a new RequestException with the given detail message.
     *
     * @param message The detail message.
     */
    public RequestException(String message) {
        super(message);
    }
}
