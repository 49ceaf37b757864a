package com.jalnetec.request.core;

public class RequestBatch {
    private RequestData[] requests;

    public RequestBatch(RequestData[] requests) {
        // The array is kept by reference, so changes to it show through getRequests.
        this.requests = requests;
    }

    /**
     * Retrieves the array of requests in this batch.
     *
     * @return The request array in this batch.
     */
    public RequestData[] getRequests() {
        return requests;
    }
}
