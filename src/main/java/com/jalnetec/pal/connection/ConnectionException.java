package com.jalnetec.pal.connection;

import java.io.IOException;

/**
 * ConnectionException signals a connection error. Wraps the java.lang.Exception
 * that was thrown and caused this ConnectionException to be thrown.
 */
public class ConnectionException extends IOException {
	/**
	 * Kept apart from the superclass cause, so getCause() stays null; the wrapped exception is
	 * read only through getWrappedException.
	 */
	private Exception cause;
	/**
	 * Zero unless the three-argument constructor sets it.
	 */
	private int errorCode;
	
	public ConnectionException(){
		super();
	}
	
	/**
	 * Takes e's message, so e must not be null.
	 */
	public ConnectionException(Exception e){
		super(e.getMessage());
		this.cause = e;
	}
	
	public ConnectionException(String message){
		super(message);
	}
	
	public ConnectionException(String message, Exception e){
		super(message);
		this.cause = e;
	}
	
	public ConnectionException(String message, Exception e, int errorcode){
		super(message);
		this.cause = e;
		this.errorCode = errorcode;
	}
	
	public Exception getWrappedException(){
		return cause;
	}
	
	public int getErrorCode() {
        return errorCode;
    }
}
