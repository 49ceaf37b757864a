package evridor.sdk;

/**
 * Holds a request together with a status code and an optional description.
 */
public final class RequestStatus {
    /**
     * The class has no setters, so the request, code and description set at construction never
     * change.
     */
    private ResponseListener request;

    private int code;

    private String description;

    /**
     * Constructor of RequestStatus without a description.
     * 
     * @param request
     *            the request this status belongs to
     * @param code
     *            status code
     * 
     */
    public RequestStatus(ResponseListener request, int code) {
        // The description stays null here, so getDescription returns null for such statuses.
        this(request, code, null);
    }

    /**
     * Constructor of RequestStatus.
     * 
     * @param request
     *            the request this status belongs to
     * @param code
     *            status code
     * @param description
     *            description of the status
     */
    public RequestStatus(ResponseListener request, int code, String description) {
        // Nothing is checked; a null request is stored as given.
        this.request = request;
        this.code = code;
        this.description = description;
    }

    /** Get the request this status belongs to. */
    public ResponseListener getRequest() {
        return request;
    }

    /** Get the status code. */
    public int getCode() {
        return code;
    }

    /** Get the description of the status. */
    public String getDescription() {
        return description;
    }
}
