package evridor.sdk;

/**
 * The reply of a roadside-assistance (ers) query: the error code and description when the server
 * reports one, the contact name and the contact's phone number (kept as the url).
 */
public class AddressFields {
    private String title;

    private String subtitle;

    private String description;

    private String url;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
