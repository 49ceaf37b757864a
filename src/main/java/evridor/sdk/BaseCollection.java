package evridor.sdk;

/**
 * Reply of a clipping operation: the status the server reports, given as the key, and the id of
 * the clipping, given as the subtitle.
 */
public class BaseCollection extends ResponseBody {

    String status;

    String clippingId;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setClippingId(String clippingId) {
        this.clippingId = clippingId;
    }

    public String getKey() {
        return status;
    }

    public String getSubtitle() {
        return clippingId;
    }
}
