package com.jalnetec.pal.storage;

public class StorageException extends RuntimeException
{
    private Throwable cause;

    private int errorCode;

    public StorageException()
    {
    }

    public StorageException(String msg)
    {
        super(msg);
    }

    public StorageException(String msg, Throwable cause)
    {
        // The message is taken from msg; cause may be null.
        super(msg);
        this.cause = cause;
    }

    public StorageException(Throwable cause)
    {
        super(cause.getMessage());
        this.cause = cause;
    }

    public StorageException(int errorCode, String msg)
    {
        super(msg);
        this.errorCode = errorCode;
    }

    public StorageException(int errorCode, String msg, Throwable cause)
    {
        super(msg);
        this.errorCode = errorCode;
        this.cause = cause;
    }

    /**
     * The file operation code given at construction; 0 when none was given.
     */
    public int getErrorCode()
    {
        return errorCode;
    }

    @Override
    public Throwable getCause()
    {
        return cause;
    }
}
