/*
 * Base for map layers linked into a parent chain. Nearly every map-wide query or command, such as
 * zoom, center, viewport, rotation, tilt, redraw and posting work, is passed to the parent, so it
 * climbs to the layer with no parent. Only that root reads or writes its MapViewState or returns a
 * fallback such as null or false. Visibility, enabled flag, index and name belong to each layer
 * and are never forwarded. Input hooks return false by default, so a subclass claims an event only
 * by overriding the matching method, and draw is the one method every subclass must supply.
 */
package evridor.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.evridor.common.LTKContext;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Place;
import com.evridor.common.data.Rectangle;
import com.evridor.common.internal.NBIContextImpl;

public abstract class BaseLayer {
    public static final String INTERACTIVE_LAYER_NAME = "INTERACTIVE_LAYER_NAME";
    public static final String LOCATION_LAYER_NAME = "LOCATION_LAYER_NAME";
    public static final String NBI_CUSTOM_BASE_LAYER = "NBI_CUSTOM_BASE_LAYER";
    public static final String NBI_CUSTOM_OVERLAY_LABELS_LAYER = "NBI_CUSTOM_OVERLAY_LABELS_LAYER";
    public static final String NBI_CUSTOM_OVERLAY_LAYER = "NBI_CUSTOM_OVERLAY_LAYER";
    public static final String NBI_CUSTOM_PIN_LAYER = "NBI_CUSTOM_PIN_LAYER";
    public static final String NBI_CUSTOM_POI_LAYER = "NBI_CUSTOM_POI_LAYER";
    public static final String NBI_DEBUG_LAYER = "NBI_DEBUG_LAYER";
    public static final String NBI_MAP_LAYER = "NBI_MAP_LAYER";
    public static final String NBI_PIN_LAYER = "NBI_PIN_LAYER";
    public static final String NBI_PIN_LAYER_MANAGER = "NBI_PIN_LAYER_MANAGER";
    public static final String NBI_ROUTE_LAYER = "NBI_ROUTE_LAYER";
    public static final String NBI_TRACKING_LAYER = "NBI_TRACKING_LAYER";
    public static final String NBI_TRAFFIC_INCIDENT_LAYER = "NBI_TRAFFIC_INCIDENT_LAYER";
    public static final String NBI_TRAFFIC_LAYER = "NBI_TRAFFIC_LAYER";
    public static final String POI_TILE_LAYER = "POI_TILE_LAYER";
    public static final String ZOOM_LAYER_NAME = "ZOOM_LAYER_NAME";
    /**
     * Used by getAndroidContext, and through it by dpToPx; dispose sets it to null, after which
     * those calls throw NullPointerException.
     */
    private LTKContext context;
    private int index;
    private boolean enabled;
    private String layerName;
    /**
     * Null marks the root of the chain. Because dispose also nulls it, a disposed layer stops
     * forwarding and answers as a root would.
     */
    private BaseLayer parent;
    /**
     * Every layer holds one, but the forwarding methods consult only the root's copy; a child
     * reads its own copy only in the constructor and in isScrollEnabled and isZoomEnabled.
     */
    private MapViewState mapState;
    private boolean visible;

    /**
     * Each concrete layer renders itself here; nothing in this class calls it, so the caller
     * decides the rectangle and whether fullRedraw is set.
     */
    public abstract void draw(Canvas canvas, Rectangle rectangle, boolean fullRedraw);

    /**
     * mapState must not be null because it is dereferenced at once. The initial visible, enabled
     * and index values are copied once from it, index from its heading, so later changes to the
     * map state do not reach these fields; setVisible, setEnabled and setIndex change them
     * afterwards.
     */
    protected BaseLayer(LTKContext context, String layerName, BaseLayer parent, MapViewState mapState) {
        this.context = context;
        this.layerName = layerName;
        this.parent = parent;
        this.visible = mapState.isVisible();
        this.index = mapState.getHeading();
        this.enabled = mapState.isEnabled();
        this.mapState = mapState;
    }

