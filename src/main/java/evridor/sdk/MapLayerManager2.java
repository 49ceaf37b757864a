/*
 * Keeps the map's overlay layers in one registry and serves as the single entry point for pins,
 * location updates and input on them. The constructor loads the pin and bubble images, then builds
 * three built-in layers: traffic incidents, the compass/location layer and the default pin layer.
 * More layers are created on demand through createCustomLayer and createAutoPinLayer. Callers name
 * a layer by a POILayer handle, which findLayerFor resolves to the PinLayer holding it, while the
 * defaultPoiLayer handle means all layers together. Input events go to visible layers from the top
 * down until one consumes them, and most pin queries walk layers from the bottom up. A
 * multiTouchActive flag is set by zoom gestures and recomputed on each release, and it makes hover
 * and key-down handling return false during multi-touch.
 */
package evridor.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.evridor.common.LTKContext;
import com.evridor.common.data.BoundingBox;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Rectangle;
import com.evridor.location.Location;
import com.evridor.map.android.MapView;
import com.evridor.map.android.POILayer;
import com.evridor.map.android.Pin;
import com.evridor.map.android.PinImage;

import java.util.Vector;

public class MapLayerManager2 extends LayerManager {

	public static final int MODE_NONE = 0;
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	public static final int MODE_THREE = 3;
	public static final int MODE_FOUR = 4;

	/**
	 * These counters are only ever incremented, so every custom POI layer (10000+n), custom pin
	 * layer (13000+n) and auto-pin tile layer (5100+n) gets a fresh id and a fresh name.
	 */
	private int customPoiCount = 0;
	private int customPinCount = 0;
	private int tileLayerCount = 0;

	/**
	 * The order of this array is the index into pinImages. setPinImage maps types 1 to 7 onto the
	 * first seven entries, and getDefaultPinImage reads all twelve entries by zero-based index.
	 */
	private String[] pinImageNames =
	{
			"start_flag.png",
			"destination_flag.png",
			"pin_red.png",
			"pin_blue.png",
			"pin_green.png",
			"pin_premium.png",
			"pin_yellow.png",
			"pin_drag.png",
			"traffic_minor.png",
			"traffic_major.png",
			"traffic_severe.png",
			"empty_pin.png"
	};

	/**
	 * The order of this array is the alignment index used by getBubbleImage. It must hold at least
	 * BUBBLE_COUNT names, because the constructor reads that many entries.
	 */
	private String[] bubbleImageNames =
	{
			"bubble_left.png",
			"bubble_strip.png",
			"bubble_right.png",
			"bubble_point.png",
			"map_bubble_arrow.png"
	};

	/**
	 * The three built-in layers are assigned once in the constructor. Loops across the class
	 * compare against them by reference to skip them.
	 */
	private PinLayer trafficIncidentLayer;
	private CompassLayer locationLayer;
	private PinLayer pinLayer;
	/**
	 * poiLayer is the handle attached to the default pin layer. defaultPoiLayer is attached to no
	 * layer and serves only as the handle that means all layers.
	 */
	private POILayer poiLayer;
	private POILayer defaultPoiLayer;

	// Caches the images for the current map
	private PinImage[] pinImages;
	/**
	 * This array is static, so every constructed instance replaces it for all instances. Until the
	 * first instance exists, getBubbleImage returns null.
	 */
	private static PinImage[] bubbleImages;
	private static final int BUBBLE_COUNT = 5;

	/**
	 * Set to true by handleZoomEvent and recomputed by handleRelease. While it is true, onHover
	 * and onKeyDown return false without dispatching to any layer.
	 */
	private boolean multiTouchActive = false;

	/**
	 * The parent must be a TileMapControl, because the constructor and many methods cast
	 * getParent() to that type.
	 */
	protected MapLayerManager2(LTKContext ltkContext, String name,
			TileLayer2 parent, PropertySet propertySet) {
		super(ltkContext, name, parent, propertySet);

		MapResources resources = getController();

		pinImages = new PinImage[pinImageNames.length];
		for (int i = 0; i < pinImageNames.length; i++)
		{
			Bitmap image = resources.getBitmap(pinImageNames[i]);
			pinImages[i] = new PinImage();
			pinImages[i].setImage(image);
			// Starting/ ending flag pin indicators image anchor points are different
			if (pinImageNames[i].equals("start_flag.png") ||
					pinImageNames[i].equals("destination_flag.png"))
			{
				// Flag images anchor 4 pixels from their left edge. Every other image anchors at
				// its horizontal centre, so a pin 30 pixels wide gets tipX 15.
				pinImages[i].setTipX(4);
			} else {
				pinImages[i].setTipX(image.getWidth()/2);
			}
			if (pinImageNames[i].equals("traffic_minor.png") ||
					pinImageNames[i].equals("traffic_major.png") ||
					pinImageNames[i].equals("traffic_severe.png")){
				// Traffic icons anchor two thirds of the way down their height. The multiply runs
				// before the integer divide, so a height of 25 gives 50/3 = 16. All other images
				// anchor at their bottom edge.
				pinImages[i].setTipY(2 * image.getHeight()/3);
			} else {
				pinImages[i].setTipY(image.getHeight());
			}
		}

		// Bubble pieces anchor at their top-left corner.
		bubbleImages = new PinImage[BUBBLE_COUNT];
		for (int i = 0; i < BUBBLE_COUNT; i++)
		{
			Bitmap image = resources.getBitmap(bubbleImageNames[i]);
			bubbleImages[i] = new PinImage();
			bubbleImages[i].setImage(image);
			bubbleImages[i].setTipX(0);
			bubbleImages[i].setTipY(0);
		}

		// A fresh registry replaces whatever the base class held. Each built-in layer is added to
		// this registry, which the event and pin loops walk, and is also passed to the parent's
		// registerDrawLayer.
		layers = new PoiRegistry();
		TrafficIncidentLayer trafficLayer = MapRequestFactory.createRouteRequest(ltkContext, "NBI_TRAFFIC_INCIDENT_LAYER", this, propertySet);

		layers.add2(trafficLayer);

		((TileMapControl) this.getParent()).registerDrawLayer(trafficLayer);
		trafficIncidentLayer = trafficLayer;

		CompassLayer compassLayer = MapRequestFactory.createLocationRequest(ltkContext, "LOCATION_LAYER_NAME", this, propertySet);
		layers.add2(compassLayer);
		((TileMapControl) this.getParent()).registerDrawLayer(compassLayer);
		locationLayer = compassLayer;

		PinLayer layer = MapRequestFactory.createMapRequest(ltkContext, "NBI_PIN_LAYER", this, propertySet);

		layers.add2(layer);
		((TileMapControl) this.getParent()).registerDrawLayer(layer);
		pinLayer = layer;

		// Attaching poiLayer lets findLayerFor(poiLayer) resolve to the default pin layer.
		// defaultPoiLayer is never attached, so findLayerFor never resolves it.
		poiLayer = new POILayer();
		pinLayer.setPoiLayer(poiLayer);

		defaultPoiLayer = new POILayer();
	}

