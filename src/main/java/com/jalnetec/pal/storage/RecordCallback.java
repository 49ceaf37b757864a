package com.jalnetec.pal.storage;

/**
 * A failed file operation with its file operation code, which NBException translates: the
 * StorageException that file stores throw and pass to RecordManagerListener.onError.
 */
public class RecordCallback extends StorageException
{
    public RecordCallback(Throwable cause)
    {
        super(cause);
    }

    public RecordCallback(int errorCode, String msg)
    {
        super(errorCode, msg);
    }

    public RecordCallback(int errorCode, String msg, Throwable cause)
    {
        super(errorCode, msg, cause);
    }
}
