package com.evridor.map.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.evridor.common.data.BoundingBox;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.ManeuverList;
import com.evridor.common.data.Place;
import com.evridor.common.data.Point;
import com.evridor.common.data.Rectangle;
import com.evridor.map3d.model.TrafficIncident;
import com.evridor.common.internal.NBIContextImpl;
import com.evridor.common.internal.android.DeviceProfile;
import com.evridor.location.Location;

import evridor.sdk.AppCache;
import android.view.GestureDetector.SimpleOnGestureListener;
import evridor.sdk.GestureEvent;
import evridor.sdk.InputHandler;
import evridor.sdk.KeyEventRequest;
import evridor.sdk.KeyInputEvent;
import evridor.sdk.Event2;
import evridor.sdk.MapOverlayListener;
import evridor.sdk.MapResources;
import evridor.sdk.MapTransform;
import evridor.sdk.MotionEventWrapper;
import evridor.sdk.GestureInfo;
import evridor.sdk.SdkImplFactory;
import evridor.sdk.TileLogger;
import evridor.sdk.TileMapControl;
import evridor.sdk.TouchEvent;
import evridor.sdk.TouchListener;

/**
 * Android view that forwards input, drawing and map commands to a TileMapControl engine. Until
 * setConfiguration creates an engine, and after release, most public methods return null, false,
 * -1 or 0 instead of throwing.
 */
class TileMapView extends View implements DeviceProfile {

	private MapView mapView;
	private TileMapControl mapEngine;
	private InputHandler inputHandler;
	private POILayer poiLayer;
	private int mapViewType;
	private Paint paint;
	private com.evridor.map.android.MapConfiguration configuration;

	private MapView.OnPinEventListener pinEventListener;
	private MapView.OnKeyEventListener keyEventListener;
	private MapView.OnMapCenterAndZoomChangeListener centerZoomListener;
	private MapView.OnLayerVisibleChangeListener layerVisibleListener;
	private MapView.OnMapPaintListener mapPaintListener;
	private RouteLayerListener routeListener;
	private MapView.OnMapResizeListener mapResizeListener;
	private boolean active = true;
	
	private Handler mHandler;
	
	public static final String TAG = "TileMapView";
	private static final String MAP_URL = "http://maps.example/map/map?";

	public TileMapView(Context context, MapView mapView) {
		super(context);
		initialize(context, mapView);
	}

	/**
	 * Truncates, without rounding, to at most six digits after the decimal point. For example,
	 * 37.12345678 becomes "37.123456", while 2.5 stays "2.5".
	 */
	private String formatCoordinate(double coord) {
		String tmp = coord + "";
		int i = tmp.indexOf(".");
		if (i != -1) {
			if (tmp.length() > i + 6 + 1) {
				tmp = tmp.substring(0, i + 6 + 1);
			}
		}
		return tmp;
	}
	
	interface ViewEventHandler {
		boolean handleTouchInput(TileMapView view, Event2 event);
	}
	
	/**
	 * Used to notify that a route layer state has changed.
	 */
	interface RouteLayerListener {
		boolean onLayerStateChanged(MapView view, boolean trafficVisible, boolean incidentsVisible);
	}
	
	/**
	 * Key-up chain: the application listener first, then engine selection, then the View default.
	 * Each stage runs only if the one before did not consume the event.
	 */
	private boolean handleDirectionalKeyUp(int keyCode, KeyEvent event) {
		if (!active) {
			return false;
		}
		
		boolean processed = false;
		
		if (keyEventListener != null) {
			processed = keyEventListener.onKeyDirectionalUp(mapView, keyCode);
		}

		if (!processed && mapEngine != null) {
			processed = mapEngine.handleSelection((Event2) new KeyInputEvent(event, keyCode, 2));
		}
		
		if (!processed) {
			processed = super.onKeyUp(keyCode, event);
		}

		return processed;
	}
	
	/**
	 * The range check uses device-scale levels, as returned by getMinZoomLevel and
	 * getMaxZoomLevel, before toDensityScale converts the level for the engine. Out-of-range
	 * levels return false and leave the engine untouched.
	 */
	private boolean setZoomLevelInternal(int zoomLevel, boolean animate, boolean asRequested) {
		if (!isInitialized()) {
			return false;
		}
		boolean ok = true;
		if (zoomLevel < getMinZoomLevel() || zoomLevel > getMaxZoomLevel()) {
			ok = false;
		} else {
			zoomLevel = mapEngine.toDensityScale(zoomLevel);
			mapEngine.setZoom(zoomLevel, animate, asRequested);
		}
		return ok;
	}

	/**
	 * Release runs once: active is cleared first, so a repeated call, or any entry point reached
	 * during disposal, returns early. Afterwards isInitialized is always false, and every public
	 * method returns its neutral value.
	 */
	private void release() {
		if(!active) return;
		
		active = false;
		mapView = null;
		inputHandler = null;
		centerZoomListener = null;
		keyEventListener = null;
		pinEventListener = null;
		mapResizeListener = null;
		mapPaintListener = null;
		layerVisibleListener = null;
		routeListener = null;
		
		// Listeners are cleared before the engine is disposed, so callbacks the engine raises
		// while shutting down find no listener to notify.
		if(mapEngine != null) {
			mapEngine.dispose();
		}
		mapEngine = null; 
		paint = null;
		mHandler = null;
		
		// This undoes the lifecycle registration made by the first setConfiguration. Without it
		// the context would keep calling back into a released view.
		if(configuration != null) {
			NBIContextImpl context = (NBIContextImpl) configuration.getNBIContext().getInternalObject();
			if(context != null) {
				context.removeLifecycleListener(this);	
			}
			configuration = null;
		}
		
		AppCache.flush(false);
	
	}

	/**
	 * Both conditions are needed: active is false after release, and mapEngine is null until
	 * setConfiguration runs.
	 */
	private boolean isInitialized() {
		return (active && mapEngine != null);
	}
	
