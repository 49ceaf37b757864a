package com.jalnetec.pal.connection;

import java.io.IOException;

/**
 * TransportException wraps the java.lang.Exception that was thrown and
 * caused this TransportException to be thrown.
 */
public class TransportException extends IOException {
    /**
     * Kept apart from Throwable's cause, so getCause() stays null; read it through
     * getWrappedException.
     */
    private Exception cause;

    public TransportException() {
        super();
    }

    /**
     * Takes e's message, so e must not be null.
     */
    public TransportException(Exception e) {
        super(e.getMessage());
        this.cause = e;
    }

    public TransportException(String message) {
        super(message);
    }

    public TransportException(String message, Exception e) {
        super(message);
        this.cause = e;
    }

    public Exception getWrappedException() {
        return cause;
    }
}
