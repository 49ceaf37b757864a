/*
 * Renders one map pin: an icon picked from its type and visibility, and a halo drawn either as a
 * translucent circle or, when that circle covers the whole canvas, as a border frame.
 * updatePosition fills screenPosition, which drawIcon and drawHalo read, so it must run before
 * drawing. Outside camera zooms the position comes from ProjectionCache, which keeps world-pixel
 * results per zoom level for the current coordinates. During a zoom the position is scaled around
 * an anchor taken from the layer's next layer. One Paint is reused and reconfigured on every
 * drawHalo call.
 */
package evridor.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.evridor.common.data.Rectangle;
import com.evridor.map.android.Pin;

/**
 * Manages the rendering of a Pin
 */
public class PinOverlay {

	public static final int TYPE_DEFAULT = 1;
	public static final int TYPE_SELECTED = 2;
	public static final int TYPE_HIGHLIGHT = 3;
	public static final int TYPE_GPS = 4;
	public static final int TYPE_ARROW = 5;
	public static final int TYPE_NONE = -1;

	protected ProjectionCache projectionCache;

	int radius;
	int type;
	double latitude, longitude;
	boolean visible;

	// distinct for every overlay made; a replaced pin takes over its predecessor's id
	private static int nextId = 0;
	int id = nextId++;

	protected int[] anchorPosition;

	protected int[] screenPosition = new int[2];

	/**
	 * Alpha out of 255 for the filled halo circle.
	 */
	private int alpha = 64;

	// set this to false whenever the map's position changes to
	// force recomputation of the anchor and resolved positions
	protected boolean positionResolved = false;

	protected int[] resolvedPosition;

	// the last zoom levels retrieved from the layer
	protected int[] lastRawPosition;

	protected Pin.HaloAttributes haloAttributes = new Pin.HaloAttributes();

	// cached paints and paths for drawing performance
	private Paint paint;

	// for drawing dashed border
	private DashPathEffect dashEffect;

	/**
	 * Singly linked list of zoom-keyed pixel positions, newest at the head; ProjectionCache adds a
	 * key only after a clear or a miss, so keys do not repeat.
	 */
	private static class PositionList {

		class Node {
			int key, x, y;
			Node next;
		}

		Node head;

		void clear() {
			head = null;
		}

		/**
		 * Copies both coordinates, so the caller may keep reusing its array.
		 */
		void add(int key, int[] position) {
			Node node = new Node();
			node.key = key;
			node.x = position[0];
			node.y = position[1];
			node.next = head;
			head = node;
		}

		/**
		 * Linear scan; on a hit it writes x and y into position and returns true, on a miss
		 * position is left untouched.
		 */
		boolean find(int key, int[] position) {
			Node current = head;
			while(current != null) {
				if(current.key == key) {
					position[0] = current.x;
					position[1] = current.y;
					return true;
				}
				current = current.next;
			}
			return false;
		}
	}

	class ProjectionCache {

		double lastLatitude;
		double lastLongitude;

		int cachedVersion;
		int[] cachedPosition;

		PositionList cache;

		ProjectionCache() {
			// -999 lies outside any latitude or longitude, so the first project call with real
			// coordinates takes the full-recompute branch.
			lastLatitude = -999;
			lastLongitude = -999;
			cachedPosition = null;
			cachedVersion = -1;
			cachedPosition = new int[2];
			cache = new PositionList();
		}

		/**
		 * New coordinates clear the cache and recompute; the same coordinates at another zoom
		 * reuse a cached entry when one exists; the same coordinates and zoom reuse
		 * cachedPosition. For example, zoom 12, then 13, then 12 again runs latLonToPixel twice,
		 * and the third call is a hit. pixelToScreen runs on every call whatever the cache
		 * outcome.
		 */
		void project(double latitude, double longitude, BaseLayer mapModel, int[] screenPosition) {

			boolean recompute = true;
			MapTransform transform = mapModel.getHighlighter();

			if(lastLatitude != latitude || lastLongitude != longitude) {

				// everything needs to be recalc'd
				cache.clear();
				lastLatitude = latitude;
				lastLongitude = longitude;
				cachedVersion = transform.getZoom();

			} else if(cachedVersion != transform.getZoom()) {

				cachedVersion = transform.getZoom();
				if(cache.find(cachedVersion, cachedPosition) == true) {
					recompute = false;
				}

			} else {
				recompute = false;
			}

			if(recompute == true) {
				transform.latLonToPixel(lastLatitude, lastLongitude, cachedPosition);
				cache.add(cachedVersion, cachedPosition);
			}

			transform.pixelToScreen(cachedPosition[0], cachedPosition[1], screenPosition);
		}
	}

