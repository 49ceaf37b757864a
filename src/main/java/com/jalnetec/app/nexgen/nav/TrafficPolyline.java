/*
 * Draws one route as two stacked map polylines: a single-color highlight below, and a traffic
 * overlay above whose segments are plain colors or dash patterns. The constructor adds both
 * through addPolyline and records their hash codes, which GetId and containsPolyline compare
 * against. Other methods read the highlight at list position 0 and the overlay at 1, so each
 * rebuild removes one and puts it back at the same position. PolylineState keeps the constructor's
 * inputs so the highlight can be rebuilt with a fresh unhighlight color. updateHighlight
 * re-derives visibility, selection and width from the navigation mode.
 */
package com.jalnetec.app.nexgen.nav;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import com.evridor.common.data.ColorSegment;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.PatternSegment;
import com.evridor.common.data.Rectangle;
import com.evridor.common.data.SegmentAttribute;
import com.evridor.map3d.MapController;
import com.evridor.map3d.model.Polyline;
import com.evridor.map3d.model.PolylineParameters;
import com.evridor.navigation.widget.map.NavPolyline;
import com.jalnetec.app.nexgen.core.controller.AppControllerImpl;
import com.alvedor.Generic.R;

import java.util.ArrayList;
import java.util.List;

public class TrafficPolyline implements NavPolyline {

    // Index 0 holds the highlight polyline, index 1 the traffic overlay drawn above it.
    private static int selectedIndex = 0x00;
    private static int secondaryIndex = 0x01;
    private static int[] polylineIndexes = new int[] {selectedIndex, secondaryIndex};

    private final MapController mapController;
    private final Context context;
    private final Rectangle bounds;

    /**
     * buildSegments turns a segment into a plain color or a dash pattern only when its color
     * equals one of these three constants. Segments with any other color are dropped from the
     * overlay.
     */
    private static final int PLAIN_SEGMENT_COLOR = 0xFF00FF;
    private static final int AMBER_SEGMENT_COLOR = 0xFFFF00FF;
    private static final int RED_SEGMENT_COLOR = 0xFF0000FF;
    /**
     * Highlight width is the smaller bounds side times a factor. For a 1080 px side, selected
     * gives 1080*0.017 = 18.36 and normal gives 14.04, which becomes 14 when cast to int at
     * creation.
     */
    private final double selectedWidthFactor = 1.7e-2;
    private final double normalWidthFactor = 1.3e-2;

    private final List<Polyline> polylines = new ArrayList<Polyline>();
    /**
     * Hash code of each map polyline by slot, or zero when that slot is empty; containsPolyline
     * compares against these.
     */
    private final int polylineHashes[] = new int[2];

    /**
     * updateHighlight branches on this mode, which starts outside navigation.
     */
    private NavigationMode navigationMode = NavigationMode.NON_NAVIGATION;

    /**
     * Null after removeAll, which makes rebuildSelected and setCurrentNightMode return early.
     */
    private PolylineState state = null;

    private Bitmap amberDashBitmap = null;
    private Bitmap redDashBitmap = null;

