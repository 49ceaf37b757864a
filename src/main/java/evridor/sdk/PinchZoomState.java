/*
 * Tracks one pinch gesture on a tile map. trackPinch records the focus point and the starting span
 * and pauses tile loading. handlePinch turns the current span into a scale, which setScale clamps
 * to the map's zoom range. reset ends the pinch and restores a scale of 1.
 */
package evridor.sdk;

import android.graphics.PointF;

public class PinchZoomState {

    TileMapControl mapView;

    PointF focus = new PointF();

    float startSpan;

    float currentScale;

    boolean pinchActive;

    public PinchZoomState(TileMapControl tileMapView) {
        this.mapView = tileMapView;
    }

    private void updateFocus(PointF f, GestureInfo e) {
        f.set((float) e.getFocusX(), (float) e.getFocusY());

    }

    private void resetState() {
        pinchActive = false;
        currentScale = 1f;

    }

    public void reset() {
        resetState();
    }

    public void trackPinch(GestureInfo e) {
        updateFocus(focus, e);

        // A previous span of zero falls back to the current span, so startSpan is zero only when
        // both spans are.
        startSpan = (e.getPreviousSpan() != 0) ? e.getPreviousSpan() : e.getCurrentSpan();

        // Tile loading is switched off only on the first tracked event of a pinch.
        if (!pinchActive) {
            mapView.setTileLoading(false);
            pinchActive = true;
        }

    }

    public void copyFocusTo(int[] grid) {
        if (grid == null) {
            return;
        }
        // Rounds up, so a focus of 10.2, 7.0 gives 11, 7.
        grid[0] = (int) Math.ceil(focus.x);
        grid[1] = (int) Math.ceil(focus.y);
    }

    /**
     * Clamps the scale to the zoom range of the map.
     */
    public boolean setScale(float scale) {
        // The shift binds after the subtraction. With max zoom 18, zoom 15 and min zoom 3, the
        // upper limit (minZoomScale) is 1<<3 = 8 and the lower limit (maxZoomScale) is 1/(1<<12) =
        // 1/4096.
        float minZoomScale = (float) (1 << mapView.getMaxZoom() - mapView.getZoomLevel());
        float maxZoomScale = (float) 1 / (1 << (mapView.getZoomLevel() - mapView.getMinZoom()));

        if (scale > minZoomScale) {
            scale = minZoomScale;
        } else if (scale < maxZoomScale) {
            scale = maxZoomScale;
        }
        currentScale = scale;

        TileLogger.logPoint("PinchState", focus);

        // Always returns true, even when the scale was clamped.
        return true;
    }

    public float getFocusX() {
        return focus.x;
    }

    public boolean handlePinch(GestureInfo e) {
        float currentSpan = e.getCurrentSpan();
        // Spans of 10 or less leave the scale unchanged and return false; otherwise a start span
        // of 100 and a current span of 250 give 2.5 before clamping.
        if (currentSpan > 10) {
            float newScale = currentSpan / startSpan;
            return setScale(newScale);
        }
        return false;
    }

    public float getFocusY() {
        return focus.y;
    }

    public float getScale() {
        return currentScale;
    }

}