	public PinOverlay(int pinType) {
		radius = -1;
		type = pinType;
		projectionCache = new ProjectionCache();
		resolvedPosition = new int[2];
		lastRawPosition = new int[2];
		anchorPosition = new int[2];
		paint = new Paint();
		dashEffect = new DashPathEffect(new float[]{5, 5}, 0);
	}

	public void setLatitude(double newLatitude) {
		latitude = newLatitude;
	}

	protected void projectTo(double latitude, double longitude, BaseLayer mapModel,
			int[] screenPosition) {
		projectionCache.project(latitude, longitude, mapModel, screenPosition);
	}

	/**
	 * Visible pins use the blue bitmap and hidden ones the red, except GPS and ARROW, which get
	 * the same bitmap either way; TYPE_SELECTED, TYPE_HIGHLIGHT and TYPE_NONE fall to the default
	 * case.
	 */
	private Bitmap loadIcon(MapResources ui) {

		Bitmap icon = null;

		if(isVisible() == true) {
			switch(type) {
				default:
					icon = ui.getBitmap("pin_blue.png");
					break;

				case TYPE_GPS:
					icon = ui.getBitmap("gps.png");
					break;

				case TYPE_ARROW:
					icon = ui.getBitmap("arrow.png");
					break;
			}
		} else {
			switch(type) {
				default:
					icon = ui.getBitmap("pin_red.png");
					break;

				case TYPE_GPS:
					icon = ui.getBitmap("gps.png");
					break;

				case TYPE_ARROW:
					icon = ui.getBitmap("arrow.png");
					break;

			}
		}

		return icon;

	}

