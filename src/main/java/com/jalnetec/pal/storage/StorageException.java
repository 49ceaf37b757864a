package com.jalnetec.pal.storage;

public class StorageException extends RuntimeException
{
    private Throwable cause;

    public StorageException()
    {
    }

    public StorageException(String msg)
    {
        super(msg);
    }

    public StorageException(String msg, Throwable cause)
    {
        // The message is taken from cause rather than msg; a null cause throws
        // NullPointerException.
        super(cause.getMessage());
        this.cause = cause;
    }

    public StorageException(Throwable cause)
    {
        super(cause.getMessage());
        this.cause = cause;
    }

    @Override
    public Throwable getCause()
    {
        return cause;
    }
}
