/*
 * Base map layer whose pin, drawing, hit-testing and selection hooks all do nothing and return
 * neutral values. Subclasses override what they support.
 */
package evridor.sdk;

import android.graphics.Canvas;

import com.evridor.common.LTKContext;
import com.evridor.common.data.Rectangle;
import com.evridor.map.android.Pin;

public abstract class MapOverlay extends BaseLayer {
    protected MapOverlay(LTKContext context, String str, BaseLayer baseLayer, MapViewState mapViewState) {
        super(context, str, baseLayer, mapViewState);
    }

    /**
     * Defaults: false for boolean actions, -1 for index lookups, null for pins and 0 for the
     * count, so callers can treat these as "not found".
     */
    public boolean addPin(int i, Pin pin, boolean z, boolean z2) {
        return false;
    }

    public void draw(Canvas canvas, Rectangle rectangle, boolean z) {
    }

    public int findPinIndex(int i) {
        return -1;
    }

    public Pin getPin(int i) {
        return null;
    }

    public int getPinCount() {
        return 0;
    }

    public int getPinId(int i) {
        return -1;
    }

    public int getPinIndex(Pin pin, boolean z, boolean z1, boolean z2) {
        return -1;
    }

    protected int getSelectedIndex() {
        return -1;
    }

    protected Pin getSelectedPin() {
        return null;
    }

    public int hitTest(int i, int i2, int i3) {
        return -1;
    }

    protected boolean isInBounds(int i, int i2) {
        return false;
    }

    protected void onAttached() {
    }

    public void onScroll(int i, int i2) {
    }

    public int pinIndexAt(int i, int i2) {
        return -1;
    }

    public void refresh() {
    }

    public boolean removePin(int i) {
        return false;
    }

    public boolean selectPin(Pin pin, boolean z) {
        return false;
    }

    public boolean setPinSelected(int i, boolean z) {
        return false;
    }
}
