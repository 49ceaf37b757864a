package evridor.sdk;

/**
 * The corridor ahead of the position in which route tiles are fetched: route slot 2's view
 * distance and half field of view, scaled by the zoom factor.
 */
public class PositionData extends LocationFix3 {

    public PositionData(RoutingConfig config) {
        super(config);
    }

    /**
     * Slot 0 comes from route slot 2, created when getRouteSlot returns null. E.g. zoom 2, view
     * distance 100 and half-FOV tangent 0.5 give a forward extent of 200 and a half width of 100.
     */
    @Override
    protected void load(RoutingConfig config) {
        slots[0] = config.getRouteSlot((byte) 2);
        if (slots[0] == null) {
            slots[0] = config.createRouteSlot((byte) 2);
        }
        CameraProjection vp = slots[0];
        zoomFactor = config.getZoomFactor();
        forwardExtent = vp.getViewDistance() * zoomFactor;
        halfWidth = vp.getHalfFovTan() * vp.getViewDistance() * zoomFactor;
    }

    /** How far ahead of the position the corridor reaches. */
    public double getForwardExtent() {
        return forwardExtent;
    }

    /** Half the corridor's width. */
    public double getHalfWidth() {
        return halfWidth;
    }
}
