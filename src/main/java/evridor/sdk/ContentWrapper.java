/*
 * Carries an ImageData as a response body and exposes it through the CouponImage interface.
 */
package evridor.sdk;

public class ContentWrapper extends ResponseBody implements CouponImage {

    ImageData content;
    /**
     * Leaves content null until setContent is called, so getImageData returns null before then.
     */
    public ContentWrapper() {
    }
    
    public ContentWrapper(ImageData content) {
        super();
        this.content = content;
    }
    
    @Override
    public ImageData getImageData() {    
        return content;
    }

    public void setContent(ImageData content) {
        this.content = content;
    }
    
}
