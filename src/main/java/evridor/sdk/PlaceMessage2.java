/*
 * Pairs a place (banner) with message text held as the inherited name. It adds an optional id and
 * a signature that starts as an empty string rather than null.
 */
package evridor.sdk;

import com.jalnetec.nb.data.Place2;

public class PlaceMessage2 extends NamedItem2 {

    private Place2 banner;

    private String id;

    private String signature = "";

    public PlaceMessage2(Place2 banner, String name) {
        super(name);
        setBanner(banner);
    }

    public void setBanner(Place2 banner) {
        this.banner = banner;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Place2 getBanner() {
        return banner;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getId() {
        return id;
    }

    public String getSignature() {
        return signature;
    }
}
