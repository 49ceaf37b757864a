/*
 * Keeps a history of recorded locations and decides which of them appear on the map as
 * breadcrumbs. storeNewPosition pushes each location onto the front of allCrumbs. It promotes a
 * location to dotCrumbs and draws it at once only when the summed on-screen distance reaches
 * minDotSpacing. refillDots redoes that thinning over the whole history and redraws through
 * showTrace, which matters because pixel distances follow the current projection.
 * updateCircleRadius scales sizes and spacing with the visible map diagonal.
 */
package com.evridor.navigation.widget.view.map.breadcrumb;

import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Location;
import com.evridor.common.data.Rectangle;
import com.evridor.navigation.widget.NavigationMap;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.map.NavBreadCrumb;
import com.evridor.navigation.widget.map.NavDrawBreadCrumbParameters;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

public class BreadCrumbTrail {

    private static final double SPACING_RATIO = 0.0544;
    private static final double MARKER_RATIO = 0.0111;
    /**
     * Handles returned by the map for each drawn crumb, in drawing order; showAll sets their
     * visibility.
     */
    private final List<NavBreadCrumb> navCrumbs = new ArrayList<NavBreadCrumb>();
    private int cycleLength = 0;
    /**
     * Both lists hold the newest crumb first; dotCrumbs is the spaced-out subset of allCrumbs.
     */
    private final LinkedList<BreadCrumb> allCrumbs = new LinkedList<BreadCrumb>();
    private final LinkedList<BreadCrumb> dotCrumbs = new LinkedList<BreadCrumb>();
    private double distanceSinceDot = 0;
    private double minDotSpacing = 0;
    private NavigationMap map = null;
    private float crumbRadius = 0;
    /**
     * Counts dots since the last arrow; clearMapCrumbs does not reset it, so the dot/arrow pattern
     * continues across redraws.
     */
    int index = 0;
    private boolean refilling = false;
    private final NavuiContext context;

    public BreadCrumbTrail(NavuiContext navuiContext, NavigationMap view, int cycle, double min) {
        cycleLength = cycle;
        map = view;
        context = navuiContext;
        updateCircleRadius();
    }

    private void addCrumbToMap(Coordinates mapCoordinates, int heading) {
        NavBreadCrumb navBreadCrumb = null;
        // Every (cycleLength + 1)-th crumb is drawn as an arrow, the rest as dots
        if (index == cycleLength) {
            // With cycleLength 3 the sequence is dot, dot, dot, arrow, repeating; the arrow is
            // sized at 90% of the crumb radius and gets the heading, while dots get 0.
            int arrowSize = (int) (crumbRadius * 0.9);
            navBreadCrumb = map.addBreadCrumb(new NavDrawBreadCrumbParameters(mapCoordinates, crumbRadius, arrowSize,
                    heading, true, NavDrawBreadCrumbParameters.DrawStyle.DrawArrow));
            index = 0;
        } else {
            navBreadCrumb = map.addBreadCrumb(new NavDrawBreadCrumbParameters(mapCoordinates, crumbRadius, crumbRadius,
                    0, true, NavDrawBreadCrumbParameters.DrawStyle.DrawDot));
            index++;
        }
        navCrumbs.add(navBreadCrumb);
    }

    private void clearMapCrumbs() {
        if (navCrumbs != null) {
            map.removeAllBreadCrumb();
            navCrumbs.clear();
        }
    }

    public void clear() {
        dotCrumbs.clear();
        allCrumbs.clear();
        clearMapCrumbs();
    }

    public void refillDots() {
        // While this is set, storeNewPosition still records crumbs but does not draw them.
        refilling = true;
        if (!allCrumbs.isEmpty()) {
            clearMapCrumbs();
            distanceSinceDot = 0;
            dotCrumbs.clear();
            BreadCrumb previousCrumb = null;
            // Walks from newest to oldest, keeping the newest crumb and then each crumb whose
            // summed pixel distance since the last kept one reaches minDotSpacing; e.g. with
            // spacing 54.4 and steps of 20 px, every third crumb is kept.
            for (BreadCrumb currentCrumb : allCrumbs) {
                if (dotCrumbs.isEmpty()) {
                    dotCrumbs.addLast(currentCrumb);
                } else {
                	double differenceDistance = previousCrumb.pixelDistance(currentCrumb, map);
                    distanceSinceDot += (differenceDistance < 0) ? -differenceDistance : differenceDistance;
                    if (distanceSinceDot < minDotSpacing) {
                        previousCrumb = currentCrumb;
                        continue;
                    }
                    dotCrumbs.addLast(currentCrumb);
                    distanceSinceDot = 0;
                }
                previousCrumb = currentCrumb;
            }
            // Reset so that the next storeNewPosition counts from the newest crumb.
            distanceSinceDot = 0;
            showTrace();
        }
        refilling = false;
    }

    public void showAll(boolean isShow) {
        // Hiding removes every map crumb and empties navCrumbs instead of toggling visibility, so
        // a later showAll(true) only affects crumbs drawn since then.
        if (!isShow) {
            clearMapCrumbs();
            return;
        }

        for (NavBreadCrumb bc : navCrumbs) {
            bc.setVisible(isShow);
        }
    }

    public void showTrace() {
        // Draws in dotCrumbs order, newest first, so the dot/arrow cycle is counted from the
        // newest crumb.
        for (BreadCrumb crumb : dotCrumbs) {
            Coordinates mapCoordinates = new Coordinates(crumb.getLatitude(), crumb.getLongitude());
            addCrumbToMap(mapCoordinates, crumb.getHeading());
        }
    }

    public boolean storeNewPosition(Location location) {
        BreadCrumb newCrumb = new BreadCrumb(location); // Crumb is a copy.
        boolean wasAdded = true;
        try {
            BreadCrumb first = allCrumbs.getFirst();
            // The distance is measured from the previous newest crumb, not from the last dot, and
            // is summed until it reaches minDotSpacing.
            distanceSinceDot += first.pixelDistance(newCrumb, map);
            if (distanceSinceDot >= minDotSpacing) {
                this.dotCrumbs.addFirst(newCrumb);
                distanceSinceDot = 0;
            } else {
                wasAdded = false;
            }
        } catch (NoSuchElementException ide) {
            // An empty history makes getFirst throw, so the first crumb always becomes a dot.
            dotCrumbs.addFirst(newCrumb);
            distanceSinceDot = 0; // Start
        }
        // Every location enters the history even when it gets no dot, so refillDots can space it
        // again later.
        allCrumbs.addFirst(newCrumb);

        if (wasAdded && !refilling) {
            Coordinates mapCoordinates = new Coordinates(newCrumb.getLatitude(), newCrumb.getLongitude());
            addCrumbToMap(mapCoordinates, newCrumb.getHeading());
        }

        return wasAdded;
    }

    public void updateCircleRadius() {
        Rectangle mapVisibleRect = context.getMapVisibleRect();
        // E.g. a 600x800 visible rect has diagonal 1000, which gives a crumb radius of 30.72 px
        // and a minimum dot spacing of 54.4 px.
        double diagonalWH = Math.sqrt(mapVisibleRect.getWidth() * mapVisibleRect.getWidth()
                + mapVisibleRect.getHeight() * mapVisibleRect.getHeight());
        crumbRadius = (float) (0.03072 * diagonalWH);
        minDotSpacing = (float) diagonalWH * SPACING_RATIO;
    }
}
