/*
 * Wraps a TileMapView in a RelativeLayout so that other controls can sit over the map, and the
 * constructor builds and adds the map at once. The nested interfaces are the callback shapes for
 * keys, camera moves, resizes, painting, pins, layer visibility, custom layer parameters and POI
 * extraction. Each of their methods gets the MapView first, so one listener can serve several
 * views.
 */
package com.evridor.map.android;

import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Rectangle;
import com.evridor.map3d.model.TrafficIncident;

/**
 * The 2D map view that applications place in a layout: it holds the TileMapView that draws the
 * map and takes input, and any control buttons added over it. The listener interfaces below are
 * how the application hears of the map's events; each returning one answers true when it has
 * handled the event itself.
 */
public class MapView extends RelativeLayout {

    /**
     * Added as the first child, so views added afterwards are drawn above the map.
     */
    private final TileMapView map;

    public MapView(Context context) {
        super(context);
        map = new TileMapView(context, this);
        addView(map);
    }

    /**
     * Package-private: only classes in this package reach the TileMapView.
     */
    TileMapView getMap() {
        return map;
    }

    public interface OnKeyEventListener {
        boolean onKeyDirectionalUp(MapView view, int keyCode);
        boolean onKeyDirectionalDown(MapView view, int keyCode);
        boolean onKeyDirectionalLongPress(MapView view, int keyCode);
        boolean onKeyDown(MapView view, int keyCode, KeyEvent event);
        boolean onKeyLongPress(MapView view, int keyCode, KeyEvent event);
        boolean onKeyMultiple(MapView view, int keyCode, int repeatCount, KeyEvent event);
        boolean onKeyPreIme(MapView view, int keyCode, KeyEvent event);
        boolean onKeyShortcut(MapView view, int keyCode, KeyEvent event);
        boolean onKeyUp(MapView view, int keyCode, KeyEvent event);
    }

    public interface OnMapCenterAndZoomChangeListener {
        boolean onMapCenterAndZoomChange(MapView view, double latitude, double longitude, double zoom,
                boolean animated, boolean asRequested);
    }

    public interface OnMapResizeListener {
        void onMapResize(MapView view, int width, int height);
    }

    public interface OnMapPaintListener {
        void onMapPaint(MapView view, Canvas canvas);
    }

    /**
     * Four methods answer whether they handled the event (onPinTouched, onPinDragRequest,
     * onPinDragEnd and onPinDrop), onPinBubbleGetRectangle returns a Rectangle, and the rest only
     * notify.
     */
    public interface OnPinEventListener {
        void onPinBubbleDraw(MapView view, Canvas canvas, int x, int y, int viewPort);
        Rectangle onPinBubbleGetRectangle(MapView view, int screenX, int screenY, int offset);
        void onPinDropped(MapView view, int pinId);
        void onPinSelected(MapView view, int pinId);
        void onPinTrafficBubbleTouched(MapView view, TrafficIncident incident);
        boolean onPinTouched(MapView view, int index, boolean visible);
        boolean onPinDragRequest(MapView view, int index);
        boolean onPinDragEnd(MapView view, int index, Coordinates position);
        boolean onPinDrop(MapView view, int screenX, int screenY);
    }

    /**
     * Each call carries changed beside visible, for the traffic incident, route and traffic
     * layers.
     */
    public interface OnLayerVisibleChangeListener {
        void onTrafficIncidentsVisibleChange(MapView view, boolean changed, boolean visible);
        void onRouteVisibleChange(MapView view, boolean changed, boolean visible);
        void onTrafficVisibleChange(MapView view, boolean changed, boolean visible);
    }

    /**
     * Returns a String for the given parameter of a CustomLayer at x, y and zoom, and is also
     * handed bufferSize and userData.
     */
    public interface UserParameterCallbackListener {
        String userParameterCallback(MapView view, CustomLayer layer, int x, int y, int zoom,
                String parameter, int bufferSize, Object userData);
    }

    /**
     * Hands over the POI layer and its extracted data as raw bytes.
     */
    public interface POIExtractionCallbackListener {
        void poiExtractionCallback(MapView view, POILayer layer, byte[] data);
    }
}
