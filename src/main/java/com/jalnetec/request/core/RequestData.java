package com.jalnetec.request.core;

/**
 * Mutable description of one request: name, title, an optional string body or byte payload, and
 * the cached, pending and enabled flags. Nothing here is synchronized, so sharing one instance
 * across threads needs outside locking.
 */
public class RequestData {
    private boolean cached;
    private String body;
    private byte[] data;
    private boolean pending;
    /**
     * New requests start enabled, while cached and pending start false.
     */
    private boolean enabled = true;
    
    private String name;
    private String title;

    /**
     * Creates a new RequestData instance using the name as both the request
     * name and the title.
     *
     * @param name The request name.
     */
    public RequestData(String name) {
        // The title starts equal to the name. A later setName call leaves the title unchanged.
        this(name, name);
    }

    /**
     * Creates a new RequestData instance with a request name and a title.
     *
     * @param name The request name.
     * @param title The request title.
     */
    public RequestData(String name, String title) {
        this.name = name;
        this.title = title;
    }

    /**
     * This method is used to get the name of the request.
     *
     * @return The requests name.
     */
    public String getName() {
        return name;
    }

    /**
     * This method is used to set the name of the request.
     *
     * @param name The requests name.
     */
    public void setName(String name) {
        // Only the name changes here; getTitle still returns the value given at construction.
        this.name = name;
    }

    /**
     * Indicate whether or not the request should be cached.
     *
     * @param cached True if the request should be cached, false otherwise.
     */
    public void setCached(boolean cached) {
        this.cached = cached;
    }

    /**
     * Sets the post data array.
     *
     * @param data The data to set for the body.
     */
    public void setData(byte[] data) {
        // The array is kept by reference, not copied, so later changes by the caller show through
        // getData.
        this.data = data;
    }

    /**
     * Sets the body string.
     *
     * @param body The body to set.
     */
    public void setBody(String body) {
        // Body and data are stored independently; setting one does not clear the other.
        this.body = body;
    }

    /**
     * Indicate whether or not the request is enabled for submission.
     *
     * @param enabled True if the request is enabled, false otherwise.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Check to see whether or not the request should be cached.
     *
     * @return True if the request should be cached, false otherwise.
     */
    public boolean isCached() {
        return cached;
    }

    /**
     * Retrieve the title of this request.
     *
     * @return The title of this request.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the pending state of the request.
     *
     * @param pending True if the request is pending, false otherwise.
     */
    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * Checks whether or not a given request is enabled.
     *
     * @return True if the request is enabled, false otherwise.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Retrieves the body to use in this request, can be null.
     *
     * @return The body to use in this request.
     */
    public String getBody() {
        return body;
    }

    /**
     * Retrieves the data to use in this request, can be null.
     *
     * @return The data to use in this request.
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Checks whether the request is pending.
     *
     * @return True if the request is pending, false otherwise.
     */
    public boolean isPending() {
        return pending;
    }
}
