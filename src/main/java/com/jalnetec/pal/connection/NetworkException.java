package com.jalnetec.pal.connection;

import java.io.IOException;

/**
 * NetworkException wraps the java.lang.Exception that was thrown and
 * caused this NetworkException to be thrown.
 */
public class NetworkException extends IOException {
    /**
     * Kept apart from Throwable's cause, so getCause() stays null; read it through
     * getWrappedException.
     */
    private Exception cause;

    public NetworkException() {
        super();
    }

    /**
     * Takes e's message, so e must not be null.
     */
    public NetworkException(Exception e) {
        super(e.getMessage());
        this.cause = e;
    }

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(String message, Exception e) {
        super(message);
        this.cause = e;
    }

    public Exception getWrappedException() {
        return cause;
    }
}