	/**
	 * Returns the visible layer that follows the given overlay in ascending order, wrapping to the
	 * first visible layer. With visible layers A, B and C: passing B returns C, passing C runs off
	 * the end and returns A. An overlay that is hidden or not registered never sets passed, so the
	 * result is the first visible layer. The result is null only when no layer is visible.
	 */
	private MapOverlay nextLayer(MapOverlay overlay)
	{
		Vector<BaseLayer> all = layers.getAscending();
		boolean passed = false;
		MapOverlay result = null;
		MapOverlay first = null;

		for (int index = 0; index < all.size(); index++)
		{
			BaseLayer layer = all.elementAt(index);
			if (layer.isVisible())
			{
				if (first == null)
				{
					first = (MapOverlay) layer;
				}
				if (passed)
				{
					result = (MapOverlay) layer;
					break;
				}
				if (layer == overlay)
				{
					passed = true;
				}
			}
		}

		return result == null ? first : result;
	}

	/**
	 * Returns null for an alignment outside 0 to BUBBLE_COUNT-1, or before any instance has filled
	 * the static array.
	 */
	public static PinImage getBubbleImage(int alignment)
	{
		if (bubbleImages != null && alignment >= 0 && alignment < BUBBLE_COUNT)
		{
			return bubbleImages[alignment];
		}
		return null;
	}

	/**
	 * Every path returns true. updateZoom takes precedence over targeted. When neither flag is
	 * set, the method only compares the old and new positions.
	 */
	private boolean updateLocation(Coordinates central, int radius,
			boolean targeted, boolean updateZoom, boolean isIdle, boolean hasTargetZoom)
	{
		// We keep the old value for potential use in move-to-center. If it is
		// different from the new value, we should disable tracking
		Coordinates oldLocation = getCurrentLocation();

		// oldLocation is read from the location layer before this call, so the comparison near the
		// end sees the position as it was before the update.
		locationLayer.updatePosition(central, radius);

		MapProjection highlighter = getHighlighter();
		int[] zoom = new int[1];
		int currentZoom = getZoomLevel();

		if (updateZoom)
		{
			// A negative radius with updateZoom set skips recentring entirely and still returns
			// true.
			if (radius >= 0)
			{
				// The two boundary points span the accuracy circle. computeTileBoundsSimple writes
				// the zoom that fits them into zoom[0], and the one-element arrays act as
				// out-parameters.
				Coordinates[] complete = locationLayer.computeBoundaryPoints(radius);
				double[] latitude = new double[1];
				double[] longitude = new double[1];
				latitude[0] = central.getLatitude();
				longitude[0] = central.getLongitude();
				highlighter.computeTileBoundsSimple(0, 0, complete[0]
				                                                   .getLatitude(),
				                                                   complete[0].getLongitude(), complete[1].getLatitude(),
				                                                   complete[1].getLongitude(), 0, latitude, longitude, zoom);
				int maxZoom = ((TileMapControl) this.getParent()).toDensityScale(15);
				// The cap is toDensityScale(15). If the map is already at or past the cap and the
				// fitted zoom would not go lower, only the centre moves. For example, with a cap
				// of 15, current zoom 16 and fitted zoom 17, the map only recentres. With current
				// zoom 12 and fitted zoom 17, the zoom is clamped to 15 and set together with the
				// centre.
				if (currentZoom >= maxZoom && zoom[0] >= currentZoom)
				{
					((TileMapControl)this.getParent()).setCenterInternal(central.getLatitude(), central
							.getLongitude(), isIdle, hasTargetZoom, false);
					return true;
				}
				if (zoom[0] > maxZoom)
				{
					zoom[0] = maxZoom;
				}
				((TileMapControl) this.getParent()).setCenterZoom(central.getLatitude(), central.getLongitude(), zoom[0], isIdle,
						hasTargetZoom);
			}
			return true;
		}

		if (targeted)
		{
			if (isIdle)
			{
				setCenter(central.getLatitude(), central.getLongitude(), true,
						hasTargetZoom);
			} else {
				setCenter(central.getLatitude(), central.getLongitude(), false,
						hasTargetZoom);
			}
			return true;
		}

		// This path is reached only when updateZoom and targeted are both false.
		if (!central.equal(oldLocation))
		{
			// In this situation, we disable tracking.
			setActive(false);
		}
		return true;
	}