	/**
	 * Same chain as key-up: listener, then engine selection, then the View default.
	 */
	private boolean handleDirectionalKeyDown(int keyCode, KeyEvent event) {
		if (!active) {
			return false;
		}
		boolean processed = false;
		
		if (keyEventListener != null) {
			processed = keyEventListener.onKeyDirectionalDown(mapView, keyCode);
		}
		
		if (!processed && mapEngine != null) {
			processed = mapEngine.handleSelection((Event2) new KeyInputEvent(event, keyCode, 1));
		}

		if (!processed) {
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}

	private boolean handleDirectionalLongPress(int keyCode, KeyEvent event) {
		if (!active) {
			return false;
		}
		boolean processed = false;
		
		if (keyEventListener != null) {
			processed = keyEventListener.onKeyDirectionalLongPress(mapView, keyCode);
		}
		
		if (!processed && mapEngine != null) {
			processed = mapEngine.handleSelection((Event2) new KeyInputEvent(event, keyCode, 3));
		}
		
		if (!processed) {
			processed = super.onKeyDown(keyCode, event);
		}
		
		return processed;
	}

	/**
	 * Returns only a size; the position stays at the Rectangle defaults. It returns null once the
	 * view is released.
	 */
	private Rectangle getViewRectangle() {
		if (!active) {
			return null;
		}
		Rectangle viewRect = new Rectangle();
		viewRect.setWidth(getWidth());
		viewRect.setHeight(getHeight());
		return viewRect;
	}

	/**
	 * Base map view constructor called.
	 * Initializes Sdk components.
	 */
	void initialize(Context context, MapView mapView) {
		this.mapView = mapView;
		paint = new Paint();
		paint.setAntiAlias(true);
		active = true;
		// If the input handler cannot be created reflectively, the exception is printed and
		// inputHandler stays null. The view is still set up and made focusable.
		try {
			inputHandler = SdkImplFactory.create();
			if (inputHandler != null) {
				inputHandler.initialize(context, new GestureListener(), new TouchEventListener());
	    	}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	    // Focus is requested so that D-pad and key events are delivered to this view.
	    setFocusable(true);
	    setFocusableInTouchMode(true);
	    requestFocus();
	    requestFocusFromTouch();
	    TileLogger.logText("TileMapView", "constructor");		
	}
	
	void setHandler(Handler handler) {
		mHandler = handler;
	}

	void setViewHandler(ViewEventHandler viewEvents ) {
		
	}
	
	void onPinLayerToggled(boolean visible) {
		
	}

	public void setRouteListener(RouteLayerListener listener) {
		routeListener = listener;
	}
	
	void onTrafficLayerToggled(boolean visible) {
		
	}
	
	/**
	 * The methods from here to onPinDragEnd are hooks for subclasses; the base versions do nothing
	 * and return false.
	 */
	boolean onRouteStateChange(boolean regression, boolean traffic, boolean incidents) {
		return false;
	}
	
	boolean onTrafficStateChange(boolean traffic, boolean incidents) {
		return false;
	}
	
    protected boolean onMapCenterAndZoomChange(double centerLatitude, double centerLongitude, double newZoom, boolean anim, boolean asReq) {
    	return false;
    }

    protected boolean onMapResize() {
    	return false;
    }

    protected boolean onMapPaint (Canvas canvas) {
    	return false;
    }

    protected boolean onPinDropEvent(int index, int flags) {
    	return false;
    }

	boolean onInputEvent(Event2 event) {
		return false;
	}

	boolean supportsRotation() {
		return false;
	}
	
	boolean supportsTilt() {
		return false;
	}

    protected boolean onRouteVisibleChange(boolean visible, boolean immediate) {
    	return false;
    }
    
    public boolean onTrafficIncidentsVisibleChange(boolean visible, boolean immediate) {
    	return false;
    }
    
    protected boolean onTrafficVisibleChange(boolean visible, boolean immediate) {
    	return false;
    }
    
    protected boolean onPinTouched(int index, boolean selected) {
    	return false;
    }
    
    protected boolean onPinDragRequest(int index) {
    	return false;
    }

    protected boolean onPinDragEnd(int index, Coordinates position) {
    	return false;
    }

    /**
     * Adds a custom POI layer to the map.
     * If the layerUrl contains the token $user, the userCallbackListener must be specified.
     * 
     * @param layerUrl URL to the server handling this layer.
     * @param minZoom minimum zoom to activate layer
     * @param maxZoom maximum zoom to activate layer
     * @param layerType the layer type
     * @param validityPeriod the validity period, must be greater than or equal to zero.
     * @param poiExtractionCallbackListener a callback used to extract POIs, must not be null.
     * @param userCallbackListener a callback providing the user parameter.
     * @param userObject an object passed back to the callbacks.
     * @return a newly created {@link POILayer}
     *
     * @throw IllegalArgumentException see details:
     *          layerUrl is null or empty<br>
     *          layerUrl contains $user but userCallbackListener is null<br>
     *          validityPeriod is less than 0<br>
     *          poiExtractionCallbackListener is null<br>
     *          invalid layerType<br>
     */
    public POILayer addPOILayer(String layerUrl, BoundingBox boundingBox, int minZoom, int maxZoom,
                int layerType, int validityPeriod,
                MapView.POIExtractionCallbackListener poiExtractionCallbackListener, MapView.UserParameterCallbackListener userCallbackListener, Object userObject) {
    	// When the view is not initialized this returns null before validating, so bad arguments
    	// throw only once an engine exists.
    	if (!isInitialized()) {
    		return null;
    	}
    	if (validityPeriod < 0) {
            throw new IllegalArgumentException("validityPeriod is less than 0");
    	}
    	if (layerUrl == null || layerUrl.length() == 0) {
            throw new IllegalArgumentException("layerURL is null or empty.");
    	}
    	if (layerUrl.indexOf("$user") != -1 && userCallbackListener == null) {
            throw new IllegalArgumentException("layerUrl contains $user but userCallbackListener is null.");
    	}
    	if (poiExtractionCallbackListener == null) {
            throw new IllegalArgumentException("poiExtractionCallbackListener is null");
    	}
    	// Only layer types 4 and 5 are accepted for POI layers.
    	if (layerType != 5 && layerType != 4) {
            throw new IllegalArgumentException("invalid layerType");
    	}
	
    	return mapEngine.createPoiLayer(layerUrl, boundingBox, minZoom, maxZoom, layerType, validityPeriod, poiExtractionCallbackListener, userCallbackListener, userObject);
    }
    /**
     * Adds a custom map layer to the map.
     * If the layerUrl contains the token $user, the userCallbackListener must be specified.
     * 
     * @param layerUrl URL to the server handling this layer.
     * @param boundingBox the bounding box of the layer
     * @param minZoom minimum zoom to activate layer
     * @param maxZoom maximum zoom to activate layer
     * @param layerType the layer type
     * @param validityPeriod the validity period, must be greater than or equal to zero.
     * @param userCallbackListener a callback providing the user parameter.
     * @param userObject an object passed back to the callback.
     * @return a newly created {@link MapLayer}
     *
     * @throw IllegalArgumentException see details:
     *          layerUrl is null or empty<br>
     *          layerUrl contains $user but userCallbackListener is null<br>
     *          validityPeriod is less than 0<br>
     *          invalid layerType<br>
     *          layerUrl does not contain $sz token and force256 is not enabled<br>
     */
    public MapLayer addMapLayer(String layerUrl, BoundingBox boundingBox, int minZoom, int maxZoom,
                int layerType, int validityPeriod,
                MapView.UserParameterCallbackListener userCallbackListener, Object userObject) {
    	if (!isInitialized()) {
    		return null;
    	}
    	if (validityPeriod < 0) {
            throw new IllegalArgumentException("validityPeriod is less than 0");
    	}
    	if (layerUrl == null || layerUrl.length() == 0) {
            throw new IllegalArgumentException("layerURL is null or empty.");
    	}
    	if (layerUrl.indexOf("$user") != -1 && userCallbackListener == null) {
            throw new IllegalArgumentException("layerUrl contains $user but userCallbackListener is null.");
    	}
    	// Only layer types 1, 2 and 3 are accepted for map layers.
    	if (layerType != 1 && layerType != 2 && layerType != 3) {
            throw new IllegalArgumentException("invalid layerType");
    	}
    	// Without a $sz token the engine must have force256 enabled.
    	if (layerUrl.indexOf("$sz") == -1 && !mapEngine.isForce256Enabled()) {
            throw new IllegalArgumentException("layerUrl does not contain $sz token and force256 is not enabled.");
    	}
    			
    	return mapEngine.addCustomLayer(layerUrl, boundingBox, minZoom, maxZoom, layerType, validityPeriod, userCallbackListener, userObject);
    }


     /**
      * Draws a Pin bubble customized by the application.
      * @param canvas  the canvas on which to draw the bubble.
      * @param screenX the x coordinate of the pin in the MapView.
      * @param screenY the y coordinate of the pin in the MapView.
      * @param angle1  the rotation angle of the pin, if supported.
      */
     public void drawPinBubble (Canvas canvas, int screenX, int screenY, int angle1)
     {
     }

     /**
      * Returns the rectangle of a Pin bubble customized by the application.
      */
     public Rectangle getPinBubbleRectangle(int screenX, int screenY, int offset) {
    	 return null;
     }

    /**
     * Add POI layer of the given layer type.
     *
     * @param layerType the POI layer type
     * @return A handler to the layer.
     */
    public POILayer addPOILayer(int layerType) {

    	if( !isInitialized() ) {
    		return null;
    	}
    	
    	POILayer poi = null;
		// Looks up the engine's existing layer of this type; no layer is created here.
		if(layerType != 5 && layerType != 4) {
			throw new IllegalArgumentException("invalid layerType");
		} else {
			poi = mapEngine.getPoiLayerAt(layerType);
		}

    	return poi;
    }
    /**
     * Adds a pin to specific poi layer.
     * <p>
     * Note: The pin index value can only be used as a "snapshot" - it is unlikely to be valid if the content of the layer is modified.
     * @param layer the layer to add the pin to.
     * @param pin the pin to add.
     * @param zoomOrPan if true, the center and zoom level may change,
     *        if false, both the center and zoom level will not change.
     * @param asRequested if true, the pin will be centered at the pin coordinates with 
     *        exactly the requested zoom level.
     * @return the index of added pin, -1 if not added.
     * @see Pin
     */
    public int addPin(POILayer layer, Pin pin, boolean zoomOrPan, boolean asRequested) {
    	if (!isInitialized()) {
    		return -1;
    	}
		if (layer == null) {
			return -1;
		}
		if (pin == null)
		{
			return -1;
		}
		// Only pin types 1 to 7 and 12 reach the engine; any other type returns -1.
		int type = pin.getPinType();
		if ((type >= 1 && type <= 7) ||
			type == 12)
		{
			return mapEngine.addPinToLayer(layer, pin, zoomOrPan, asRequested, false);
		}
		else
		{
			return -1;
		}
    }

    /**
     * Adds a pin to the default pin layer.
     * <p>
     * Note: The pin index value can only be used as a "snapshot" - it is unlikely to be valid if the content of the layer is modified.
     *
     * @param pin the pin to add.
     * @param zoomOrPan if true, the center and zoom level may change,
     *        if false, both the center and zoom level will not change.
     * @param asRequested if true, the pin will be centered at the pin coordinates with
     *        exactly the requested zoom level.
     * @return the index of added pin, -1 if not added.
     * @see Pin
     */
    public int addPin(Pin pin, boolean zoomOrPan, boolean asRequested) {
    	if (!isInitialized()) {
    		return -1;
    	}

    	POILayer layer = mapEngine.getPinLayerManager().getDefaultPoiLayer();

    	return addPin(layer, pin, zoomOrPan, asRequested);
    }

    /**
     * Zooms out by one level, if not at the minimum zoom level.
     */
    public void zoomOut(boolean animate, boolean asRequested) {
    	if (!isInitialized()) {
    		return;
    	}
    	// getZoomLevel is already clamped, so this step never leaves the valid range. At the
    	// minimum the call does nothing.
    	int zoomLevel = getZoomLevel();
    	if (zoomLevel > getMinZoomLevel()) {
    		zoomLevel--;
    		setZoomLevelInternal(zoomLevel, animate, asRequested);
    	}
    }

    /**
     * Zooms in by one level, if not at the maximum zoom level.
     */
    public void zoomIn(boolean animate, boolean asRequested) {
    	if (!isInitialized()) {
    		return;
    	}
    	int zoomLevel = getZoomLevel();
    	if (zoomLevel < getMaxZoomLevel()) {
    		zoomLevel++;
    		setZoomLevelInternal(zoomLevel, animate, asRequested);
    	}
    }
    
	/**
	 * Cancels a running map animation.
	 */
    public void cancelAnimation() {
    	if (!isInitialized()) {
    		return;
    	}
    	mapEngine.resetGesture();
    }
    /**
     * Cancel a previous pin drag request.
     */
    public void cancelPinDrag() {
    	if (!isInitialized()) {
    		return;
    	}
    	mapEngine.clearPins();
    }
    /**
     * Gets the maximum allowed zoom level of the MapView.
     * @return the maximum.
     */
    public int getMaxZoomLevel() {
    	if (!isInitialized()) {
    		return -1;
    	}
    	return mapEngine.getMaxZoomLevel();
    }
    
     /**
     * Gets the map options that control how the map is displayed.
     * @return a MapResources object determining the display configuration.
     * @see MapResources
     */
    public MapResources getMapOptions() {
    	if (!isInitialized()) {
    		return null;
    	}
    	
    	return mapEngine.getController();
    }    
    /**
     * Gets the minimum allowed zoom level for the MapView.
     * @return the minimum.
     */
    public int getMinZoomLevel() {
    	if (!isInitialized()) {
    		return -1;
    	}
    	return mapEngine.getMinZoomLevel();
    }
 
   /**
     * Get the default POI layer.
     */
    public POILayer getDefaultPOILayer() {
    	if(!isInitialized()) {
    		return null;
    	}
    	return mapEngine.getPoiLayer();    	
    }

    /**
     * Selects the pin with the given index.
     * @return true if the pin was selected.
     */
    public boolean selectPin(int index) {
    	if (!isInitialized()) {
    		return false;
    	}
    	return mapEngine.setPinVisible(index, false);
    }       

    /**
     * Selects the given pin.
     * @return true if the pin was selected.
     */
    public boolean selectPin(Pin pin) {
    	if (!isInitialized()) {
    		return false;
    	}
    	return mapEngine.setPinsShown(pin, false);
    }
    
    public POILayer getPoiLayer() {
    	if(!isInitialized()) {
    		return null;
    	}    	
    	// The layer is fetched once and cached for later calls.
    	if(poiLayer == null) {
    		poiLayer = mapEngine.getPinLayerManager().getPoiLayer();
    	}
    	
    	return poiLayer;
    }

    public TileMapControl getMapEngine() {
    	if (!isInitialized()) {
    		return null;
    	}
    	return mapEngine;
    }

    /**
     * Convert a coordinates to Map screen XY.
     * @param coords
     * @return the map XY, null if failed
     */
    public Point convertCoordindatesToMapXY(Coordinates coords) {
    	// coords must not be null; its getters are called without a check.
    	if (!isInitialized()) {
    		return null;
    	}
    	int[] xy = new int[2];
    	mapEngine.getHighlighter().latLonToPixelWrapped(coords.getLatitude(), coords.getLongitude(), xy);
    	Point position = new Point(xy[0], xy[1]);
    	return position;
    }
    
    /**
     * Convert a Map screen XY to Coordinates.
     * @param mapXY the map XY
     * @return the coordinates, null if failed
     */
    public Coordinates convertMapXYToCoordinates(Point mapXY) {
    	if (!isInitialized()) {
    		return null;
    	}
    	double[] latitudeLongitude = new double[2];
    	mapEngine.getHighlighter().screenToLatLon(mapXY.getX(), mapXY.getY(), latitudeLongitude);
    	Coordinates coords = new Coordinates(latitudeLongitude[0], latitudeLongitude[1]);
    	return coords;
    }

    /**
     * Create a Bitmap image for a map area.
     * @param topLeftNEX x of the top left corner
     * @param topLeftNEY y of the top left corner
     * @param width width of the area
     * @param height height of the area
     * @return the image, null if not initialized
     */
    public Bitmap createImage(int topLeftNEX, int topLeftNEY, int width, int height) {
    	if (!isInitialized()) {
    		return null;
    	}
    	return mapEngine.getRegionBitmap(topLeftNEX, topLeftNEY, width, height);
    }

    /**
     * Deselect all pins.
     */
    public void deselectAllPins() {
    	if (!isInitialized()) {
    		return;
    	}
    	mapEngine.refreshPinOverlay();
    }

    /**
     * Destroy a layer.
     * @param layer the layer to destroy
     * @return true if destroyed successfully
     */
    public boolean destroyLayer(CustomLayer layer) {
    	if (!isInitialized()) {
    		return false;
    	}
    	return mapEngine.removeLayer(layer);
    }
    
    /**
     * Drop a Pin at the specified screen location.
     * @param ptX x value of the location in screen coordinate.
     * @param ptY y value of the location in screen coordinate.
     * @return the index of the newly dropped Pin, or -1 if failed to drop.
     */
    public int dropPin(int ptX, int ptY) {
    	if (!isInitialized()) {
    		return -1;
    	}
    	return mapEngine.addPin(ptX, ptY);
    }

    /**
     * Get bitmap image of a map area
     * @param topLeftNEX x of the top left corner
     * @param topLeftNEY y of the top left corner
     * @param width width of the area
     * @param height height of the area
     * @param bitmap image will be drawn into bitmap
     * @return true if success
     */    
    public boolean getImage(int topLeftNEX, int topLeftNEY, int width, int height, Bitmap bitmap) {
    	if (!isInitialized()) {
    		return false;
    	}
    	return mapEngine.copyRegionToBitmap(topLeftNEX, topLeftNEY, width, height, bitmap);
    }

    /**
     * Gets the coordinates at the center point.
     * @return null if any error
     */
    public Coordinates getMapCenter() {
    	if (!isInitialized()) {
    		return null;
    	}
    	return mapEngine.getCenter();
    }

    /**
     * Get current map type.
     */
    public int getMapViewType() {
    	if (!isInitialized()) {
    		return -1;
    	}
    	return mapViewType;
    }

    /**
     * Returns the next pin index.
     * @param index the index to start looking for pin at.
     * @return the index of the next Pin.
     */
    public int getNextPin(int index) {
    	if (!isInitialized()) {
    		return -1;
    	}
    	POILayer layer = mapEngine.getPinLayerManager().getDefaultPoiLayer();
    	return getNextPin(layer, index);

    }
    
	public int getNextPin(POILayer layer, int index) {
    	if (!isInitialized()) {
    		return -1;
    	}
		if (layer == null) {
			return -1;
		}
		return mapEngine.getPinIndexAt(layer, index);
	}

	public Pin getPin(int index) {
    	if (!isInitialized()) {
    		return null;
    	}
    	return mapEngine.getPin(index);
	}

	/**
     * Returns the number of pins associated with this MapView.
     * @return the number of pins.
     */
    public int getPinCount() {
    	if (!isInitialized()) {
    		return 0;
    	}
    	POILayer layer = mapEngine.getPinLayerManager().getDefaultPoiLayer();
    	return getPinCount(layer);
    }
    
	public int getPinCount(POILayer layer) {
    	if (!isInitialized()) {
    		return 0;
    	}
		if (layer == null) {
			return 0;
		}
		int c = mapEngine.countPins(layer);
		return c;
	}


	/**
     * Returns the prev pin index.
     * @param index the index to start looking for pin at.
     * @return the index of the prev Pin.
     */
    public int getPrevPin(int index) {
    	if (!isInitialized()) {
    		return -1;
    	}
    	POILayer layer = mapEngine.getPinLayerManager().getDefaultPoiLayer();
    	return getPrevPin(layer, index);
    }
    
	public int getPrevPin(POILayer layer, int index) {
    	if (!isInitialized()) {
    		return -1;
    	}
		if (layer == null) {
			return -1;
		}
		return mapEngine.findPinIndex(layer, index);
	}

	/**
     * Returns the index of the selected pin.
     * @return the index of selected pin.
     */
    public int getSelectedPin() {
    	if (!isInitialized()) {
    		return -1;
    	}
    	int selected = mapEngine.getPinCount();
    	return selected;
    }

	/**
     * Return the world map size in pixels.
     * @return the world map size, or 0 if not initialized.
     */
    public int getWorldMapSize() {
    	if (!isInitialized()) {
    		return 0;
    	}
    	MapTransform highLighter = mapEngine.getHighlighter();
    	int zoom = highLighter.getZoom();
    	int density = mapEngine.getScreenDensity();
    	int mapSize = highLighter.mapSize(zoom, density);
    	return mapSize;
    }

    /**
     * Gets the current zoom level of the MapView.
     * @return a value between the minimum and maximum zoom levels, or -1 error.
     */
    public int getZoomLevel() {
    	if (!isInitialized()) {
    		return -1;
    	}
    	// The engine zoom is scaled for the device, then clamped to the same bounds that
    	// getMinZoomLevel and getMaxZoomLevel report. For example, a scaled level of 20 with an
    	// upper bound of 18 returns 18.
    	int level = mapEngine.scaleForDevice(mapEngine.getZoomLevel());
    	if(level < mapEngine.getMinZoomLevel()) {
    		level = mapEngine.getMinZoomLevel();    	
    	} else if(level > mapEngine.getMaxZoomLevel()) {
    		level = mapEngine.getMaxZoomLevel();
    	}    	
    	return level;
    }

    /**
     * Releases the view if the given context is its own context,
     * otherwise notifies the map engine.
     */
    @Override
    public void onContextRelease(Context context) {
    	if (!active) {
    		return;
    	}
    	// A release of another context only deactivates the engine, and the view stays usable.
    	// Only the view's own context releases it fully.
    	if (context != getContext()) {
    		if (mapEngine != null) {
    			mapEngine.setActive(false, true);
    		}
    	} else {
    		release();
    	}
    }

    public boolean isAnimating() {
    	if (!isInitialized()) {
    		return false;
    	}
    	return mapEngine.isAnimating();
    }

    public boolean isImageReady(int topLeftNEX, int topLeftNEY, int width, int height) {
    	if (!isInitialized()) {
    		return false;
    	}
    	return mapEngine.updateRegion(topLeftNEX, topLeftNEY, width, height);
    }

    public boolean isLayerVisible(CustomLayer layer) {
    	// The layer cached by getPoiLayer always reports false here, and so does null while that
    	// cache is still empty.
    	if (isInitialized() && layer != poiLayer) {
    		return mapEngine.isCustomLayerVisible(layer);
    	}
    	return false;
    }

    public boolean isRouteLayerVisible() {
    	if (!isInitialized()) {
    		return false;
    	}
    	return mapEngine.isRouteEnabled();
    }

    public boolean isTrafficIncidentsLayerVisible() {
    	if (!isInitialized()) {
    		return false;
    	}
    	return mapEngine.isTrafficIncidentsLayerVisible();
    }

    public boolean isTrafficLayerVisible() {
    	if (!isInitialized()) {
    		return false;
    	}
    	return mapEngine.isTrafficEnabled();
    }

    /**
     * Restores center, zoom, map type and up to two pins from a map URL.
     * @param url the map URL
     * @throws IllegalArgumentException if the URL cannot be parsed
     */
    public void mapFromURL(String url) {
    	if (!isInitialized()) {
    		return;
    	}
    	try {
    		int centerIndex = url.indexOf("center=");
    		int commaIndex = url.indexOf(",");
    		double latitude = Double.parseDouble(url.substring(centerIndex + 7, commaIndex).replace("\\", ""));
    		double longitude = Double.parseDouble(url.substring(commaIndex + 1, url.indexOf("&")));
    		
    		// The zoom value must be followed by '&'. A URL ending with the zoom parameter makes
    		// indexOf return -1, substring throws, and the caller gets IllegalArgumentException.
    		int zoomIndex = url.indexOf("zoom=");
    		int zoom = Integer.parseInt(url.substring(zoomIndex + 5, url.indexOf("&", zoomIndex)));
    		
    		int typeIndex = url.indexOf("type=");
    		url.indexOf("&", typeIndex);
    		// Only the first letter after "type=" counts: r gives 1, h gives 4, a gives 2,
    		// anything else 0. setMapViewType rejects 0 and leaves the current type unchanged.
    		int typeStart = typeIndex + 5;
    		int viewType = url.startsWith("r", typeStart) ? 1 : url.startsWith("h", typeStart) ? 4 : url.startsWith("a", typeStart) ? 2 : 0;
    		
    		int pinCount;
    		byte[] place1Bytes;
    		int place1Index = url.indexOf("place1=");
    		if (place1Index != -1) {
    			int end = url.indexOf("&", place1Index);
    			String value = (end != -1) ? url.substring(place1Index + 7, end) : url.substring(place1Index + 7);
    			place1Bytes = value.getBytes();
    			pinCount = 1;
    		} else {
    			pinCount = 0;
    			place1Bytes = null;
    		}
    		
    		String pin1Title = null;
    		int pin1TitleIndex = url.indexOf("pin1line1=");
    		if (pin1TitleIndex != -1) {
    			int end = url.indexOf("&", pin1TitleIndex);
    			String value = (end != -1) ? url.substring(pin1TitleIndex + 10, end) : url.substring(pin1TitleIndex + 10);
    			pin1Title = Place.makeUnicodeString(value);
    		}
    		
    		String pin1SubTitle = null;
    		int pin1SubTitleIndex = url.indexOf("pin1line2=");
    		if (pin1SubTitleIndex != -1) {
    			int end = url.indexOf("&", pin1SubTitleIndex);
    			String value = (end != -1) ? url.substring(pin1SubTitleIndex + 10, end) : url.substring(pin1SubTitleIndex + 10);
    			pin1SubTitle = Place.makeUnicodeString(value);
    		}
    		
    		int pin1Type = 4;
    		int pin1TypeIndex = url.indexOf("pin1Type=");
    		if (pin1TypeIndex != -1) {
    			int end = url.indexOf("&", pin1TypeIndex);
    			int start = pin1TypeIndex + 9;
    			// skip a "0x" prefix
    			if (url.substring(start).startsWith("0x")) {
    				start += 2;
    			}
    			String value = (end != -1) ? url.substring(start, end) : url.substring(start);
    			pin1Type = Integer.parseInt(value);
    		}
    		
    		byte[] place2Bytes = null;
    		int place2Index = url.indexOf("place2=");
    		if (place2Index != -1) {
    			int end = url.indexOf("&", place2Index);
    			String value = (end != -1) ? url.substring(place2Index + 7, end) : url.substring(place2Index + 7);
    			place2Bytes = value.getBytes();
    			pinCount = 2;
    		}
    		
    		String pin2Title = null;
    		int pin2TitleIndex = url.indexOf("pin2line1=");
    		if (pin2TitleIndex != -1) {
    			int end = url.indexOf("&", pin2TitleIndex);
    			String value = (end != -1) ? url.substring(pin2TitleIndex + 10, end) : url.substring(pin2TitleIndex + 10);
    			pin2Title = Place.makeUnicodeString(value);
    		}
    		
    		String pin2SubTitle = null;
    		int pin2SubTitleIndex = url.indexOf("pin2line2=");
    		if (pin2SubTitleIndex != -1) {
    			int end = url.indexOf("&", pin2SubTitleIndex);
    			String value = (end != -1) ? url.substring(pin2SubTitleIndex + 10, end) : url.substring(pin2SubTitleIndex + 10);
    			pin2SubTitle = Place.makeUnicodeString(value);
    		}
    		
    		int pin2Type = -1;
    		int pin2TypeIndex = url.indexOf("pin2Type=");
    		if (pin2TypeIndex != -1) {
    			int end = url.indexOf("&", pin2TypeIndex);
    			int start = pin2TypeIndex + 9;
    			// skip a "0x" prefix
    			if (url.substring(start).startsWith("0x")) {
    				start += 2;
    			}
    			String value = (end != -1) ? url.substring(start, end) : url.substring(start);
    			pin2Type = Integer.parseInt(value);
    		}
    		
    		// two pins are only restored as a pair of types 1 and 2
    		if (pinCount == 2 && pin1Type != 1 && pin1Type != 2 && pin2Type != 1 && pin2Type != 2) {
    			// This fallback runs only when neither pin type is 1 or 2. If either pin has type
    			// 1 or 2, both pins are kept.
    			pinCount = 1;
    		}
    		
    		// All parsing finishes before this first engine call, so a malformed URL throws before
    		// the center, zoom, type or pins change.
    		mapEngine.setCenter(latitude, longitude, false, false);
    		// The zoom goes to the engine unconverted. This matches mapToURL, which writes
    		// getCurrentZoom without scaleForDevice, so a round trip keeps the same engine zoom.
    		mapEngine.setZoom(zoom, false, false);
    		setMapViewType(viewType);
    		
    		if (pinCount > 0) {
    			Place place1 = new Place(place1Bytes);
    			if (pinCount == 1) {
    				// A single restored pin is added with zoomOrPan true, so the engine may move
    				// the map to it. A pair is added with zoomOrPan false.
    				Pin pin = new Pin(pin1Type, place1, false);
    				if (pin1Title != null) {
    					pin.setTitle(pin1Title);
    				}
    				if (pin1SubTitle != null) {
    					pin.setSubTitle(pin1SubTitle);
    				}
    				mapEngine.addPinToLayer(mapEngine.getPoiLayer(), pin, true, false, false);
    			} else if (pinCount == 2) {
    				Place place2 = new Place(place2Bytes);
    				Pin pin = new Pin(pin1Type, place1);
    				if (pin1Title != null) {
    					pin.setTitle(pin1Title);
    				}
    				if (pin1SubTitle != null) {
    					pin.setSubTitle(pin1SubTitle);
    				}
    				Pin pin2 = new Pin(pin2Type, place2);
    				if (pin2Title != null) {
    					pin2.setTitle(pin2Title);
    				}
    				if (pin2SubTitle != null) {
    					pin2.setSubTitle(pin2SubTitle);
    				}
    				mapEngine.addPinToLayer(mapEngine.getPoiLayer(), pin, false, false, false);
    				mapEngine.addPinToLayer(mapEngine.getPoiLayer(), pin2, false, false, false);
    			}
    		}
    	} catch (NumberFormatException e) {
    		throw new IllegalArgumentException("Invalid URL: " + url);
    	} catch (IndexOutOfBoundsException e) {
    		throw new IllegalArgumentException("Invalid URL: " + url);
    	}
    }

    public Coordinates mapGetLocation() {
    	if (!isInitialized()) {
    		return null;
    	}
    	return mapEngine.getPinCoordinates();
    }

    public boolean mapShowLocation(boolean show) {
    	if (!isInitialized()) {
    		return false;
    	}
    	return mapEngine.getPinLayerManager().setTrackingEnabled(show);
    }

    /**
     * Builds a map URL from center, zoom, map type and up to two pins.
     * @return the URL, null if not initialized
     */
    public String mapToURL() {
    	if (!isInitialized()) {
    		return null;
    	}
    	Coordinates center = mapEngine.getCenter();
    	int zoom = mapEngine.getZoomLevel();
    	int viewType = getMapViewType();
    	String type = "r";
    	// This is the inverse of the letter mapping in mapFromURL. Any type other than 2 or 4,
    	// including -1 and 0, is written as "r".
    	if (viewType == 2) {
    		type = "a";
    	} else if (viewType == 4) {
    		type = "h";
    	}
    	// Parameter order matters for mapFromURL: center must come first, and zoom must be
    	// followed by '&', which "&type=" provides. Coordinates are cut to six decimals by
    	// formatCoordinate.
    	String url = new String("http://maps.example/map/map?center=" + formatCoordinate(center.getLatitude()) + ","
    			+ formatCoordinate(center.getLongitude()) + "&zoom=" + zoom + "&type=" + type);
    	
    	int pinTotal = mapEngine.countPins(mapEngine.getPoiLayer());
    	int selected = mapEngine.getPinCount();
    	Pin firstPin = null;
    	Pin secondPin;
    	int secondIndex;
    	// Two pins are written only when the default POI layer holds exactly two and their types
    	// are 1 and 2 in either order. Otherwise both stay null and the selected-pin rule below
    	// applies.
    	if (pinTotal == 2) {
    		int firstIndex = mapEngine.getPinIndexAt(mapEngine.getPoiLayer(), -1);
    		Pin candidate = mapEngine.getPin(firstIndex);
    		secondIndex = mapEngine.getPinIndexAt(mapEngine.getPoiLayer(), firstIndex);
    		secondPin = mapEngine.getPin(secondIndex);
    		if ((candidate.getPinType() == 1 && secondPin.getPinType() == 2)
    				|| (secondPin.getPinType() == 1 && candidate.getPinType() == 2)) {
    			firstPin = candidate;
    		} else {
    			secondPin = null;
    		}
    	} else {
    		secondPin = null;
    		secondIndex = -1;
    	}
    	
    	if (pinTotal == 1) {
    		// On this path secondIndex is -1, so the lookup starts from the beginning and returns
    		// the layer's only pin.
    		int index = mapEngine.getPinIndexAt(mapEngine.getPoiLayer(), secondIndex);
    		firstPin = mapEngine.getPin(index);
    	} else if (firstPin == null && secondPin == null && selected != -1) {
    		firstPin = mapEngine.getSelectedPin();
    	}
    	
    	if (firstPin != null) {
    		// Place bytes are turned into text with the platform default charset, the same one
    		// getBytes uses when mapFromURL reads them back.
    		String part = url + "&place1=" + new String(firstPin.getPlace().toByteArray());
    		if (firstPin.getTitle() != null && firstPin.getTitle().length() > 0) {
    			part = part + "&pin1line1=" + Place.makeSafeString(firstPin.getTitle());
    		}
    		if (firstPin.getSubTitle().length() > 0) {
    			part = part + "&pin1line2=" + Place.makeSafeString(firstPin.getSubTitle());
    		}
    		url = part + "&pin1Type=" + firstPin.getPinType();
    	}
    	if (secondPin != null) {
    		String part = url + "&place2=" + new String(secondPin.getPlace().toByteArray());
    		if (secondPin.getTitle() != null && secondPin.getTitle().length() > 0) {
    			part = part + "&pin2line1=" + Place.makeSafeString(secondPin.getTitle());
    		}
    		if (secondPin.getSubTitle().length() > 0) {
    			part = part + "&pin2line2=" + Place.makeSafeString(secondPin.getSubTitle());
    		}
    		url = part + "&pin2Type=" + secondPin.getPinType();
    	}
    	return url;
    }

    public boolean mapUpdateLocation(Coordinates coords, int accuracy, boolean zoomOrPan, boolean asRequested, boolean show) {
    	if (!isInitialized()) {
    		return false;
    	}
    	return mapEngine.setPinPosition(coords, accuracy, zoomOrPan, asRequested, show, false);
    }

    public boolean mapUpdateLocation(Location location, boolean zoomOrPan, boolean asRequested, boolean show, boolean heading) {
    	if (!isInitialized()) {
    		return false;
    	}
    	return mapEngine.setLocation(location, zoomOrPan, asRequested, show, heading, false);
    }

    @Override
    public void onClearCache() {
    	AppCache.clearAll();
    }
    
    /**
     * Called when the context is destroyed.
     * The MapView destroys all internal resources and becomes UNUSABLE!
     */
    @Override
    public void onContextDestroy() {
        release();
    }

    /**
     * onDraw of view class.
     */
    @Override
    public void onDraw(Canvas canvas) {
    	if (!isInitialized()) {
    		return;
    	}
    	mapEngine.drawMap(canvas);
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
    	if(!active) {
    		return false;
    	}
        TileLogger.logText("TileMapControl", "KeyEvent - unicode: " + event.getUnicodeChar());

        switch (code)
        {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            	return handleDirectionalKeyDown(code, event);
            	
        	default:
        		boolean processed = false;
        		
                if (keyEventListener != null) {
                	processed = keyEventListener.onKeyDown(mapView, code, event);
                }
                
        		if (!processed && mapEngine != null) {
        			processed = mapEngine.handleSelection((Event2) new KeyEventRequest(event, 0));
        		}
       		    
        		if (!processed) {
        			processed = super.onKeyDown(code, event);
        		}
        		
        		return processed;
        }
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
    	if (!active) {
    		return false;
    	}
        switch (keyCode) {

        	case KeyEvent.KEYCODE_DPAD_UP:
        	case KeyEvent.KEYCODE_DPAD_DOWN:
        	case KeyEvent.KEYCODE_DPAD_LEFT:
        	case KeyEvent.KEYCODE_DPAD_RIGHT:
        		return handleDirectionalLongPress(keyCode, event);
        	
        	default:
        		boolean processed = false;
        		
                if (keyEventListener != null) {
                	processed = keyEventListener.onKeyLongPress(mapView, keyCode, event);
                }
                
        		if (!processed && mapEngine != null) {
        			processed = mapEngine.handleSelection((Event2) new KeyEventRequest(event, 4));
        		}
       		    
        		if (!processed) {
        			processed = super.onKeyLongPress(keyCode, event);
        		}
        		
        		return processed;
        }
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
    	if (!active) {
    		return false;
    	}
        switch (keyCode) {
        
        	case KeyEvent.KEYCODE_DPAD_UP:
        	case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
        		boolean processed = false;
        		
        		// The directional handler runs repeatCount times and stops at the first repeat
        		// nobody consumes. A repeatCount of 0 returns false without any handler call.
        		for(int count = 0; count < repeatCount; count += 1) {
        			processed = handleDirectionalKeyDown(keyCode, event);
        			if(!processed) {
        				break;
        			}
        		}
        		
        		return processed;
        		
        	default:
                // processed was declared in the case above. Java switch scope lets this branch
                // reuse it, so it must be assigned here before any read.
                processed = false;
                if (keyEventListener != null) {
                	processed = keyEventListener.onKeyMultiple(mapView, keyCode, repeatCount, event);
                }
        		if (!processed && mapEngine != null) {
        			processed = mapEngine.handleSelection((Event2) new KeyEventRequest(event, 2, repeatCount));
        		}
       		    
        		if (!processed) {
        			processed = super.onKeyMultiple(keyCode, repeatCount, event);
        		}
        		
        		return processed;
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    	// After release this returns false, so pre-IME key events are passed on unhandled.
    	if (!active) {
    		return false;
    	}
    	boolean processed = false;
        if (keyEventListener != null) {
        	processed = keyEventListener.onKeyPreIme(mapView, keyCode, event);
        }
		if (!processed && mapEngine != null) {
			processed = mapEngine.handleSelection((Event2) new KeyEventRequest(event, 3));
		}

		if (!processed) {
			processed = super.onKeyPreIme(keyCode, event);
		}	
		return processed;
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
    	if (!active) {
    		return false;
    	}
    	boolean processed = false;
        if (keyEventListener != null) {
        	processed = keyEventListener.onKeyShortcut(mapView, keyCode, event);
        }
		if (!processed && mapEngine != null) {
			processed = mapEngine.handleSelection((Event2) new KeyEventRequest(event, 5));
		}

		if (!processed) {
			processed = super.onKeyShortcut(keyCode, event);
		}	
		return processed;
    }

    @Override
    public boolean onKeyUp(int code, KeyEvent event) {
    	if (!active) {
    		return false;
    	}
        switch (code)
        {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return handleDirectionalKeyUp(code, event);
            	
        	default:
        		boolean processed = false;
        		
                if (keyEventListener != null) {
                	processed = keyEventListener.onKeyUp(mapView, code, event);
                }        		
                
        		// Non-directional key-ups go to dispatchKeyPress first, and to handleSelection
        		// only if dispatchKeyPress does not consume them.
        		if (mapEngine != null) {
        			if(!processed) {
        				processed = mapEngine.dispatchKeyPress(new KeyEventRequest(event, 5));
        			}
        			
        			if(!processed) {
        				processed = mapEngine.handleSelection((Event2) new KeyEventRequest(event, 1));
        			}
        		}
       		    
        		if (!processed) {
        			processed = super.onKeyUp(code, event);
        		}
        		
        		return processed;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	if (!isInitialized()) {
    		return;
    	}
    	// The viewport is updated only when the bounds changed. Width and height come from the
    	// edges, for example left 0 and right 480 give a width of 480.
    	if (changed) {
    		int width = (right - left);
        	int height = (bottom - top);
        	mapEngine.setViewport(new Rectangle(left, top, width, height));
    	}
    } 

    @Override
    public void onLowMemory() {
    	if(mapEngine != null) {
    		mapEngine.onStart();    		
    	}    	
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	if (!active) {
    		return false;
    	}
    	
        InputHandler.logEvent(event, "TileMapView - onTouchEvent()");

        boolean consumed = inputHandler != null && inputHandler.onTouchDown(event);
    	// The engine sees every touch event, even one the input handler consumed. Its result does
    	// not affect the return value.
    	if (mapEngine != null) {
    		mapEngine.handleSelection((Event2) new MotionEventWrapper(event));
    	}
  
    	if (!consumed) {       			
    		consumed = super.onTouchEvent(event);
    	}
       	
		return consumed;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
    	if (!active) {
    		return false;
    	}
    	boolean processed = false;
		if (mapEngine != null) {
			processed = mapEngine.handleSelection((Event2) new TouchEvent(event));
		}
       				
		if (!processed) {
			processed = super.onTrackballEvent(event);
		}
		
		return processed;
    }

    /**
     * Remove all pins of the default layer.
     */
    public void removeAllPins() {
    	if (!isInitialized()) {
    		return;
    	}
    	POILayer layer = mapEngine.getPinLayerManager().getDefaultPoiLayer();
    	removeAllPins(layer);
	}
	
	public void removeAllPins(POILayer layer) {
    	if (!isInitialized()) {
    		return;
    	}
		if (layer == null) {
			return;
		}
		mapEngine.addPoiLayer(layer);
	}

    /**
     * Deletes a pin from this MapView.
     * @param index the index of the pin to remove.
     */
    public void removePin(int index) {
    	if (!isInitialized()) {
    		return;
    	}
    	mapEngine.setPinCapacity(index);
    }

    /**
     * Sets the map configuration and creates a new map engine for it.
     * Any previous map engine is disposed.
     * @param configuration the map configuration.
     */
    public void setConfiguration(com.evridor.map.android.MapConfiguration configuration) {
    	
    	if(!active) {
    		return;
    	}
    	
    	// configuration must not be null; it is dereferenced here before any check.
    	NBIContextImpl contextImpl = (NBIContextImpl) configuration.getNBIContext().getInternalObject();
    	
    	// The lifecycle listener is registered only when the first engine is created. A later call
    	// disposes the old engine and reuses that registration, so the view is never registered
    	// twice.
    	if(mapEngine == null) {
    		contextImpl.addLifecycleListener(this, getContext());
    	} else {
    		mapEngine.dispose(); 
    	}
    	this.configuration = configuration;
    	// The handler and view rectangle are captured at creation, so setHandler must be called
    	// before this to reach the engine. Before the first layout getWidth and getHeight are 0;
    	// onLayout later supplies the real viewport.
    	mapEngine = TileMapControl.create(configuration, 
    					new MapEventAdapter(this), this, mHandler, getViewRectangle()); 
        invalidate();
    }

    /**
     * Sets the coordinates of the center point
     * @param coords the coordinates for the new center.
     * @param panOrZoom passed on to the map engine.
     */
    public void setMapCenter(Coordinates coords, boolean panOrZoom) {
    	if (!isInitialized()) {
    		return;
    	}
    	mapEngine.setCenter(coords.getLatitude(), coords.getLongitude(), panOrZoom, false);
    }

    /**
     * Set map view type.
     * @param mapViewType 1 for street, 2 for satellite, 4 for hybrid
     * @return false if MapView engine is not prepared or did not accept mapViewType
     */
    public boolean setMapViewType(int mapViewType) {
    	if (!isInitialized()) {
    		return false;
    	}
    	// Only types 1, 2 and 4 are accepted. Any other value returns false and keeps the previous
    	// type, which is 0 until the first successful call.
    	boolean ok = true;
    	switch (mapViewType) {
	    	case 1:
	    		mapEngine.setStandardMap();
	    		this.mapViewType = mapViewType;
	    		break;
	    	case 2:
	    		mapEngine.setSatelliteMap();
	    		this.mapViewType = mapViewType;
	    		break;
	    	case 4:
	    		this.mapViewType = mapViewType;
	    		mapEngine.setHybridMap();
	    		break;
	    	default:
	    		ok = false;
    		}
    	
    	return ok;
    }
    
    /**
     * Sets an OnKeyEventListener for handling key events.
     * @param listener the listener to handle the event, null is no listener.
     */
    public void setOnKeyEventListener(MapView.OnKeyEventListener listener) {
    	if (!active) {
    		return;
    	}
    	keyEventListener = listener;
    }

    /**
     * Sets an OnMapCenterAndZoomChangeListener for handling map events.
     * @param listener the listener to handle the event, null is no listener.
     */
    public void setOnMapCenterAndZoomChangeListener(MapView.OnMapCenterAndZoomChangeListener listener) {
    	if (!active) {
    		return;
    	}
    	centerZoomListener = listener;
    }

    /**
     * Sets an OnMapPaintListener for handling map events.
     * @param listener the listener to handle the event, null is no listener.
     */
    public void setOnMapPaintListener(MapView.OnMapPaintListener listener) {
    	if (!active) {
    		return;
    	}
    	mapPaintListener = listener;
    }

    /**
     * Sets or replaces the current MapResizeListener.
     * @param listener the new listener to receive notifications,
     *        may be null.
     */
    public void setOnMapResizeListener(MapView.OnMapResizeListener listener) {
    	mapResizeListener = listener;
    }

    /**
     * Sets an OnLayerVisibleChangeListener for handling map events.
     * @param listener the listener to handle the event, null is no listener.
     */
    public void setOnMapTrafficVisibleChangeListener(MapView.OnLayerVisibleChangeListener listener) {
    	if (!active) {
    		return;
    	}
    	layerVisibleListener = listener;
    }

    /**
     * Sets an OnPinEventListener for handling input events.
     * @param listener the listener to handle the event, null is no listener.
     */
    public void setOnPinEventListener(MapView.OnPinEventListener listener) {
    	if (!active) {
    		return;
    	}
    	pinEventListener = listener;
    }

    /**
     * Sets a preexisting pin to a new value.
     * @param pinIndex the index of the pin to set
     * @param pin the new pin value with coordinates
     * @param animateToPin
     * @return true if set successfully
     */
    public boolean setPin(int pinIndex, Pin pin, boolean animateToPin) {
    	if (!isInitialized()) {
    		return false;
    	}
    	return mapEngine.movePin(pinIndex, pin, animateToPin, false);
    }
    
    /**
     * Sets the pin during a pin dragging event.
     * @param pin the pin to set during dragging.
     */
    public void setPinDuringDrag(Pin pin) {
    	if (!isInitialized()) {
    		return ;
    	}
    	mapEngine.addPin(pin);
    }
    
    /**
     * Sets a new {@link PinImage}
     * @param imageIndex the image index
     * @see PinImage
     */
    public boolean setPinImage(int imageIndex, PinImage pinImage) {
    	if (!isInitialized()) {
    		return false;
    	}
		return mapEngine.setPinImage(imageIndex, pinImage);
	}
	
	public boolean setStandardPinImage(int index, PinImage image) {
    	if (!isInitialized()) {
    		return false;
    	}
		return mapEngine.setPinImageAt(index, image);
	}

    /**
     * Sets the zoom level of the MapView.
     * @param zoomLevel the new zoom level for the MapView.
     * The zoom level should be between the minimum and maximum zoom levels of the MapView,
     * determined by {@link #getMinZoomLevel()} and by {@link #getMaxZoomLevel()}, respectively.
     * @return false if zoom level is out of the valid zoom range
     */
    public boolean setZoomLevel(int zoomLevel, boolean asRequested) {
    	return setZoomLevelInternal(zoomLevel, false, asRequested);
    }

    /**
     * Sets the coordinates and a new zoom level at the center point.
     * The zoom level is clamped to the minimum and maximum zoom levels.
     * @param coords the coordinates for the new center.
     * @param zoom the zoom level to use.
     */
    public void setCenterAndZoomLevel(Coordinates coords, int zoom, boolean asRequested) {
    	if (!isInitialized()) {
    		return;
    	}
    	int minZoom = getMinZoomLevel();
    	int maxZoom = getMaxZoomLevel();
    	if (zoom < minZoom) {
    		zoom = minZoom;
    	} else if (zoom > maxZoom) {
    		zoom = maxZoom;
    	}
    	zoom = mapEngine.toDensityScale(zoom);
    	mapEngine.setCenterZoom(coords.getLatitude(), coords.getLongitude(), zoom, asRequested, false);
    }
    
    /**
     * Shows or hides a custom layer.
     *
     * @param layer the custom layer to show or hide. 
     * @return false if the view did not show the layer.
     * @see CustomLayer
     */
    public boolean showLayer(CustomLayer layer, boolean visible) {
    	if (!isInitialized()) {
    		return false;
    	}
    	return mapEngine.setCustomLayerVisible(layer, visible);
    }

    /**
     * Shows or hides the pin layer.
     *
     * @param show set if the pin layer is visible or not.
     *
     * @return false if the view is not initialized.
     */
    public boolean showPinLayer(boolean show) {
    	if (!isInitialized()) {
    		return false;
    	}
    	mapEngine.setPinSize(show);
    	return true;
    }

    /**
     * Displays a route on the MapView.
     * @param mainRoute the main route to draw
     * @param altRoute maneuver list for an alternative route
     * @param startMarkerImagePath the image for the starting point
     * @param endMarkerImagePath the image for the end point
     * @param centerEntireRoute
     * @param asRequested
     * @return false if the view is not initialized
     */
    public boolean showRouteLayer(ManeuverList mainRoute, ManeuverList altRoute, String startMarkerImagePath, String endMarkerImagePath,
    				boolean centerEntireRoute, boolean asRequested) {
    	if (!isInitialized()) {
    		return false;
    	}
		mapEngine.showRoute(mainRoute, altRoute, startMarkerImagePath, endMarkerImagePath, centerEntireRoute, asRequested, false);
    	return true;
    }

    /**
     * Shows or hides the traffic incidents layer.
     *
     * @param show if true set the traffic incidents layer to visible, if false hide the traffic incidents layer.
     *
     * @return false if the view is not initialized.
     * @see #isTrafficIncidentsLayerVisible()
     */
    public boolean showTrafficIncidentsLayer(boolean show) {
    	if (!isInitialized()) {
    		return false;
    	}
    	mapEngine.setPinOverlayVisible(show, false);
    	return true;
    }


    /**
     * Shows or hides the traffic layer.
     *
     * @param show set if the traffic layer is visible or not.
     *
     * @return false if the view is not initialized.
     * @see #isTrafficLayerVisible()
     */
    public boolean showTrafficLayer(boolean show) {
    	if (!isInitialized()) {
    		return false;
    	}
    	mapEngine.setTrafficEnabled(show, false);
    	return true;    	
    }

    /**
     * Causes the MapView to set the position and zoom level such that all
     * pins are zoomed into the supplied rectangle.
     * @param rect the rectangle in screen coordinates to fit all pins into.
     * @return true if successful
     */
    public boolean zoomToAllPinsIntoRect(Rectangle rect) {
    	if (!isInitialized()) {
    		return false;
    	}
    	POILayer layer = mapEngine.getPinLayerManager().getDefaultPoiLayer();
    	return zoomToAllPinsIntoRect(layer, rect);
    }
	
	public boolean zoomToAllPinsIntoRect(POILayer layer, Rectangle rect) {
    	if (!isInitialized()) {
    		return false;
    	}
		if (layer == null) {
			return false;
		}
		return mapEngine.findLayerFor(layer, rect, false);
	}

    /**
     * Zooms the MapView to the bounding box defined by two coordinates.
     * @param topLeft the top-left coordinates to include in the viewable area.
     * @param bottomRight the bottom-right coordinates to include in the viewable area.
     */
    public void zoomToBoundingBox(Coordinates topLeft, Coordinates bottomRight, boolean asRequested) {
    	if (!isInitialized()) {
    		return;
    	}
        mapEngine.zoomToBoxDefault(topLeft, bottomRight, asRequested, false);
    }

    /**
     * Zooms into a dropped Pin.
     * @return true if successful
     * @see #dropPin(int, int)
     */
    public boolean zoomToPin(int selectedXX, int selectedYY) {
    	if (!isInitialized()) {
    		return false;
    	}
    	return mapEngine.hitTestPins(selectedXX, selectedYY, false);
    }

    void attachRouteListener(RouteLayerListener listener) {
    	if(!active) {
    		return;
    	}
    	routeListener = listener;
    }
    
    /**
     * Releases the view. The MapView is no longer usable.
     */
    @Override
    public void onStartLingerTimer() {
    	release();
    }

	@Override
	public void onCancelLingerTimer() {
		
	}
	
	/**
	 * Returns -1 without touching the bitmap after release, and 0 once the bitmap is recycled.
	 * bitmap must not be null.
	 */
	public int recycleBitmap(Bitmap bitmap) {
		if(!active) {
			return -1;
		}
		bitmap.recycle(); 
		return 0;
	}

	public void onPinSelected(int flags) {
		
	}

	public void onPinDropped(int flags) {
		
	}

	public void onTrafficIncidentTouched(TrafficIncident incident) {
		
	}


	/**
	 * Forwards gestures from the input handler to the engine. mapEngine is read on every call, so
	 * after release each callback does nothing and returns false where it returns a value.
	 */
	class GestureListener extends SimpleOnGestureListener {

	    @Override
	    public boolean onSingleTapUp(MotionEvent event) {
	    	
	    	boolean handled = false;
	        if (mapEngine != null) {
	        	handled = mapEngine.onTouchCancel(event);
	        }
	        return handled;
	    }

	    @Override
	    public boolean onDoubleTap(MotionEvent e) {
	    	
	    	boolean handled = false;
	        if (mapEngine != null) {
	        	handled = mapEngine.onTouchEnd(e);
	        }
	        return handled;
	    }

	    @Override
	    public boolean onScroll(MotionEvent e1, MotionEvent e2, float x, float y) {
	    	
	    	boolean handled = false;
	        if (mapEngine != null) {
	        	handled = mapEngine.onFling(e1, e2, x, y);
	        }
	        return handled;
	    }

	    @Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float x, float y) {
	    	
	    	boolean handled = false;
	        if (mapEngine != null) {
	        	handled = mapEngine.onScroll3(e1, e2, x, y);
	        }
	        return handled;
	    }

	    @Override
	    public boolean onDown(MotionEvent event) {
	    	
	    	boolean handled = false;
	        if (mapEngine != null) {
	        	handled = mapEngine.onTouchMove(event);
	        }
	        return handled;
	    }

	    @Override
	    public void onLongPress(MotionEvent e) {
	        if (mapEngine != null) {
	        	mapEngine.onHover(e);
	        }
	    }

	    @Override
	    public void onShowPress(MotionEvent e) {
	        if (mapEngine != null) {
	        	mapEngine.onTouchUp(e);
	        }
	    }

	    @Override
	    public boolean onSingleTapConfirmed(MotionEvent event) {
	    	
	    	boolean handled = false;
	        if (mapEngine != null) {
	        	handled = mapEngine.onKeyDown(event);
	        }
	        return handled;
	    }
	}

	class TouchEventListener extends TouchListener {

		@Override
		public boolean onMultiTouchMove(MotionEvent event) {
        	boolean handled = false;
	        if (mapEngine != null) {
	        	handled = mapEngine.onTouchDown(event);
	        }			
			return handled;
		}

	    @Override
	    public boolean onPinch(GestureInfo event) {
	    	
	    	GestureEvent gesture = new GestureEvent(event, 2);
	    	boolean handled = false;
	        if (mapEngine != null) {
	        	handled = mapEngine.handleZoomEvent(gesture);
	        }
	        return handled;
	    }
		
	    @Override
	    public boolean onPinchBegin(GestureInfo event) {
	    	
	    	GestureEvent gesture = new GestureEvent(event, 1);
	    	boolean handled = false;
	        if (mapEngine != null) {
	        	handled = mapEngine.handleZoomEvent(gesture);
	        }
	        return handled;
	    }
	    
	    @Override
	    public void onPinchEnd(GestureInfo event) {
	    	
	    	GestureEvent gesture = new GestureEvent(event, 3);
	        if (mapEngine != null) {
	        	mapEngine.handleZoomEvent(gesture);
	        }
	    }
	}

	/**
	 * Routes engine callbacks to the application listeners. Listener fields are read from the view
	 * on each call, so release stops notifications, but the mapView captured at construction stays
	 * held here.
	 */
	class MapEventAdapter implements MapOverlayListener
	{	
		private MapView mapView;
		private TileMapView tileMapView;

		MapEventAdapter(TileMapView tileMapView) {
			this.tileMapView = tileMapView;
			mapView = this.tileMapView.mapView;
		}
							
		/** Map center and zoom listener**/
		
		@Override
		public void setCenter(double centerLatitude, double centerLongitude, double newZoom, boolean animated, boolean asRequested) {
			boolean result = false;
			
			// The application listener gets the first chance; the view hook runs only when the
			// listener returns false. Only the listener's result is returned to the engine.
			if (centerZoomListener != null) {
				result = centerZoomListener.onMapCenterAndZoomChange(mapView, centerLatitude, centerLongitude, newZoom, animated, asRequested);
			}
			
			if (!result) {
				tileMapView.onMapCenterAndZoomChange(centerLatitude, centerLongitude, newZoom, animated, asRequested);
			}
		}

		/** Map resize listener **/
		
		@Override
		public void setZoomLevel2(int width, int height) {
			if (mapResizeListener != null) {
				mapResizeListener.onMapResize(mapView, width, height);
			}
		}
		
		/** Map paint and pin bubble listeners **/
		
		@Override
		public void drawOverlay(Canvas canvas) {
			if (mapPaintListener != null) {
				mapPaintListener.onMapPaint(mapView, canvas);
			}
		}
		
		/**
		 * The application listener and the view's drawPinBubble are both called on every bubble
		 * draw.
		 */
		@Override
		public void drawOverlayAt(Canvas canvas, int newHighlightX, int newHighlightY, int viewPort) {
			if (pinEventListener != null) {
				pinEventListener.onPinBubbleDraw(mapView, canvas, newHighlightX, newHighlightY, viewPort);
			}

			tileMapView.drawPinBubble(canvas, newHighlightX, newHighlightY, viewPort);
		}
		
		@Override
		public Rectangle getRectangle(int screenX, int screenY, int offset) {
			Rectangle bubbleRect = null;

			if (pinEventListener != null) {
				bubbleRect = pinEventListener.onPinBubbleGetRectangle(mapView, screenX, screenY, offset);
			}
			
			if (bubbleRect == null) {
				bubbleRect = tileMapView.getPinBubbleRectangle(screenX, screenY, offset);
			}
			
			return bubbleRect;
		}

		/** Custom user parameter extraction listener **/
		
		@Override
		public String buildRequestUrl(MapView.UserParameterCallbackListener listener, CustomLayer layer, int blockX, int blockY,
		                    int zoomLevel, String initialString, int bufferSize, Object userObject) {
		   String result = null;
		   if (listener != null) {
		        result = listener.userParameterCallback(mapView, layer, blockX, blockY, zoomLevel,
		        		initialString, bufferSize, userObject);
		   }
		   return result;
		}
		
		/** Custom poi extraction listener **/
		
		@Override
		public void requestAutoPins(MapView.POIExtractionCallbackListener listener, POILayer layer, byte[] buffer) {
			if (listener != null) {
			    listener.poiExtractionCallback(mapView, layer, buffer);
			}
		}

		
		/** Pin event listener **/
		
		@Override
		public void onPinAdded(int pinId) {
			
			if (pinEventListener != null) {
				pinEventListener.onPinDropped(mapView, pinId);
			}
			
			tileMapView.onPinDropped(pinId);
		}

		@Override
		public void onPinSelected(int pinId) {
			
			if (pinEventListener != null) {
				pinEventListener.onPinSelected(mapView, pinId);
			}
			
			tileMapView.onPinSelected(pinId);
		}

		@Override
		public void showIncident(TrafficIncident incidentData) {
			
			if (pinEventListener != null) {
				pinEventListener.onPinTrafficBubbleTouched(mapView, incidentData);
			}			
			tileMapView.onTrafficIncidentTouched(incidentData);
		}

		@Override
		public boolean onPinTouched(int index, boolean visible) {
			
			boolean result = false;
			
			if (pinEventListener != null) {
				result = pinEventListener.onPinTouched(mapView, index, visible);
			}			
			
			if (!result) {
				tileMapView.onPinTouched(index, visible);
			}
			
			
			return result;
		}

		@Override
		public boolean onPinDragRequest(int index) {
			boolean result = false;
			
			if (pinEventListener != null) {
				result = pinEventListener.onPinDragRequest(mapView, index);
			}
						
			if (!result) {
				tileMapView.onPinDragRequest(index);
			}			
			
			return result;
		}
		
		@Override
		public boolean onPinDragEnd(int index, Coordinates position) {
			
			boolean result = false;
			
			if (pinEventListener != null) {
				result = pinEventListener.onPinDragEnd(mapView, index, position);
			}
						
			if (!result) {
				tileMapView.onPinDragEnd(index, position);
			}			
			
			return result;
		}

		@Override
		public boolean onPinDropEvent(int screenX, int screenY) {
			
			boolean result = false;
			
			if (pinEventListener != null) {
				result = pinEventListener.onPinDrop(mapView, screenX, screenY);
			}
						
			if (!result) {
				tileMapView.onPinDropEvent(screenX, screenY);
			}
			
			return result;
		}

		/** Interface implements for route/traffic/incidents changes **/
		
		@Override
		public void setLabelsVisible(boolean poiVisible, boolean visible) {			
			if (layerVisibleListener != null) {
				layerVisibleListener.onTrafficIncidentsVisibleChange(mapView, poiVisible, visible);
			}
		}

		@Override
		public void setPoiVisible(boolean mapLabelsVisible, boolean visible) {
			if (layerVisibleListener != null) {
				layerVisibleListener.onRouteVisibleChange(mapView, mapLabelsVisible, visible);
			}
		}

		@Override
		public void setRoutesVisible(boolean routeVisible, boolean visible) {			
			if (layerVisibleListener != null) {
				layerVisibleListener.onTrafficVisibleChange(mapView, routeVisible, visible);
			}
		}
		
		@Override
		public void setTrafficVisible(boolean showTraffic, boolean visible) {
			if (routeListener != null) {
				routeListener.onLayerStateChanged(mapView, showTraffic, visible);
			}
		}		
	}
}