	/**
	 * Squaring in long avoids int overflow; the test is strict, so a point exactly on the circle
	 * is outside. Example: centre (100,100), radius 50, point (130,140) gives 900+1600 = 2500, not
	 * below 2500.
	 */
	private boolean isWithinRange(long cx, long cy, long radius, long px, long py) {

		long dx = px - cx;
		long dy = py - cy;

		return ((dx * dx) + (dy * dy)) < (radius * radius);
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	/**
	 * Centres the bitmap on screenPosition and draws it only when its top-left or bottom-right
	 * corner passes layer.containsPoint; the map's highlighter must be a TiledMapLayer or the cast
	 * throws.
	 */
	public void drawIcon(Canvas canvas, Rectangle clipRect, BaseLayer mapModel, boolean drawIfPartial) {
		MapResources ui = mapModel.getController();
		Bitmap icon = loadIcon(ui);
		TiledMapLayer layer = (TiledMapLayer) mapModel.getHighlighter();

		if(icon == null) {
			return;
		}

		if(layer.containsPoint(screenPosition[0] - (icon.getWidth() / 2), screenPosition[1] - (icon.getHeight() / 2))
				|| layer.containsPoint(screenPosition[0] + (icon.getWidth() / 2), screenPosition[1] + (icon.getHeight() / 2))) {
			canvas.drawBitmap(icon, (screenPosition[0] - (icon.getWidth() / 2)), (screenPosition[1] - (icon.getHeight() / 2)), null);
		}
	}

	/**
	 * If all four canvas corners lie strictly inside the radius, the circle would cover the whole
	 * view, so a translucent frame of the configured dp width is drawn along the edges; otherwise
	 * the filled circle is drawn, plus a border ring for positive radii.
	 */
	public void drawHalo(BaseLayer mapModel, Canvas target, int radius) {

		Pin.HaloAttributes haloAttr = getHaloAttributes();

		paint.setColor(haloAttr.getFillColor());
		paint.setStrokeWidth(haloAttr.getStrokeWidth());
		paint.setAntiAlias(true);
		paint.setStyle(haloAttr.getFillColorEnable() == true ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
		paint.setPathEffect(haloAttr.getBorderStyle() == Pin.HaloAttributes.BorderStyle.DASHED ? dashEffect : null);

		int screenWidth = target.getWidth();
		int screenHeight = target.getClipBounds().bottom;

		boolean intersectLeft = isWithinRange(screenPosition[0], screenPosition[1], radius, 0, 0);
		boolean intersectBottomLeft = isWithinRange(screenPosition[0], screenPosition[1], radius, 0, screenHeight);
		boolean intersectRight = isWithinRange(screenPosition[0], screenPosition[1], radius, screenWidth, 0);
		boolean intersectBottomRight = isWithinRange(screenPosition[0], screenPosition[1], radius, screenWidth, screenHeight);

		if(intersectLeft == true && intersectBottomLeft == true && intersectRight == true && intersectBottomRight == true) {

			int pixelWidth = mapModel.dpToPx(haloAttr.getScreenBorderWidthInDp());

			paint.setColor(haloAttr.getScreenBorderColor());
			// Set after setColor, because setColor replaces the paint's alpha as well.
			paint.setAlpha(204);
			paint.setPathEffect(null);
			paint.setStyle(Paint.Style.FILL);

			// left, top, right, bottom
			target.drawRect(0, 0, pixelWidth, screenHeight, paint);
			// Top and bottom strips span only between the side strips, so translucent corners are
			// not painted twice. Example: a 1080x1920 canvas with a 12 px border gives sides 0–12
			// and 1068–1080 at full height, top and bottom 12–1068.
			target.drawRect(pixelWidth, 0, screenWidth - pixelWidth, pixelWidth, paint);
			target.drawRect(screenWidth - pixelWidth, 0, screenWidth, screenHeight, paint);
			target.drawRect(pixelWidth, screenHeight - pixelWidth, screenWidth - pixelWidth, screenHeight, paint);

		} else {
			paint.setAlpha(alpha);
			target.drawCircle(screenPosition[0], screenPosition[1], radius, paint);

			if(radius > 0) {
				// Used to draw different colored border for the circle
				Path path = new Path();

				// radius + 1 puts the stroke just outside the fill edge.
				path.addCircle(screenPosition[0], screenPosition[1], radius + 1, Path.Direction.CW);
				paint.setColor(haloAttr.getBorderColor());
				paint.setAlpha(192);
				paint.setStyle(Paint.Style.STROKE);
				target.drawPath(path, paint);
			}
		}
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Outside a zoom this projects through the cache and, when zoom is enabled, scales the point
	 * with MapScaler. During a zoom the layer's zoom pair decides when to reproject, and the
	 * anchor and resolved positions are blended by the camera's zoom scale. Example: anchor
	 * (200,300), resolved (260,260), scale 1.5 gives (290,240).
	 */
	public void updatePosition(BaseLayer mapModel) {
		TiledMapLayer layer = (TiledMapLayer) mapModel.getHighlighter();
		AnimationController camera = mapModel.getCamera();

		if(camera == null || !camera.isZooming()) {

			// Clearing these makes the first call of the next zoom reproject.
			positionResolved = false;
			lastRawPosition[0] = -1;
			lastRawPosition[1] = -1;

			projectTo(getLatitude(), getLongitude(), mapModel, screenPosition);

			if(mapModel.isZoomEnabled()) {
				MapScaler.scalePoint(mapModel.getRenderer(), screenPosition);
			}

		} else {

			int[] rawPosition = new int[2];
			layer.fillPosition(rawPosition);

			if(rawPosition[0] != lastRawPosition[0] || rawPosition[1] != lastRawPosition[1]) {
				positionResolved = false;
				lastRawPosition[0] = rawPosition[0];
				lastRawPosition[1] = rawPosition[1];
			}

			if(!positionResolved) {
				positionResolved = true;
				layer.projectTo(getLatitude(), getLongitude(), anchorPosition, resolvedPosition);
			}

			screenPosition[0] = resolvedPosition[0];
			screenPosition[1] = resolvedPosition[1];

			// Equal positions, as when the layer has no next layer, need no blending.
			if(anchorPosition[0] != resolvedPosition[0] || anchorPosition[1] != resolvedPosition[1]) {

				float z = camera.getZoomScale();

				screenPosition[0] = anchorPosition[0] + (int)((resolvedPosition[0] - anchorPosition[0]) * z);
				screenPosition[1] = anchorPosition[1] + (int)((resolvedPosition[1] - anchorPosition[1]) * z);
			}
		}
	}

	public int getRadius() {
		return radius;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public boolean isVisible() {
		return visible;
	}

	public int getId() {
		return id;
	}

	/**
	 * Replaces the counter-assigned id, so two overlays can end up sharing one.
	 */
	public void setId(int id) {
		this.id = id;
	}

	protected Pin.HaloAttributes getHaloAttributes() {
		return haloAttributes;
	}

	@Override
	public String toString() {
		String str = super.toString();
		str += ", " + radius;
		str += ", " + type;
		str += ", " + latitude;
		str += ", " + longitude;
		return str;
	}
}
