package evridor.sdk;

/**
 * Receives a result code and an optional description from a request queue.
 */
public interface ResultListener {
    
    public static final int DEFAULT_CODE = 0;
    
    /**
     * @param queue is the queue reporting the result
     * @param code is a result code
     * @param description is a result string if it exists
     */
    public void onResult(RequestQueue2 queue, int code, String description);
}
