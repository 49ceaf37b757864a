/*
 * Fills projection slots 0 and 2 from route slots 0 and 1, creating any that are missing, then
 * derives forwardExtent and halfWidth from slot 0 and the zoom factor.
 */
package evridor.sdk;

public class TileLayer extends LocationFix3 {
    
    public TileLayer(RoutingConfig settings) {
        super(settings);
        prepare(settings);
    }

    private void prepare(RoutingConfig settings) {
    }

    @Override
    protected void load(RoutingConfig configuration) {
        slots[0] = configuration.getRouteSlot((byte) 0);
        slots[2] = configuration.getRouteSlot((byte) 1);

        if (slots[0] == null) {
            slots[0] = configuration.createRouteSlot((byte) 0);
        }

        if (slots[2] == null) {
            slots[2] = configuration.createRouteSlot((byte) 1);
        }

        CameraProjection vp = slots[0];
        zoomFactor = configuration.getZoomFactor();
        forwardExtent = vp.getViewDistance() * zoomFactor;
        // With view distance 100, half-FOV tangent 0.5 and zoom 2, forwardExtent is 200 and
        // halfWidth is 100.
        halfWidth  = vp.getHalfFovTan() * vp.getViewDistance() * zoomFactor;
    }
}
