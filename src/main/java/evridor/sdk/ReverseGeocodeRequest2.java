/*
 * Builds a reverse-geocode query from a MapMarker's coordinates, label, scale and selection flag.
 * The reply's single "location" child is turned into a Location2, kept for getResult, and passed
 * to the callback together with the session. Each notify override forwards to the base class and
 * to the callback, then calls session.resetState.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.internal.data.GeoPoint;
import com.jalnetec.nb.internal.data.PlaceLocation;
import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.FloatAttributes;
import com.jalnetec.binary2.StringAttributes;

public class ReverseGeocodeRequest2 extends NetRequest {
    private Location2 result;
    private RouteResultListener3 callback;
    private MapMarker options;
    private GeocodeRequest3 session;

    ReverseGeocodeRequest2(MapMarker options, GeocodeRequest3 session, RouteResultListener3 callback) {
        this.callback = callback;
        this.options = options;
        this.session = session;
    }

    public Location2 getResult() {
        return result;
    }

    @Override
    public void fillQuery(ElementWrapper contentElement) {
        // The language attribute is written only when the marker has a label. Scale and position
        // are always written.
        final String label = options.getLabel();
        if (label != null) StringAttributes.setString(contentElement, "language", label);

        FloatAttributes.setFloat(contentElement, "scale", options.getScale());

        ElementWrapper positionNode = new ElementWrapper("position");
        StringAttributes.setString(positionNode, "variant", "point");
        positionNode.addChild(new GeoPoint(options.getX(), options.getY()).toNode());
        contentElement.addChild(positionNode);

        // The element is created with contentElement as its parent and is only made for a selected
        // marker.
        if (options.isSelected()) new ElementWrapper("avoid-local-road", contentElement);

        contentElement.addChild(new ElementWrapper("want-compact-address"));
    }

    @Override
    public void notifyCancelled(RequestListener2 listener) {
        super.notifyCancelled(listener);
        this.callback.onRequestTimedOut(session);
        this.session.resetState();
    }

    @Override
    public void notifyProgress(RequestListener2 listener, int progress) {
        super.notifyProgress(listener, progress);
        this.callback.onRequestProgress(progress, session);
    }

    @Override
    public void notifyResult(RequestListener2 listener, Node n) {
        // A reply with no single location child is handled as error 2009. It goes to
        // super.notifyError rather than this.notifyError, so resetState runs only once, at the end
        // of this method.
        final Node onlyChild = ChildLookup.getOnlyChild(n, "location");
        if (onlyChild != null) {
            final PlaceLocation placeLocation = new PlaceLocation(onlyChild);
            // result stays set after this call, so getResult returns the last location received.
            if (placeLocation != null) result = placeLocation.toLocation();
            this.callback.onRouteResult(new DataHolder(result), session);
            this.callback.onRequestComplete(session);
        } else {
            final NBException e = new NBException(2009);
            super.notifyError(listener, e);
            this.callback.onRequestError(e, session);
        }
        this.session.resetState();
    }

    @Override
    public void notifyError(RequestListener2 listener, NBException e) {
        super.notifyError(listener, e);
        this.callback.onRequestError(e, session);
        this.session.resetState();
    }

    @Override
    public void notifyStarted(RequestListener2 listener) {
        super.notifyStarted(listener);
        this.callback.onRequestCancelled(session);
        this.session.resetState();
    }

    @Override
    protected String getType() {
        return "reverse-geocode";
    }
}
