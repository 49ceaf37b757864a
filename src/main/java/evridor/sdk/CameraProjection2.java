package evridor.sdk;

/**
 * Holds the camera projection parameters.
 * 
 */
public class CameraProjection2 extends LocationFix3 {
    private double pixelScale;

    private int width;

    private int height;

    private int tileSize;

    private int sampleCount;

    private CameraProjection activeParameters;

    /**
     * Constructs an object from the given properties.
     * 
     * @param props the property instance
     */
    public CameraProjection2(RoutingConfig props) {
        super(props);
        readSettings(props);
    }

    /**
     * Stores the route slot at index in slots[t]; when none is configured, a default slot is
     * created and a message logged.
     */
    private void loadParameters(RoutingConfig props, byte t, byte index) {
        slots[t] = props.getRouteSlot(index);
        if (slots[t] == null) {
            slots[t] = props.createRouteSlot(index);
            DebugLog.logUiInfo("Camera projection parameters not set"
                    + " for type:" + t + ". Using default parameters");
        }
    }

    private void readSettings(RoutingConfig props) {
        width = props.getSegmentLimit();
        height = props.getBufferWidth();
        tileSize = props.getBufferHeight();
        pixelScale = props.getMaxDetour();
        // Always 1; no setting changes it.
        sampleCount = 1;
    }

    /**
     * Gets pixel scale.
     * 
     * @return the pixel scale
     */
    public double getPixelScale() {

        return pixelScale;
    }

    /**
     * Both slots load before use: slot 0 scales the height, slot 1 the view distance. For example,
     * zoom 2 with map height 100 gives a forward extent of 200.
     */
    @Override
    protected void load(RoutingConfig props) {
        loadParameters(props, (byte) 0, (byte) 4);
        loadParameters(props, (byte) 1, (byte) 5);
        zoomFactor = props.getZoomFactor();
        forwardExtent = slots[0].getMapHeight() * zoomFactor;
        CameraProjection params = slots[1];
        halfWidth = params.getHalfFovTan() * params.getMaxViewDist() * zoomFactor;
    }

    /**
     * Until this is called, getActiveParameters returns null.
     */
    public void selectParameters(boolean max) {
        activeParameters = slots[max ? 1 : 0];
    }

    public CameraProjection getActiveParameters() {
        return activeParameters;
    }

    public double getWidth() {

        return width;
    }

    /**
     * Gets the height.
     * 
     * @return the height
     */
    public int getHeight() {

        return height;
    }

    public int getTileSize() {

        return tileSize;
    }

    public int getSampleCount() {

        return sampleCount;
    }
}
