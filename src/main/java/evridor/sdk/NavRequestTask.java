/*
 * Runs an image load and turns the XML reply into a content wrapper that is passed to the result
 * listener. onResult builds a load request for a string value and starts it. notifyResult later
 * resets base state, builds the wrapped image data and forwards it, and reports completion through
 * the base class in every case.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.binary.Node;

public class NavRequestTask extends BaseRequest implements ResultListener8
{
    LoadImageRequest2 callback;
    ResultListener7 engine;
    
    public NavRequestTask(final ResultListener7 engine, final NavEngine navEngine) {
        super(engine, navEngine);
        this.engine = engine;
    }
    
    @Override
    public void notifyResult(final RequestListener2 payload, final Node node) {
        NBException exception = null;
        try {
            try {
                super.reset();
                // This object is passed along with the result, so the listener can call back into
                // onResult to start a further load.
                this.engine.onResult(this.buildRequest(node), this);
                return;
            }
            catch (final Exception t) {
                // Any failure while parsing or inside the listener callback is wrapped with code
                // 66. The finally block then hands it to notifyComplete.
                exception = new NBException(66, t);
                return;
            }
        }
        finally {
            // completion is always reported, with the error if one occurred
            super.notifyComplete(exception);
        }
    }
    
    private CouponImage buildRequest(final Node node) {
        final ContentWrapper contentWrapper = new ContentWrapper();
        contentWrapper.setContent(ImageData2.fromXml(node));
        return contentWrapper;
    }
    
    @Override
    public void onResult(final StringValue stringValue) {
        // The new request replaces any earlier one held in callback before it is started.
        this.callback = new LoadImageRequest2(stringValue, this);
        super.startRequest(this.callback);
    }
}