    /**
     * A child hands the new layer to its parent; at the root this base version does nothing, so
     * attaching takes effect only where a subclass overrides it.
     */
    public void attachLayer(BaseLayer layer, Rectangle bounds) {
        if (this.parent != null) {
            this.parent.attachLayer(layer, bounds);
        }
    }

    protected MapResources getController() {
        if (this.parent != null) {
            return this.parent.getController();
        }
        return null;
    }

    public AnimationController getCamera() {
        if (this.parent != null) {
            return this.parent.getCamera();
        }
        return null;
    }

    /**
     * This and the handlers below return false, meaning the event was not consumed, until a
     * subclass overrides them.
     */
    public boolean handleMarker(KeyEventRequest event) {
        return false;
    }

    public boolean handleMarkerRelease(KeyEventRequest event) {
        return false;
    }

    public boolean handlePick(MotionEventWrapper event) {
        return false;
    }

    public boolean handleRelease(MotionEventWrapper event) {
        return false;
    }

    public boolean handleSelection(Event2 event) {
        return false;
    }

    public boolean handleDrag(KeyInputEvent event) {
        return false;
    }

    public boolean handleGesture(TouchEvent event) {
        return false;
    }

    public boolean handleZoomEvent(GestureEvent event) {
        return false;
    }

    /**
     * The recursion ends at the top layer, which returns true, and each child passes that answer
     * back unchanged, so in this base class every layer reports true unless some layer in the
     * chain overrides the method.
     */
    public boolean isRoot() {
        if (this.parent != null) {
            return this.parent.isRoot();
        }
        return true;
    }

    public BaseLayer findLayer(String id) {
        if (this.parent != null) {
            return this.parent.findLayer(id);
        }
        return null;
    }

    public void setFlags(boolean refreshTiles, boolean forceRelayout) {
        if (this.parent != null) {
            this.parent.setFlags(refreshTiles, forceRelayout);
        }
    }

    public void panBy(int dx, int dy, boolean animated, boolean predictTiles) {
        if (this.parent != null) {
            this.parent.panBy(dx, dy, animated, predictTiles);
        }
    }

    /**
     * At the root the keepCenter and forceCenter flags are ignored and the position is written
     * before the zoom; a child returns right after forwarding so the write happens once, at the
     * root.
     */
    public void setCenterZoom(double lat, double lon, int zoom, boolean keepCenter, boolean forceCenter) {
        if (this.parent != null) {
            this.parent.setCenterZoom(lat, lon, zoom, keepCenter, forceCenter);
            return;
        }
        this.mapState.setPosition(lat, lon);
        this.mapState.setZoom(zoom);
    }

    public void setCenter(double lat, double lon, boolean updateZoom, boolean forceUpdate) {
        if (this.parent != null) {
            this.parent.setCenter(lat, lon, updateZoom, forceUpdate);
        } else {
            this.mapState.setPosition(lat, lon);
        }
    }

    public void setViewport(Rectangle bounds) {
        if (this.parent != null) {
            this.parent.setViewport(bounds);
        } else {
            this.mapState.setBounds(bounds);
        }
    }

    public void setZoom(int zoom, boolean centerOnTarget, boolean useAnimation) {
        if (this.parent != null) {
            this.parent.setZoom(zoom, centerOnTarget, useAnimation);
            return;
        }
        this.mapState.setZoom(zoom);
    }

    /**
     * At the root only the zoom is stored; the focus point centerX, centerY and both flags have no
     * effect unless a layer higher in the chain overrides this.
     */
    public void setZoomAt(int zoom, boolean centerOnTarget, boolean useAnimation, int centerX, int centerY) {
        if (this.parent != null) {
            this.parent.setZoomAt(zoom, centerOnTarget, useAnimation, centerX, centerY);
            return;
        }
        this.mapState.setZoom(zoom);
    }

    /**
     * Half the root viewport height with integer division, so a height of 1921 gives 960;
     * getCenterX does the same with the width.
     */
    public int getCenterY() {
        if (this.parent != null) {
            return this.parent.getCenterY();
        }
        return this.mapState.getBounds().getHeight() / 2;
    }