    public TrafficPolyline(List<Coordinates> coordinates,
                                       List<ColorSegment> colorSegments,
                                       int zOrder,
                                       MapController mapController,
                                       Context context,
                                       Rectangle bounds) {

        this.mapController = mapController;
        this.context = context;

        // The dash bitmaps are decoded once here and reused by every later buildSegments call. If
        // decoding yields null, amber and red segments are left out of the overlay.
        amberDashBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.amber_dash);
        redDashBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.red_dash);

        this.bounds = bounds;

        int unhighlightColor = getUnhighlightColor();
        {
            Polyline p;
            // The smaller bounds side is the base for every width in this class.
            int mapSize = bounds.getHeight() < bounds.getWidth() ? bounds.getHeight() : bounds.getWidth();

            // The highlight is one segment in the default highlight color spanning all points,
            // placed at zOrder - 2 so it sits below the overlay.
            List<SegmentAttribute> segmentAttrs = buildSegments(colorSegments, true, false);
            p = addPolyline(coordinates, segmentAttrs, zOrder - 2, (int)(mapSize * normalWidthFactor), unhighlightColor, true);
            // The list positions match the index constants only when both adds return a polyline,
            // and the rest of the class reads positions 0 and 1 directly.
            if(p != null)
            {
                polylines.add(p);
                polylineHashes[polylineIndexes[0]] = polylines.get(polylineIndexes[0]).hashCode();
            }

            segmentAttrs = buildSegments(colorSegments, false, false);
            // The overlay holds the traffic segments at zOrder - 1 with no unhighlight color. A
            // 720 px side gives a width of (int)6.84 = 6.
            p = addPolyline(coordinates, segmentAttrs, zOrder - 1, (int)(mapSize * 0.0095), 0, false);
            if(p != null)
            {
                polylines.add(p);
                polylineHashes[polylineIndexes[1]] = polylines.get(polylineIndexes[1]).hashCode();
            }
        }

        // Remembers the inputs and the current night mode so the highlight can be rebuilt later
        // without the caller supplying them again.
        state = new PolylineState(coordinates, colorSegments, zOrder, mapController.isNightMode());
    }

    /**
     * Returns null when there is no map controller, otherwise whatever the controller returns for
     * these parameters. Only the highlight gets a transparent, zero-width outline; the overlay
     * keeps the default outline.
     */
    private Polyline addPolyline(final List<Coordinates> coordinates,
                                         final List<SegmentAttribute> segments,
                                         int zOrder,
                                         int width,
                                         int unhighlightColor,
                                         boolean forHighlight) {

        if (mapController != null) {
            final PolylineParameters polylineParameters = new PolylineParameters();
            polylineParameters.setPoints(coordinates);
            polylineParameters.segmentAttributes(segments);
            polylineParameters.unhighlightColor(unhighlightColor);

            polylineParameters.zOrder(zOrder);
            polylineParameters.width(width);
            if(forHighlight)
            {
                polylineParameters.setOutlineColor(Color.TRANSPARENT);
                polylineParameters.setOutlineWidth((byte)0);
            }

            // Writes one log line per coordinate on every add, so long routes log many lines.
            Log.i("TTTT", "-------------------------------------------");
            for (Coordinates c : coordinates)
                Log.i("TTTT", "addPolyline points =" + c.getLatitude() + " lon=" + c.getLongitude());

            return mapController.addPolyline(polylineParameters);
        } else {
            return null;
        }
    }

    /**
     * With onlyOneColor the list must not be empty. That branch reads the last segment and builds
     * one highlight-colored segment ending at its end index minus one, so a last end index of 42
     * gives 41. Otherwise each segment maps to an attribute that ends one point before its own end
     * index.
     */
    private List<SegmentAttribute> buildSegments(List<ColorSegment> colorSegments, boolean onlyOneColor, boolean hideDefaultColor) {
        List<SegmentAttribute> segments = new ArrayList<SegmentAttribute>();
        if(onlyOneColor)
        {
            ColorSegment lastSegment = colorSegments.get(colorSegments.size() - 1);
            segments.add(new ColorSegment(lastSegment.getEndPointIndex() - 1, context.getResources().getColor(R.color.polyline_default_highlight)));
        }
        else
        {
            for (ColorSegment s : colorSegments) {
                SegmentAttribute attr = null;
                if (s.getColor() == PLAIN_SEGMENT_COLOR) {

                    // This changes the caller's ColorSegment in place, including those held in
                    // PolylineState; every call shown passes false.
                    if(hideDefaultColor)
                    {
                        s.setColor(Color.TRANSPARENT);
                    }

                    attr = new ColorSegment(s.getEndPointIndex() - 1, s.getColor());

                } else if (s.getColor() == AMBER_SEGMENT_COLOR) {
                    // Without a decoded bitmap the segment is skipped, not replaced by a plain
                    // color.
                    if (amberDashBitmap != null) {
                        attr = new PatternSegment(s.getEndPointIndex() - 1, amberDashBitmap, 0f);
                    }
                } else if (s.getColor() == RED_SEGMENT_COLOR) {
                    if (redDashBitmap != null) {
                        attr = new PatternSegment(s.getEndPointIndex() - 1, redDashBitmap, 0f);
                    }
                }

                if (attr != null) {
                    segments.add(attr);
                }
            }
        }
        return segments;
    }

    private void setVisibleIfChanged(Polyline polyline, boolean visible)
    {
        // Reads the current value first so the map is only told about real changes;
        // setSelectedIfChanged does the same for selection.
        if(polyline.isVisible() != visible)
        {
            polyline.setVisible(visible);
        }
    }

    private void setSelectedIfChanged(Polyline polyline, boolean selected)
    {
        if(polyline.isSelected() != selected)
        {
            polyline.setSelected(selected);
        }
    }

    /**
     * Reapplies the look of both polylines for the current mode. The highlight is always made
     * visible, and the overlay is shown in every mode but pedestrian. Mode values other than the
     * three below only get these visibility updates.
     */
    private void updateHighlight()
    {
        Polyline selectedPolyline = polylines.get(polylineIndexes[0]);
        Polyline secondPolyline  = polylines.get(polylineIndexes[1]);

        setVisibleIfChanged(selectedPolyline, true);
        setVisibleIfChanged(secondPolyline, navigationMode != NavigationMode.PEDESTRIAN);

        int mapSize = bounds.getHeight() < bounds.getWidth() ? bounds.getHeight() : bounds.getWidth();

        // Outside navigation the overlay's selection follows the highlight's. The highlight widens
        // from 0.013 to 0.017 of the map size while selected.
        if(navigationMode == NavigationMode.NON_NAVIGATION)
        {
            if(selectedPolyline.isSelected())
            {
                setSelectedIfChanged(secondPolyline, true);
                selectedPolyline.setWidth((float) (mapSize * selectedWidthFactor));
            }
            else
            {
                setSelectedIfChanged(secondPolyline, false);
                selectedPolyline.setWidth((float) (mapSize * normalWidthFactor));
            }
        }
        else if(navigationMode == NavigationMode.NAVIGATION)
        {
            // The navigation factor is a resource read as a string and then parsed, so a value
            // Float.parseFloat cannot read throws NumberFormatException here. In navigation the
            // highlight is forced selected, whatever setSelected last asked for.
            String value = context.getResources().getString(R.dimen.nav_polyline_scale);
            float navPolylineFactor = Float.parseFloat(value);
            setSelectedIfChanged(selectedPolyline, true);
            selectedPolyline.setWidth((float) (mapSize * navPolylineFactor));
            setSelectedIfChanged(secondPolyline, false);
        }
        else if(navigationMode == NavigationMode.PEDESTRIAN)
        {
            // Pedestrian mode keeps the overlay hidden and deselected, and leaves the highlight at
            // whatever width it last had.
            setVisibleIfChanged(secondPolyline, false);
            setSelectedIfChanged(secondPolyline, false);
        }
    }

    @Override
    public int GetId() {
        // Reports the highlight's hash code. It is zero after removeAll, and after a highlight
        // rebuild whose add returned null.
        return polylineHashes[selectedIndex];
    }

    /**
     * Removes both map polylines, then clears the hashes and the state. The list is then empty, so
     * methods that read list positions directly, such as setSelected, isVisible or setZOrder,
     * throw IndexOutOfBoundsException.
     */
    public void removeAll()
    {
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        polylines.clear();
        for(int i = 0; i < polylineHashes.length; ++i)
        {
            polylineHashes[i] = 0;
        }

        state = null;
    }

    public void dumpCoordinates(List<Coordinates> coordinates)
    {
        String all = new String();
        for (Coordinates c : coordinates)
        {
            all += c.getLatitude() + " " + c.getLongitude() + ",";
        }
        return;
    }

    /**
     * Matches by hash code alone, against both slots.
     */
    public boolean containsPolyline(Polyline polyline)
    {
        for(int i = 0; i < polylineHashes.length; ++i)
        {
            if(polyline.hashCode() == polylineHashes[i])
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Satellite visibility takes precedence; only without it does night mode choose between the
     * day and night colors. Night mode is read live from the controller, not from PolylineState.
     */
    public int getUnhighlightColor() {

        boolean searching = ((AppControllerImpl)AppControllerImpl.getInstance()).isSatelliteVisible();

        int unhighlightColorId;
        if (searching) {
            unhighlightColorId = R.color.polyline_satellite_unhighlight;
        } else {
            if (mapController.isNightMode()) {
                unhighlightColorId = R.color.polyline_default_night_unhighlight;
            } else {
                unhighlightColorId = R.color.polyline_default_day_unhighlight;
            }
        }
        return context.getResources().getColor(unhighlightColorId);
    }

    /**
     * Replaces the highlight with one built from the stored coordinates and segments, carrying
     * over its selection, so a changed unhighlight color takes effect. It uses the stored zOrder,
     * not one set later by setZOrder. It does not call updateHighlight, so a selected highlight
     * keeps the normal width until the next update.
     */
    public void rebuildSelected()
    {
        if(state == null || mapController == null)
        {
            return;
        }

        Polyline p1 = polylines.get(polylineIndexes[0]);
        boolean bSelected = p1.isSelected();

        p1.remove();
        // The argument is an int, so List.remove(int) removes by position, not by object.
        polylines.remove(polylineIndexes[0]);
        polylineHashes[polylineIndexes[0]] = 0;

        int unhighlightColor = getUnhighlightColor();
        {
            int mapSize = bounds.getHeight() < bounds.getWidth() ? bounds.getHeight() : bounds.getWidth();
            Polyline p = addPolyline(state.getCoordinates(), buildSegments(state.getColorSegments(), true, false), state.getZOrder2() - 2, (int)(mapSize * normalWidthFactor), unhighlightColor, true);
            if(p != null)
            {
                // Reinserting at position 0 shifts the overlay back to position 1.
                polylines.add(polylineIndexes[0], p);
                polylineHashes[polylineIndexes[0]] = polylines.get(polylineIndexes[0]).hashCode();

                p.setSelected(bSelected);
            }
        }
    }

    @Override
    public int getColor() {
        return 0;
    }

    @Override
    public List<ColorSegment> getColors() {
        return null;
    }

    @Override
    public float getWidth() {
        return 0;
    }

    @Override
    public int getZOrder() {
        return 0;
    }

    @Override
    public boolean isVisible() {
        return polylines.get(selectedIndex).isVisible();
    }

    @Override
    public void setColor(int color) {

    }

    @Override
    public void setColors(List<ColorSegment> colorSegments) {

    }

    @Override
    public void setCurrentMode(NavigationMode currentMode) {
        if(navigationMode != currentMode)
        {
            navigationMode = currentMode;
            updateHighlight();
        }
    }

    @Override
    public void setCurrentNightMode(boolean nightMode) {

        if(state == null || mapController == null)
        {
            return;
        }

        // Nothing is rebuilt when the stored mode already matches.
        if (state.isNightMode() == nightMode)
        {
            return;
        }

        // The flag only guards repeat calls; getUnhighlightColor reads night mode from the
        // controller, not from this state.
        state.setNightMode(nightMode);

        Polyline p1 = polylines.get(polylineIndexes[0]);
        boolean bSelected = p1.isSelected();

        p1.remove();
        polylines.remove(polylineIndexes[0]);
        polylineHashes[polylineIndexes[0]] = 0;

        int unhighlightColor = getUnhighlightColor();
        {
            int mapSize = bounds.getHeight() < bounds.getWidth() ? bounds.getHeight() : bounds.getWidth();
            Polyline p = addPolyline(state.getCoordinates(), buildSegments(state.getColorSegments(), true, false), state.getZOrder2() - 2, (int)(mapSize * normalWidthFactor), unhighlightColor, true);
            if(p != null)
            {
                polylines.add(polylineIndexes[0], p);
                polylineHashes[polylineIndexes[0]] = polylines.get(polylineIndexes[0]).hashCode();

                p.setSelected(bSelected);
                // Unlike rebuildSelected, this restores the mode-dependent width and overlay
                // selection after the rebuild.
                updateHighlight();
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // updateHighlight runs even when the selection is unchanged.
        if(polylines.get(selectedIndex).isSelected() != selected)
        {
            polylines.get(selectedIndex).setSelected(selected);
        }
        updateHighlight();
    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public void setWidth(float width) {

    }

    /**
     * Keeps the overlay one level above the highlight. The new value is not stored, so later
     * highlight rebuilds use the constructor's zOrder.
     */
    @Override
    public void setZOrder(int zOrder) {

        Polyline p = polylines.get(selectedIndex);
        p.setZOrder(zOrder - 2);

        p = polylines.get(polylineIndexes[1]);
        p.setZOrder(zOrder - 1);
    }

    @Override
    public void updatePolylineTraffic(List<Coordinates> coordinates, List<ColorSegment> segments, int zOrder) {

        // Replaces only the overlay; the highlight and the stored coordinates are left as they
        // are.
        Polyline p = polylines.get(polylineIndexes[1]);
        p.remove();
        polylines.remove(polylineIndexes[1]);
        polylineHashes[polylineIndexes[1]] = 0;

        // The width comes from the smaller bounds side: 1080 px gives (int)(1080*0.0095)=10.
        p = addPolyline(coordinates, buildSegments(segments, false, false), zOrder - 1, (int)(Math.min(bounds.getHeight(), bounds.getWidth()) * 0.0095), 0, false);
        if(p != null)
        {
            // Appending puts the new overlay back at position 1, because the highlight sits at
            // position 0.
            polylines.add(p);
            polylineHashes[polylineIndexes[1]] = polylines.get(polylineIndexes[1]).hashCode();
            updateHighlight();
        }

        if(state != null)
        {
            // Stores the caller's list itself rather than a copy as the constructor does, so later
            // changes to that list reach the next highlight rebuild.
            state.setColorSegments(segments);
        }
    }

    /**
     * Holds the inputs needed to rebuild the highlight. The constructor copies both lists into new
     * ArrayLists, but the ColorSegment objects inside them are shared with the caller.
     */
    class PolylineState
    {
        public PolylineState(List<Coordinates> coordinates, List<ColorSegment> colorSegments, int zOrder, boolean nightMode)
        {
            this.coordinates = new ArrayList<Coordinates>(coordinates);
            this.colorSegments = new ArrayList<ColorSegment>(colorSegments);
            this.zOrder = zOrder;
            this.nightMode = nightMode;
        }

        private final int zOrder;
        private List<Coordinates> coordinates = null;
        private List<ColorSegment> colorSegments = null;
        private boolean nightMode;

        public List<Coordinates> getCoordinates() {
            return coordinates;
        }

        public void setColorSegments(List<ColorSegment> colorSegments)
        {
            this.colorSegments = colorSegments;
        }

        public void setNightMode(boolean nightMode)
        {
            this.nightMode = nightMode;
        }

        public List<ColorSegment> getColorSegments() {
            return colorSegments;
        }

        public int getZOrder2() {
            return zOrder;
        }

        public boolean isNightMode() {
            return nightMode;
        }
    }

}