	/**
	 * Checks layers in ascending order without regard to visibility and returns the first
	 * non-traffic layer whose getPin2(index) is not null.
	 */
	private MapOverlay findLayerWithPin(int index)
	{
		Vector<BaseLayer> all = layers.getAscending();

		for (int i = 0; i < all.size(); i++)
		{
			BaseLayer layer = all.elementAt(i);
			if (layer != trafficIncidentLayer)
			{
				MapOverlay overlay = (MapOverlay) layer;
				if (overlay.getPin2(index) != null)
				{
					return overlay;
				}
			}
		}
		return null;
	}

	/**
	 * Every registered layer is checked, including hidden, traffic and location layers, so each
	 * one must be a MapOverlay.
	 */
	private MapOverlay findSelectedLayer()
	{
		Vector<BaseLayer> all = layers.getAscending();

		for (int i = 0; i < all.size(); i++)
		{
			MapOverlay layer = (MapOverlay) all.elementAt(i);

			if (layer.getSelectedPin() != null)
			{
				return layer;
			}
		}
		return null;
	}

	public int findPinIndex(int x, int y)
	{
		return pinLayer.dropPin(x, y, true);
	}

	/**
	 * With the default handle, the search runs across all visible pin layers. With an unknown
	 * handle, the result is -1.
	 */
	public int getPinIndex(POILayer layer, int index)
	{
		if (layer == defaultPoiLayer)
		{
			return getPinIndexInLayers(index);
		}

		PinLayer pinLayer = findLayerFor(layer);
		if (pinLayer == null)
		{
			return -1;
		}

		return pinLayer.findPinIndex(index);
	}

	public int addPin(POILayer layer, Pin pin, boolean keepCenter,
			boolean selected, boolean isSearch)
	{
		int index;

		// The default handle cannot take pins. The method returns -1 for it and for a handle that
		// resolves to no layer.
		if (layer == defaultPoiLayer)
		{
			return -1;
		}

		PinLayer target = findLayerFor(layer);
		if (target == null)
		{
			return -1;
		}

		index = target.addPin(pin, keepCenter, selected, true);

		// The pin records its handle after the layer accepts it.
		pin.setPOILayer(layer);

		return index;
	}

	public POILayer createCustomLayer(int type)
	{
		String name;
		int layerId;
		// Only type 4 (custom POI) and type 5 (custom pin) create a layer. Other types return
		// null. For example, the first type-4 call yields id 10000 and the name
		// NBI_CUSTOM_POI_LAYER10000, and the next yields 10001.
		switch (type)
		{
		case 4:
			layerId = 10000 + customPoiCount++;
			name = "NBI_CUSTOM_POI_LAYER" + layerId;
			break;
		case 5:
			layerId = 13000 + customPinCount++;
			name = "NBI_CUSTOM_PIN_LAYER" + layerId;
			break;
		default:
			return null;
		}

		PinLayer customLayer = MapRequestFactory.createMapRequest(this.getLtkContext(), name, this, (PropertySet) getMapState(), layerId);

		layers.add2(customLayer);
		((TileMapControl) this.getParent()).registerDrawLayer(customLayer);

		POILayer layer = new POILayer();
		customLayer.setPoiLayer(layer);
		return layer;
	}

	public POILayer createAutoPinLayer(String url,
			BoundingBox boundingBox, int zoom, int scale, int type, int period,
			MapView.POIExtractionCallbackListener poiExtractionCallbackListener,
			MapView.UserParameterCallbackListener userParameterCallbackListener,
			Object userData)
	{
		// type must be 4 or 5, because only those values make createCustomLayer return a handle
		// that findLayerFor resolves to a PinLayer.
		POILayer layer = createCustomLayer(type);
		PinLayer pinLayer = findLayerFor(layer);
		// A zoom of -1 and a scale of -2 are sentinels that are replaced with the MapDefaults
		// values.
		if (zoom == -1)
		{
			zoom = MapDefaults.getInstance().getDefaultZoom();
		}
		if (scale == -2)
		{
			scale = MapDefaults.getInstance().getDefaultScale();
		}
		MapConfig config = new MapConfig("auto_pin", url, "", "", "", true,
				zoom, scale, 0, "", "", 256);

		pinLayer.setFilter(config);
		pinLayer.setBounds(boundingBox);
		pinLayer.setUserData(userData);
		pinLayer.setPoiExtractionListener(poiExtractionCallbackListener);
		pinLayer.setUserParameterListener(userParameterCallbackListener);

		int requestLayerId = 5100 + tileLayerCount++;
		String tileLayerName = "POI_TILE_LAYER" + requestLayerId;

		// The tile layer is added to the parent control, not to this registry. setPoiLayer and
		// setListener link it and the pin layer in both directions, and removeLayer later finds
		// the tile layer through getListener.
		PoiTileLayer tileLayer = MapRequestFactory.createAutoPinRequest(getLtkContext(), tileLayerName,
				(TileMapControl) this.getParent(), (PropertySet) getMapState(), requestLayerId);

		((TileMapControl) this.getParent()).addLayer(tileLayer);
		((TileMapControl) this.getParent()).registerDrawLayer(tileLayer);

		tileLayer.setPoiLayer(layer);
		pinLayer.setListener(tileLayer);
		// The period is raised to at least 15 and then multiplied by 1000. A period of 10 gives
		// 15000, and a period of 60 gives 60000.
		tileLayer.setRefreshInterval((period >= 15 ? period : 15) * 1000);

		this.addLayer(pinLayer, true);
		return layer;
	}

