/*
 * A mutable holder of license request settings, filled through plain setters. The type, and with
 * it isLam and isMat, comes from the name of the QueryParams3 request type, so setRequestType must
 * be called before any of them.
 */
package evridor.sdk;

public class LicenseRequestInfo {

    static final String TYPE_LAM = "LAM";
    static final String TYPE_MAT = "MAT";
    private QueryParams3 requestType;
    private String vendorName;
    private String userId;
    /**
     * This flag is false until setEnabled is called.
     */
    private boolean enabled;
    private String key;
    private String promoCode;

    public void setKey(String key) {
        this.key = key;
    }

    public void setRequestType(QueryParams3 requestType) {
        this.requestType = requestType;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isLam() {
        // The constant is the receiver, so a null type name gives false rather than an exception.
        return TYPE_LAM.equals(getType());
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public boolean isMat() {
        return TYPE_MAT.equals(getType());
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getType() {
        return requestType.getName();
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getKey() {
        return key;
    }

    public QueryParams3 getRequestType() {
        return requestType;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getUserId() {
        return userId;
    }

    public String getPromoCode() {
        return promoCode;
    }
}
