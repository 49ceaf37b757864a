/*
 * Builds the query tree for a map image request from a RouteOptions4 and turns the reply into a
 * MapProjection. fillQuery adds image, style, optional route, POI and traffic elements and the
 * center point. notifyResult splits the reply's proximity matches into traffic incidents and POIs
 * and then forwards the reply to the wrapped listener. The other notify hooks pass each event
 * first to the superclass and then to that listener. setRequest can swap the request before the
 * query is filled.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.DataAttributes;
import com.jalnetec.binary2.DoubleAttributes;
import com.jalnetec.binary2.FloatAttributes;
import com.jalnetec.binary2.IntAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.data.PlaceLocation;
import com.jalnetec.nb.internal.data.PlaceResultParser;

import java.util.Enumeration;
import java.util.Vector;

public class MapRequestBuilder extends NetRequest {
    private RouteOptions4 request;
    /**
     * Replaced on every notifyResult; null until the first reply.
     */
    private MapProjection mapResult;
    private RequestListener3 listener;

    @Override
    public void fillQuery(final ElementWrapper queryNode) {
        final ElementWrapper imageNode = new ElementWrapper("image");
        queryNode.addChild(imageNode);
        StringAttributes.setString(imageNode, "format", this.imageFormat(this.request.getMode()));
        IntAttributes.setInt(imageNode, "height", this.request.getHeight());
        IntAttributes.setInt(imageNode, "width", this.request.getWidth());
        // dpi is written only for a positive getMaxResults value.
        if (this.request.getMaxResults() > 0) {
            IntAttributes.setInt(imageNode, "dpi", this.request.getMaxResults());
        }
        final ElementWrapper mapStyleNode = new ElementWrapper("map-style");
        queryNode.addChild(mapStyleNode);
        StringAttributes.setString(mapStyleNode, "scheme", this.request.getProtocol());
        StringAttributes.setString(mapStyleNode, "legend", this.request.getUnits());
        byte[] alternateId = null;
        // The first chunk is the route id and the second, if present, the alternate route id; the
        // maneuver index is written only for a single route and only when it is not -1.
        if (this.request.getChunks().size() > 0) {
            final byte[] id = (byte[]) this.request.getChunks().elementAt(0);
            if (this.request.getChunks().size() > 1) {
                alternateId = (byte[]) this.request.getChunks().elementAt(1);
            }
            if (id != null) {
                if (alternateId != null) {
                    DataAttributes.setBytes(mapStyleNode, "alt-route-id", alternateId);
                }
                DataAttributes.setBytes(mapStyleNode, "route-id", id);
                if (alternateId == null && this.request.getRequestId() != -1) {
                    IntAttributes.setInt(mapStyleNode, "maneuver", this.request.getRequestId());
                }
            }
        }
        // POIs are asked for only when the request is enabled, using its service level as the
        // scheme.
        if (this.request.isEnabled()) {
            final ElementWrapper wantNode = new ElementWrapper("want-pois");
            queryNode.addChild(wantNode);
            StringAttributes.setString(wantNode, "poi-scheme", this.request.getServiceLevel());
        }
        final ElementWrapper mapSrcNode = new ElementWrapper("map-source");
        queryNode.addChild(mapSrcNode);
        StringAttributes.setString(mapSrcNode, "variant", "point");
        final ElementWrapper pointNode = new ElementWrapper("point");
        mapSrcNode.addChild(pointNode);
        DoubleAttributes.setDouble(pointNode, "lat", this.request.getLatitude());
        DoubleAttributes.setDouble(pointNode, "lon", this.request.getLongitude());
        // scale comes from getAccuracy and rotate from getHeading, both on the map-source element.
        FloatAttributes.setFloat(mapSrcNode, "scale", this.request.getAccuracy());
        FloatAttributes.setFloat(mapSrcNode, "rotate", this.request.getHeading());
        // These two elements carry no attributes; their presence alone is the flag.
        if (this.request.isReady()) {
            queryNode.addChild(new ElementWrapper("identify-center"));
        }
        if (this.request.isVerbose()) {
            queryNode.addChild(new ElementWrapper("want-traffic"));
        }
    }

    /**
     * Modes 2 and 3 map to bmp and mode 1 to gif; every other mode, including 0 and negatives,
     * gives png.
     */
    private String imageFormat(final int value) {
        switch (value) {
            case 2:
            case 3: {
                return "bmp";
            }
            case 1: {
                return "gif";
            }
            default: {
                return "png";
            }
        }
    }

    /**
     * A proxmatch counts as a traffic incident when its single place child has a traffic-incident
     * child.
     */
    private boolean isTrafficIncident(final Node placeNode) {
        final Node proxNode = ChildLookup.getOnlyChild(placeNode, "place");
        return proxNode != null && ChildLookup.getOnlyChild(proxNode, "traffic-incident") != null;
    }

    @Override
    protected String getType() {
        return "map";
    }

    public MapProjection getMapResult() {
        return this.mapResult;
    }

    @Override
    public void notifyResult(final RequestListener2 source, final Node result) {
        this.mapResult = new MapProjection();
        // The center comes from the request, not from the reply.
        this.mapResult.centerLat = this.request.getLatitude();
        this.mapResult.centerLon = this.request.getLongitude();
        // valid is true exactly when the reply has a map-has-traffic child.
        this.mapResult.valid = ChildLookup.hasChild(result, "map-has-traffic");
        final Node locmatchNode = ChildLookup.getOnlyChild(result, "locmatch");
        if (locmatchNode != null) {
            final Node locationNode = ChildLookup.getOnlyChild(locmatchNode, "location");
            if (locationNode != null) {
                final PlaceLocation placeLocation = new PlaceLocation(locationNode);
                this.mapResult.extent = placeLocation.toLocation();
            }
        }
        final Vector incidents = new Vector();
        final PoiSearchResult search = new PoiSearchResult();
        final Enumeration proxMatches = result.getChildrenNamed("proxmatch");
        while (proxMatches.hasMoreElements()) {
            final Node closestPlace = (Node) proxMatches.nextElement();
            if (this.isTrafficIncident(closestPlace)) {
                incidents.addElement(PlaceResultParser.parseAddressPlace(closestPlace));
            } else {
                search.addPoi(PlaceResultParser.parseDetailedPlace(closestPlace));
            }
        }
        // points is assigned only when incidents exist, so otherwise it keeps the new object's
        // default.
        if (incidents.size() > 0) {
            this.mapResult.points = incidents;
        }
        this.mapResult.source = search;
        // scaleY is read from the rotate attribute and scaleX from the scale attribute, and only
        // when image bytes are present.
        final byte[] data = result.getAttribute("image");
        if (data != null && data.length > 0) {
            this.mapResult.data = data;
            this.mapResult.scaleY = FloatAttributes.getFloat(result, "rotate");
            this.mapResult.scaleX = FloatAttributes.getFloat(result, "scale");
        }
        // The listener gets the raw reply after mapResult is complete, so it can call
        // getMapResult.
        this.listener.notifyResult(source, result);
    }

    @Override
    public void notifyCancelled(final RequestListener2 source) {
        super.notifyCancelled(source);
        this.listener.notifyCancelled(source);
    }

    @Override
    public void notifyError(final RequestListener2 source, final NBException exception) {
        super.notifyError(source, exception);
        this.listener.notifyError(source, exception);
    }

    @Override
    public void notifyProgress(final RequestListener2 source, final int percent) {
        super.notifyProgress(source, percent);
        this.listener.notifyProgress(source, percent);
    }

    @Override
    public void notifyStarted(final RequestListener2 source) {
        super.notifyStarted(source);
        this.listener.notifyStarted(source);
    }

    public MapRequestBuilder(final RouteOptions4 request, final RequestListener3 listener) {
        this.request = request;
        this.listener = listener;
    }

    public void setRequest(final RouteOptions4 request) {
        this.request = request;
    }
}