    public boolean isScrollEnabled() {
        // The local map state is read before the parent check, so even a child layer needs a
        // non-null map state here; at the root the answer is the interactive flag that setCompass
        // writes.
        boolean v = this.mapState.isInteractive();
        return this.parent != null ? this.parent.isScrollEnabled() : v;
    }

    public boolean isZoomEnabled() {
        // Same pattern as isScrollEnabled; at the root the answer is the locked flag, which
        // setShowLabels writes.
        boolean v = this.mapState.isLocked();
        return this.parent != null ? this.parent.isZoomEnabled() : v;
    }

    public Context getAndroidContext() {
        // The context's internal object must be an NBIContextImpl, otherwise the cast throws
        // ClassCastException.
        return ((NBIContextImpl) this.context.getInternalObject()).getContext();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isOverlay() {
        return false;
    }

    /**
     * False after dispose or when the layer was built with a null context, so callers can test
     * this before getAndroidContext.
     */
    public boolean hasContext() {
        return this.context != null;
    }

    public LTKContext getLtkContext() {
        return this.context;
    }

    public String getLayerName() {
        return this.layerName;
    }

    public BaseLayer getParent() {
        return this.parent;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public int getIndex() {
        return this.index;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Like the other map-state getters that follow, the value comes from the root's map state, so
     * all layers of one chain report the same zoom and limits.
     */
    public int getZoomLevel() {
        if (this.parent != null) {
            return this.parent.getZoomLevel();
        }
        return this.mapState.getZoom();
    }

    public int getMinZoom() {
        if (this.parent != null) {
            return this.parent.getMinZoom();
        }
        return this.mapState.getMinZoom();
    }

    public int getMaxZoom() {
        if (this.parent != null) {
            return this.parent.getMaxZoom();
        }
        return this.mapState.getMaxZoom();
    }

    public Coordinates getCenter() {
        if (this.parent != null) {
            return this.parent.getCenter();
        }
        return this.mapState.getCoordinates();
    }

    public double getCenterLatitude() {
        if (this.parent != null) {
            return this.parent.getCenterLatitude();
        }
        return this.mapState.getLatitude();
    }

    public double getCenterLongitude() {
        if (this.parent != null) {
            return this.parent.getCenterLongitude();
        }
        return this.mapState.getLongitude();
    }

    public Rectangle getViewport() {
        if (this.parent != null) {
            return this.parent.getViewport();
        }
        return this.mapState.getBounds();
    }

    public boolean isTilted() {
        if (this.parent != null) {
            return this.parent.isTilted();
        }
        return false;
    }

    protected MapViewState getMapState() {
        return this.mapState;
    }

    public Place getSelectedPlace() {
        if (this.parent != null) {
            return this.parent.getSelectedPlace();
        }
        return null;
    }

    public Place getFocusedPlace() {
        if (this.parent != null) {
            return this.parent.getFocusedPlace();
        }
        return null;
    }

    public int getCenterX() {
        if (this.parent != null) {
            return this.parent.getCenterX();
        }
        return this.mapState.getBounds().getWidth() / 2;
    }

    /**
     * Empty hook for subclasses; this class never calls it, nor onSetup, onStart or onActivate.
     */
    protected void onStateChanged(boolean disabled) {
    }

    public boolean onTouchUp(MotionEvent touchEvent) {
        return false;
    }

    public boolean onScroll3(MotionEvent touchEvent, MotionEvent touchEvent2, float distanceX, float distanceY) {
        return false;
    }

    protected void onSetup() {
    }

    public boolean onTouchMove(MotionEvent touchEvent) {
        return false;
    }

    /**
     * Defaults to false, whereas isTouchable defaults to true, so the two flags are independent
     * and each must be overridden on its own.
     */
    public boolean canHandleTouch() {
        return false;
    }

    public boolean onTouchCancel(MotionEvent touchEvent) {
        return false;
    }

    public void invalidate() {
        if (this.parent != null) {
            this.parent.invalidate();
        }
    }

    public boolean onTouchEnd(MotionEvent touchEvent) {
        return false;
    }

    public void onStart() {
    }

    public boolean onHover(MotionEvent touchEvent) {
        return false;
    }

    public void setInteractionLocked(boolean locked) {
        this.parent.setInteractionLocked(locked);
    }

    public boolean onKeyDown(MotionEvent touchEvent) {
        return false;
    }

    public void setPinned(boolean locked) {
        if (this.parent != null) {
            this.parent.setPinned(locked);
        }
    }

    /**
     * Breaks the links to parent, context, map state and name. Afterwards forwarding methods
     * answer as a root, and any root path that touches the map state or context, such as
     * getZoomLevel, getAndroidContext or isScrollEnabled, throws NullPointerException, so the
     * layer should not be used again.
     */
    public void dispose() {
        this.parent = null;
        this.context = null;
        this.mapState = null;
        this.layerName = null;
    }

    /**
     * Changes only this layer's index and is not forwarded to the parent.
     */
    public void setIndex(int idx) {
        this.index = idx;
    }

    /**
     * Same effect at the root as setZoom, but without flags; a child forwards and stores nothing
     * locally.
     */
    public void setZoomLevel(int zoom) {
        if (this.parent != null) {
            this.parent.setZoomLevel(zoom);
        } else {
            this.mapState.setZoom(zoom);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRotation(int rotationAngle) {
        if (this.parent != null) {
            this.parent.setRotation(rotationAngle);
        } else {
            this.mapState.setHeading(rotationAngle);
        }
    }

    public PinchZoomState getRenderer() {
        if (this.parent != null) {
            return this.parent.getRenderer();
        }
        return null;
    }

    public void setTilt(int tiltAngle) {
        if (this.parent != null) {
            this.parent.setTilt(tiltAngle);
        } else {
            this.mapState.setTilt(tiltAngle);
        }
    }

    /**
     * At the root this stores the argument as the map state's interactive flag, which
     * isScrollEnabled later reports.
     */
    public void setCompass(boolean coord) {
        if (this.parent != null) {
            this.parent.setCompass(coord);
        } else {
            this.mapState.setInteractive(coord);
        }
    }

    public int dpToPx(int dp) {
        // Rounds dp times the display density to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5, which rounds to 28.
        return Math.round(dp * getAndroidContext().getResources().getDisplayMetrics().density);
    }

    public MapTransform getHighlighter() {
        if (this.parent != null) {
            return this.parent.getHighlighter();
        }
        return null;
    }

    /**
     * At the root this stores the argument as the map state's locked flag, which isZoomEnabled
     * later reports.
     */
    public void setShowLabels(boolean showLabels) {
        if (this.parent != null) {
            this.parent.setShowLabels(showLabels);
        } else {
            this.mapState.setLocked(showLabels);
        }
    }

    /**
     * Not forwarded: every layer returns null unless a subclass overrides it.
     */
    public Handler getHandler() {
        return null;
    }

    public MapTileRenderer getLayerManager() {
        if (this.parent != null) {
            return this.parent.getLayerManager();
        }
        return null;
    }

    public boolean hasMapView() {
        if (this.parent != null) {
            return this.parent.hasMapView();
        }
        return false;
    }

    public View getView() {
        if (this.parent != null) {
            return this.parent.getView();
        }
        return null;
    }

    public int getScreenDensity() {
        if (this.parent != null) {
            return this.parent.getScreenDensity();
        }
        return this.mapState.getTilt();
    }

    public boolean isTouchable() {
        return true;
    }

    protected MapOverlayListener getInternalView() {
        if (this.parent != null) {
            return this.parent.getInternalView();
        }
        return null;
    }

    public void onActivate() {
    }

    public boolean onFling(MotionEvent firstEvent, MotionEvent secondEvent, float velocityX, float velocityY) {
        return false;
    }

    public boolean onTouchDown(MotionEvent touchEvent) {
        return false;
    }

    public boolean post(Runnable runnable) {
        // Asks for the task to run as soon as possible by delegating with a zero delay, so it
        // shares postDelayed's result.
        return postDelayed(runnable, 0L);
    }

    public boolean postDelayed(Runnable runnable, long timeout) {
        if (this.parent != null) {
            // Only a subclass higher in the chain can actually queue the task; the base root
            // returns false, meaning the runnable was not scheduled.
            return this.parent.postDelayed(runnable, timeout);
        }
        return false;
    }
}