	public void showPin(Pin pin)
	{
		pinLayer.setCustomPin(pin);
	}

	/**
	 * Stops at the first visible pin layer whose selectPinById returns true, so later layers are
	 * not asked.
	 */
	public boolean hasPinAt(int index, int counter, boolean selected)
	{
		Vector<BaseLayer> all = layers.getAscending();
		for (int i = 0; i < all.size(); i++)
		{
			BaseLayer layer = all.elementAt(i);
			if (layer != trafficIncidentLayer && layer != locationLayer
					&& layer.isVisible())
			{
				PinLayer pinLayer = (PinLayer) layer;
				if (pinLayer.selectPinById(index, counter, selected))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Traffic is the only layer skipped here. Hidden and location layers are also offered the
	 * update, and the walk stops at the first layer that accepts it.
	 */
	public boolean hasPinOverlapping(int pinId, Pin pin, boolean state,
			boolean keepCurrentCenter)
	{
		Vector<BaseLayer> all = layers.getAscending();

		for (int i = 0; i < all.size(); i++)
		{
			BaseLayer layer = all.elementAt(i);
			if (layer != trafficIncidentLayer)
			{

				if(((MapOverlay)layer).updatePin(pinId, pin, state, keepCurrentCenter))
				{
					return true;
				}
			}
		}
		return false;
	}

	public boolean hasPinImage(int index, PinImage image)
	{
		Vector<BaseLayer> all = layers.getAscending();

		for (int i = 0; i < all.size(); i++)
		{
			BaseLayer layer = (BaseLayer) all.elementAt(i);

			if (layer == trafficIncidentLayer || layer == locationLayer)
				continue;

			if (((PinLayer) layer).setPinImage(index, image))
				return true;
		}
		return false;
	}

	/**
	 * Stops at the first non-traffic layer that accepts the setPinSelected call, regardless of
	 * visibility.
	 */
	public boolean hasPinState(int index, boolean deselect)
	{
		Vector<BaseLayer> all = layers.getAscending();
		for (int i = 0; i < all.size(); i++)
		{
			BaseLayer layer = (BaseLayer) all.elementAt(i);

			if (layer != trafficIncidentLayer)
			{
				MapOverlay overlay = (MapOverlay) layer;

				if (overlay.setPinSelected(index, deselect))
					return true;
			}
		}
		return false;
	}

	public boolean moveToLocation(Coordinates pivot, int radius,
			boolean targeted, boolean updateZoom, boolean isIdle, boolean hasTargetZoom)
	{
		// Turns the compass off before moving. updateFromLocation instead sets the compass state
		// from sensorOn.
		locationLayer.setCompassActive(false);

		return updateLocation(pivot, radius, targeted, updateZoom, isIdle, hasTargetZoom);

	}

	public boolean zoomToBounds(Coordinates upperLeft,
			Coordinates lowerRight, Rectangle bounds, boolean isScaleMarker,
			int zoom, boolean isIdle)
	{
		return ((TileMapControl) this.getParent()).zoomToBounds(upperLeft, lowerRight, bounds, isScaleMarker,
				zoom, isIdle);
	}

	public boolean updateFromLocation(Location location, boolean sensorOn,
			boolean movePosition, boolean updateZoom, boolean isIdle, boolean hasTargetZoom)
	{
		this.locationLayer.setCompassActive(sensorOn);
		// Bit value 8 in getValid marks the heading as valid, and a heading of -1.0 is passed
		// otherwise. For example, a valid mask of 0x0C uses the heading, and 0x04 gives -1.0.
		this.locationLayer
		.setHeading((location.getValid() & 8) != 0 ? location
				.getHeading() : -1.0);

		// The location's accuracy becomes the radius, and movePosition plays the targeted role.
		return updateLocation(new Coordinates(location.getLatitude(), location
				.getLongitude()), location.getAccuracy(), movePosition, updateZoom,
				isIdle, hasTargetZoom);
	}

	public boolean removeLayer(POILayer poiLayer)
	{
		// The default handle resolves to no PinLayer, so passing it returns false here.
		PinLayer pinLayer = findLayerFor(poiLayer);
		if (pinLayer == null)
		{
			return false;
		}

		// A second check confirms by name that the layer is still in the registry before it is
		// refreshed, removed and unregistered.
		if (layers.get(pinLayer.getLayerName()) == null)
		{
			return false;
		}

		pinLayer.refresh();
		layers.remove(pinLayer);
		((TileMapControl) this.getParent()).unregisterDrawLayer(pinLayer);

		// Only auto-pin layers have a tile layer linked. For them, the tile layer is also
		// unregistered from the parent as a layer and as a draw layer.
		PoiTileLayer tileLayer = pinLayer.getListener();
		if (tileLayer != null)
		{
			((TileMapControl) this.getParent()).unregisterLayer(tileLayer);
			((TileMapControl) this.getParent()).unregisterDrawLayer(tileLayer);
		}

		setFlags(false, false);

		return true;
	}

	public boolean layerHasPinsIn(POILayer layer, Rectangle bounds,
			boolean includeMargin)
	{
		// The default handle fits every visible pin layer. Any other handle zooms to the pins of
		// its own layer, and an unknown handle returns false.
		if (layer == defaultPoiLayer)
		{
			return fitPinsInRectangle(bounds);
		}

		PinLayer pinLayer = findLayerFor(layer);
		if (pinLayer == null)
		{
			return false;
		}

		return pinLayer.zoomToPins(bounds, includeMargin);
	}

	public boolean selectPin(Pin pin, boolean selected)
	{
		Vector<BaseLayer> all = layers.getAscending();
		for (int i = 0; i < all.size(); i++)
		{
			BaseLayer layer = all.elementAt(i);
			if (layer != trafficIncidentLayer
					&& ((MapOverlay) layer).setPinVisible(pin, selected))
			{
				return true;
			}
		}
		return false;
	}


	/**
	 * Offers the event to visible layers from the topmost down and stops at the first layer that
	 * reports it handled. The other input overrides below follow the same pattern.
	 */
	@Override
	public boolean handleGesture(TouchEvent event)
	{
		boolean handled = false;

		// Go from high to low layers.
		Vector<BaseLayer> all = layers.getDescending();
		for (int i = 0; i < all.size() && !handled; i++)
		{
			BaseLayer layer = (BaseLayer) all.elementAt(i);

			if (layer.isVisible())
				handled = layer.handleGesture(event);

		}

		return handled;
	}

	@Override
	public boolean handleDrag(KeyInputEvent event)
	{
		boolean handled = false;

		// Go from high to low layers.
		Vector<BaseLayer> all = layers.getDescending();
		for (int i = 0; i < all.size() && !handled; i++)
		{
			BaseLayer layer = (BaseLayer) all.elementAt(i);

			if (layer.isVisible())
				handled = layer.handleDrag(event);

		}

		return handled;
	}

	@Override
	public boolean handleMarker(KeyEventRequest req)
	{
		boolean handled = false;

		// Go from high to low layers.
		Vector<BaseLayer> all = layers.getDescending();
		for (int i = 0; i < all.size() && !handled; i++)
		{
			BaseLayer layer = (BaseLayer) all.elementAt(i);

			if (layer.isVisible())
				handled = layer.handleMarker(req);

		}

		return handled;
	}

	@Override
	public boolean handleZoomEvent(GestureEvent e)
	{

		// The flag is set before dispatch, even if no layer handles the event, and stays set until
		// handleRelease recomputes it.
		multiTouchActive = true;

		boolean handled = false;

		// Go from high to low layers.
		Vector<BaseLayer> all = layers.getDescending();
		for (int i = 0; i < all.size() && !handled; i++)
		{
			BaseLayer layer = (BaseLayer) all.elementAt(i);

			if (layer.isVisible())
				handled = layer.handleZoomEvent(e);

		}

		return handled;
	}


	public boolean fitPinsInRectangle(Rectangle bounds)
	{
		// The box starts inverted, with the top-left at 180 and the bottom-right at -180, so the
		// first pin found replaces both corners.
		Coordinates topLeft = new Coordinates(180.0, 180.0);
		Coordinates bottomRight = new Coordinates(-180.0, -180.0);
		boolean loadedPins = false;

		Vector<BaseLayer> all = layers.getAscending();
		for (int i = 0; i < all.size(); i++)
		{
			BaseLayer layer = all.elementAt(i);

			if (layer == trafficIncidentLayer || layer == locationLayer)
				continue;

			if (layer.isVisible())
				loadedPins |= ((PinLayer) layer).expandBoundsToPins(topLeft,
						bottomRight, bounds == null);

		}

		if (!loadedPins)
			return false;

		pinLayer.scheduleRedraw();
		// Zoom 15 is used when no bounds rectangle is given, and 19 otherwise. The zoom is skipped
		// entirely when no visible layer reported pins.
		zoomToBounds(topLeft, bottomRight, bounds, false, bounds == null ? 15
				: 19, true);

		return true;
	}

	public int getPinTileIndex(POILayer layer, int pinId)
	{
		if (layer == defaultPoiLayer)
		{
			return getPinIndexInLayersAlt(pinId);
		}
		PinLayer pinLayer = findLayerFor(layer);
		if (pinLayer == null)
		{
			return -1;
		}

		return pinLayer.getPinIndex(pinId);
	}

	/**
	 * Matches by reference and returns the first hit. Only the location layer is skipped, and a
	 * null handle returns null.
	 */
	public PinLayer findLayerFor(POILayer layer)
	{
		if (layer == null)
			return null;

		Vector<BaseLayer> all = layers.getAscending();
		for (int i = 0; i < all.size(); i++)
		{
			BaseLayer next = all.elementAt(i);
			if (next == locationLayer)
			{
				continue;
			}
			PinLayer pinLayer = (PinLayer) next;
			if (pinLayer.getPoiLayer() == layer)
			{
				return pinLayer;
			}
		}
		return null;
	}

	/**
	 * Draws every registered layer from the bottom up without checking visibility here, so later
	 * layers paint over earlier ones on the canvas.
	 */
	public void drawLayers(Canvas canvas, Rectangle bounds, boolean multiPass)
	{
		Vector<BaseLayer> all = layers.getAscending();
		MapOverlay overlay;

		for (int i = 0; i < all.size(); i++)
		{
			overlay = (MapOverlay) all.elementAt(i);
			overlay.draw2(canvas, bounds, multiPass);

		}
	}

	/**
	 * Unlike event dispatch, taps are resolved from the bottom layer up, and the first visible
	 * layer with a pin under the point wins. For a non-traffic layer, the pin is selected only if
	 * the view's onPinTouched returns false. handled is never set, so a traffic pin is always
	 * selected. The method returns true once any pin is hit, whether or not it was selected.
	 */
	public boolean handleTapAt(int touchPointX, int touchPointY)
	{
		boolean handled = false;
		int index = -1;

		Vector<BaseLayer> all = layers.getAscending();

		for (int i = 0; i < all.size(); i++)
		{
			BaseLayer layer = all.elementAt(i);
			if(!layer.isVisible())
				continue;

			MapOverlay overlay = (MapOverlay) layer;
			index = overlay.getPinIndexAt(touchPointX, touchPointY);
			if (index != -1)
			{
				if (layer != trafficIncidentLayer
						? !getParent().getInternalView().onPinTouched(index, false)
						: !handled)
				{
					overlay.setPinSelected(index, true);
				}

				return true;
			}
		}

		return false;
	}

	public boolean setPinImage(int pinImageType, PinImage pinImage)
	{
		// Types are one-based: type 3 replaces pinImages[2]. The new image is pushed to every pin
		// layer, including hidden ones.
		if (pinImageType < 1
				|| pinImageType > 7)
		{
			return false;
		}
		pinImages[pinImageType - 1] = pinImage;

		// Update the image in all existing pin layers
		Vector<BaseLayer> all = layers.getAscending();

		for (int i = 0; i < all.size(); i++)
		{
			BaseLayer layer = (BaseLayer) all.elementAt(i);

			if (layer == trafficIncidentLayer || layer == locationLayer)
			{
				continue;
			}

			((PinLayer) layer).setPinImageByType(pinImageType, pinImage);
		}

		return true;
	}

	public PinImage getDefaultPinImage(int pinImageType)
	{
		// Unlike setPinImage, this method indexes from zero and covers all twelve entries.
		if (pinImageType < 0 || pinImageType >= pinImages.length)
		{
			return null;
		}

		return pinImages[pinImageType];
	}

	@Override
	public boolean onTouchUp(MotionEvent event)
	{
		boolean handled = false; // Go from high to low layers.
		Vector<BaseLayer> all = layers.getDescending();
		for (int i = 0; i < all.size() && !handled; i++)
		{
			BaseLayer layer = (BaseLayer) all.elementAt(i);

			if (layer.isVisible())
				handled = layer.onTouchUp(event);

		}
		return handled;
	}

	@Override
	public boolean onScroll3(MotionEvent start, MotionEvent end,
			float deltaX, float deltaY)
	{
		boolean handled = false; // Go from high to low layers.
		Vector<BaseLayer> all = layers.getDescending();
		for (int i = 0; i < all.size() && !handled; i++)
		{
			BaseLayer layer = (BaseLayer) all.elementAt(i);

			if (layer.isVisible())
				handled = layer.onScroll3(start, end, deltaX, deltaY);

		}
		return handled;
	}

	@Override
	public boolean handleRelease(MotionEventWrapper motionEventWrapper)
	{
		// An ACTION_DOWN clears the flag. Any other action keeps it set if it was already set, or
		// sets it when more than one pointer is down. For example, lifting one finger of a pinch
		// keeps it true, and the next ACTION_DOWN resets it.
		multiTouchActive = motionEventWrapper.getEvent().getAction() != MotionEvent.ACTION_DOWN
		&& (multiTouchActive || motionEventWrapper.getEvent().getPointerCount() > 1);

		boolean handled = false;

		// Go from high to low layers.
		Vector<BaseLayer> all = layers.getDescending();
		for (int i = 0; i < all.size() && !handled; i++)
		{
			BaseLayer layer = (BaseLayer) all.elementAt(i);

			if (layer.isVisible())
				handled = layer.handleRelease(motionEventWrapper);

		}

		return handled;
	}

	@Override
	public boolean handleMarkerRelease(KeyEventRequest req)
	{
		boolean handled = false;

		// Go from high to low layers.
		Vector<BaseLayer> all = layers.getDescending();
		for (int i = 0; i < all.size() && !handled; i++)
		{
			BaseLayer layer = (BaseLayer) all.elementAt(i);

			if (layer.isVisible())
				handled = layer.handleMarkerRelease(req);

		}

		return handled;
	}

	public int countPins(POILayer layer)
	{
		// The default handle counts pins across all pin layers. An unknown handle counts 0.
		if (layer == defaultPoiLayer)
		{
			return countAllPins();
		}

		PinLayer pinLayer = findLayerFor(layer);
		if (pinLayer == null)
		{
			return 0;
		}

		return pinLayer.getPinCount();
	}

	public void refreshLayers(boolean includeIncident)
	{
		addLayer(pinLayer, includeIncident);
	}

	@Override
	public boolean onTouchMove(MotionEvent event)
	{
		boolean handled = false; // Go from high to low layers.
		Vector<BaseLayer> all = layers.getDescending();
		for (int i = 0; i < all.size() && !handled; i++)
		{
			BaseLayer layer = (BaseLayer) all.elementAt(i);

			if (layer.isVisible())
				handled = layer.onTouchMove(event);

		}
		return handled;
	}

	public void removePin(int accuracy)
	{
		locationLayer.setRadius(accuracy);
		setActive(false);
	}

	/**
	 * The default handle refreshes every layer except traffic, location included. Any other handle
	 * refreshes only its own layer.
	 */
	public void clearLayer(POILayer poiLayer)
	{
		if (poiLayer == defaultPoiLayer)
		{
			clearAllLayers();
			return;
		}

		PinLayer pinLayer = findLayerFor(poiLayer);
		if (pinLayer == null)
		{
			return;
		}

		pinLayer.refresh();
	}

	public void setLocationVisible(boolean state)
	{
		addLayer(trafficIncidentLayer, state);
	}

	@Override
	public boolean onTouchCancel(MotionEvent event)
	{
		boolean handled = false; // Go from high to low layers.
		Vector<BaseLayer> all = layers.getDescending();
		for (int i = 0; i < all.size() && !handled; i++)
		{
			BaseLayer layer = (BaseLayer) all.elementAt(i);

			if (layer.isVisible())
				handled = layer.onTouchCancel(event);

		}
		return handled;
	}

	public Pin getPin(int index)
	{
		MapOverlay overlay = findLayerWithPin(index);
		if (overlay == null)
		{
			return null;
		}

		return overlay.getPin2(index);
	}

	@Override
	public boolean onTouchEnd(MotionEvent event)
	{
		boolean handled = false; // Go from high to low layers.
		Vector<BaseLayer> all = layers.getDescending();
		for (int i = 0; i < all.size() && !handled; i++)
		{
			BaseLayer layer = (BaseLayer) all.elementAt(i);

			if (layer.isVisible())
				handled = layer.onTouchEnd(event);

		}
		return handled;
	}

	public boolean setTrackingEnabled(boolean state)
	{
		// Acts only when the location layer's visibility differs from the requested state. The
		// method always returns true.
		if (locationLayer.isVisible() != state)
		{
			locationLayer.updateSensorState(state);
			setActive(false);
		}
		return true;
	}

	public POILayer getPoiLayer()
	{
		return poiLayer;
	}

	public void deselectPin(int index)
	{
		Vector<BaseLayer> all = layers.getAscending();
		for (int i = 0; i < all.size(); i++)
		{
			BaseLayer layer = all.elementAt(i);
			if (layer == trafficIncidentLayer)
			{
				continue;
			}

			MapOverlay overlay = (MapOverlay) layer;
			if (overlay.isPinSelected(index))
			{
				return;
			}
		}
	}

	@Override
	public boolean onHover(MotionEvent event)
	{
		// During multi-touch, hover is reported as unhandled and no layer sees it.
		if (multiTouchActive)
		{
			return false;
		}

		boolean handled = false;

		Vector<BaseLayer> all = layers.getDescending();
		for (int i = 0; i < all.size() && !handled; i++)
		{
			BaseLayer next = all.elementAt(i);

			if (next.isVisible())
			{
				handled = next.onHover(event);
			}
		}

		return handled;
	}

	public boolean setLayersVisible(boolean state)
	{
		Vector<BaseLayer> all = layers.getAscending();

		for (int i = 0; i < all.size(); i++)
		{
			BaseLayer layer = all.elementAt(i);

			if (layer == trafficIncidentLayer || layer == locationLayer)
				continue;

			addLayer(layer, state);
		}
		return true;
	}

	/**
	 * An index of -1 asks the topmost visible pin layer that has a match for findPinIndex(-1).
	 * Otherwise, the owning layer is found in ascending order and the visible layers are walked
	 * top-down. For example, with layers C, B and A from the top and the pin in B: C is passed
	 * over, and if B's findPinIndex(index) returns -1, select is set and A is asked with -1. A
	 * hidden owning layer yields -1.
	 */
	public int getPinIndexInLayers(int index)
	{
		MapOverlay ovlay = null;
		boolean select = false;

		if (index == -1)
			select = true;
		else
		{
			ovlay = findLayerWithPin(index);
			if (ovlay == null)
				return -1;
		}

		Vector<BaseLayer> all = layers.getDescending();

		for (int i = 0; i < all.size(); i++)
		{
			BaseLayer layer = (BaseLayer) all.elementAt(i);

			if (layer == trafficIncidentLayer || layer == locationLayer)
				continue;

			if (layer.isVisible())
			{
				if (select)
				{
					int position = ((MapOverlay) layer)
					.findPinIndex(-1);
					if (position != -1)
						return position;
				}
				if (layer == ovlay)
				{
					int position = ((MapOverlay) layer)
					.findPinIndex(index);
					if (position != -1)
						return position;
					select = true;
				}
			}
		}

		return -1;
	}

	public boolean hasSelectedPin()
	{
		return isLayerReady(trafficIncidentLayer);
	}

	@Override
	public boolean onKeyDown(MotionEvent event)
	{
		if (multiTouchActive)
		{
			return false;
		}

		// The pointer position is truncated to whole pixels.
		int x = (int) event.getX();
		int y = (int) event.getY();
		Vector<BaseLayer> all = layers.getDescending();
		boolean layerSelected = false;

		// If any visible layer reports a hit at the point, every visible layer receives onScroll4
		// and the tap is consumed without touching pin selection.
		for (int i = 0; i < all.size(); i++)
		{
			BaseLayer layer = all.elementAt(i);

			if (layer.isVisible() && ((MapOverlay) layer).hitTest(x, y))
			{
				layerSelected = true;
				break;
			}
		}

		if (layerSelected)
		{
			for( int i = 0; i < all.size(); i++)
			{
				BaseLayer layer = all.elementAt(i);
				if(layer.isVisible())
				{
					MapOverlay ovlay = (MapOverlay) layer;
					ovlay.onScroll4(x, y);
				}
			}
			return true;
		}

		// With no selected pin anywhere, the tap falls back to a plain bottom-up hit search.
		MapOverlay selectedLayer = findSelectedLayer();
		if (selectedLayer == null)
		{
			return handleTapAt(x, y);
		}

		int selectedPinIndex = selectedLayer.getSelectedIndex();
		MapOverlay iterator = selectedLayer;
		// Cycles to the next pin under the tap, starting after the selected pin in the selected
		// layer and then moving through the other visible layers. The loop stops once the walk
		// wraps back to the selected layer, finds no visible layer, or has taken one step per
		// registered layer.
		int pin = selectedLayer.getPinIndexAt(selectedPinIndex, x, y);
		int steps = 0;
		while (pin == -1 && steps++ < all.size())
		{
			iterator = nextLayer(iterator);
			if (iterator == null)
			{
				break;
			}
			pin = iterator.getPinIndexAt(x, y);
			if (iterator == selectedLayer)
			{
				break;
			}
		}

		if (pin != -1)
		{
			boolean active = false;
			// getPin searches only non-traffic layers. When none of them holds this index, the
			// view is not consulted and the pin is selected directly in the layer where the walk
			// found it.
			if (getPin(pin) != null)
			{
				active = getParent().getInternalView().onPinTouched(pin, false);
			}
			if (!active)
			{
				iterator.setPinSelected(pin, true);
			}
			return true;
		}

		// A tap that finds no pin calls clearSelection and reports itself unhandled.
		clearSelection();
		return false;
	}

	/**
	 * Mirrors getPinIndexInLayers, but walks layers bottom-up and uses getPinIndex. With -1, the
	 * first visible pin layer from the bottom that returns a position wins.
	 */
	public int getPinIndexInLayersAlt(int index)
	{
		MapOverlay ovlay = null;
		boolean select = false;

		if (index == -1)
			select = true;
		else
		{
			ovlay = findLayerWithPin(index);
			if (ovlay == null)
				return -1;
		}

		Vector<BaseLayer> all = layers.getAscending();

		for (int i = 0; i < all.size(); i++)
		{
			BaseLayer layer = (BaseLayer) all.elementAt(i);

			if (layer == trafficIncidentLayer || layer == locationLayer)
				continue;

			if (layer.isVisible())
			{
				if (select)
				{
					int position = ((MapOverlay) layer).getPinIndex(-1);
					if (position != -1)
						return position;
				}
				if (layer == ovlay)
				{
					int position = ((MapOverlay) layer).getPinIndex(index);
					if (position != -1)
						return position;
					select = true;
				}
			}
		}
		return -1;
	}

	public TileMapControl getWidget()
	{
		return (TileMapControl) getParent();
	}

	public void updateTiles()
	{
		Vector<BaseLayer> all = layers.getAscending();
		for (int i = 0; i < all.size(); i++)
		{
			BaseLayer layer = all.elementAt(i);
			if (layer == trafficIncidentLayer || layer == locationLayer)
			{
				continue;
			}

			// Only layers with a filter are reset here. Auto-pin layers receive one through
			// setFilter.
			PinLayer pinLayer = (PinLayer) layer;
			if (pinLayer.getFilter() != null)
			{
				pinLayer.onAttached();
				pinLayer.clearPins();
			}
		}
	}

	public Coordinates getCurrentLocation()
	{
		return locationLayer.getCenter2();
	}

	public void resetPinLayer()
	{
		pinLayer.cancelDrag();
	}

	/**
	 * Returns the selected index from the lowest visible non-traffic layer that has one, or -1
	 * when none does.
	 */
	public int getSelectedPinIndex()
	{
		Vector<BaseLayer> all = layers.getAscending();

		for (int i = 0; i < all.size(); i++)
		{
			BaseLayer layer = (BaseLayer) all.elementAt(i);

			if (layer == trafficIncidentLayer)
				continue;

			if (layer.isVisible())
			{
				int index = ((MapOverlay) layer).getSelectedIndex();
				if (index != -1)
					return index;
			}
		}
		return -1;
	}

	public void clearAllLayers()
	{
		Vector<BaseLayer> all = layers.getAscending();
		for (int i = 0; i < all.size(); i++)
		{
			BaseLayer layer = all.elementAt(i);
			if (layer == trafficIncidentLayer)
			{
				continue;
			}

			((MapOverlay) layer).refresh();
		}
	}

	/**
	 * Reads the zoom from the parent's secondary cache. This is separate from the getZoomLevel
	 * value used in updateLocation.
	 */
	public int getZoomLevel2()
	{
		return ((TileMapControl) getParent()).getSecondaryCache().getCurrentZoom();
	}

	public POILayer getDefaultPoiLayer()
	{
		return defaultPoiLayer;
	}

	/**
	 * Calls onAttached on every registered layer, visible or not. onKeyDown calls this method when
	 * a tap hits no pin.
	 */
	public void clearSelection()
	{
		Vector<BaseLayer> all = layers.getAscending();
		for (int i = 0; i < all.size(); i++)
		{
			MapOverlay layer = (MapOverlay) all.elementAt(i);
			layer.onAttached();
		}
	}

	/**
	 * Uses findSelectedLayer, so hidden, traffic and location layers can also supply the pin.
	 */
	public Pin getSelectedPin()
	{
		MapOverlay overlay = findSelectedLayer();
		if (overlay == null)
		{
			return null;
		}
		return overlay.getSelectedPin();
	}

	/**
	 * Sums pins across pin layers regardless of visibility, leaving out the traffic and location
	 * layers.
	 */
	public int countAllPins()
	{
		Vector<BaseLayer> all = layers.getAscending();
		int size = 0;
		for (int i = 0; i < all.size(); i++)
		{
			BaseLayer layer = all.elementAt(i);
			if (layer == trafficIncidentLayer || layer == locationLayer)
			{
				continue;
			}
			size += ((MapOverlay) layer).getPinCount();
		}
		return size;
	}
}
