/*
 * Builds four image buttons as children of a MapView: zoom in, zoom out, and a pair of traffic
 * toggles. It keeps their enabled state and visibility in step with the map's zoom level and
 * traffic layer, and places them in the bottom-right corner. setupControls creates the buttons
 * once. The refresh, visibility and layout methods then read the shared button fields, so the
 * visibility setters and refreshButtons need setupControls to have run first. Click listeners
 * change the map and then re-run the matching update method, so the buttons track the new state.
 */
package com.evridor.map.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;

import evridor.sdk.MapResources;

class MapZoomControls {

    /**
     * The view the buttons are added to, and the source of the map that every update and click
     * reads or changes.
     */
    MapView mapView;
    Context mContext;

    /**
     * Starts false, so updateTrafficButtons does nothing until setTrafficButtonsVisible(true) is
     * called.
     */
    boolean trafficEnabled;

    MapControlButton zoomOutButton;
    MapControlButton zoomInButton;

    /**
     * Both traffic buttons are laid out in the same rectangle; the update methods show at most one
     * of them at a time.
     */
    MapControlButton trafficHideButton;
    MapControlButton trafficShowButton;

    private int gapPx;
    private int rightMarginPx;
    private int bottomMarginPx;

    private static final int DEFAULT_GAP_DP = 7;
    private static final int DEFAULT_PADDING_DP = 7;
    private static final int DEFAULT_MARGIN_DP = 7;

    MapZoomControls(Context context, MapView parentMapView) {
        mapView = parentMapView;
        mContext = context;
        // Converts dp to pixels and truncates. At density 2.0 the 7 dp gap is 14 px; at density
        // 1.5 it is 10.5, which becomes 10.
        gapPx = (int) (context.getResources().getDisplayMetrics().density * DEFAULT_GAP_DP);
        // The right and bottom margins reuse the gap's pixel value rather than being computed on
        // their own.
        rightMarginPx = gapPx;
        bottomMarginPx = rightMarginPx;
    }


    /**
     * StateListDrawable uses the first entry whose state set matches, so the order matters.
     * Pressed wins first, then not-enabled (the minus sign means the state must be absent), and
     * the empty set last acts as the catch-all normal image.
     */
    private StateListDrawable createStateDrawable(Drawable pressed, Drawable disabled, Drawable normal) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    private void setupButton(Context context, MapControlButton button, String imgActive, String
            imgDisabled, String imgNormal, View.OnClickListener clickListener) {

        // If the map gives no resources, the button gets no images, no listener and no layout
        // params, and it is not added to the map view, even though the caller's field still holds
        // it.
        MapResources resources = mapView.getMap().getMapOptions();
        if (resources == null) {
            return;
        }
        Bitmap imageHot = resources.getBitmap(imgActive);
        BitmapDrawable stateHot = new BitmapDrawable(context.getResources(), imageHot);
        Bitmap imageDisabled = resources.getBitmap(imgDisabled);
        BitmapDrawable stateDisabled = new BitmapDrawable(context.getResources(), imageDisabled);
        Bitmap imageNormal = resources.getBitmap(imgNormal);
        BitmapDrawable stateNormal = new BitmapDrawable(context.getResources(), imageNormal);

        button.setImageDrawable(createStateDrawable(stateHot, stateDisabled, stateNormal));
        // The normal-state image is also used as the background, so the state image is drawn over
        // it.
        button.setBackgroundDrawable(stateNormal);
        button.setOnClickListener(clickListener);
        // WRAP_CONTENT lets the measured size follow the bitmap, and onLayout positions the button
        // from that measured width and height.
        button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mapView.addView(button);
    }

    /**
     * A zoom button is disabled at its limit, which shows its disabled image through the state
     * list. For example, at zoom 18 with max 18 and min 2, zoom in is disabled and zoom out stays
     * enabled.
     */
    private void updateZoomButtons() {
        int zoomLevel = mapView.getMap().getZoomLevel();
        int maxZoomLevel = mapView.getMap().getMaxZoomLevel();
        int minZoomLevel = mapView.getMap().getMinZoomLevel();

        zoomInButton.setEnabled(zoomLevel < maxZoomLevel);
        zoomOutButton.setEnabled(zoomLevel > minZoomLevel);
    }

    /**
     * Shows the toggle whose click reverses the current layer state. When the traffic layer is
     * visible, the show button appears and the hide button is GONE; otherwise it is the reverse.
     */
    private void updateTrafficButtons() {
        // If traffic is disabled do nothing.
        if (!trafficEnabled) {
            return;
        }

        MapControlButton buttonToShow;
        if (mapView.getMap().isTrafficLayerVisible()) {
            trafficHideButton.setVisibility(View.GONE);
            buttonToShow = trafficShowButton;
        } else {
            trafficShowButton.setVisibility(View.GONE);
            buttonToShow = trafficHideButton;
        }

        buttonToShow.setVisibility(View.VISIBLE);
    }

    private void createZoomOutButton(Context context) {
        // The null check makes creation happen once, so calling setupControls again does not add
        // duplicate child views.
        if (zoomOutButton == null) {
            zoomOutButton = new MapControlButton(context);
            setupButton(context, zoomOutButton, "zoomout_hot.png", "zoomout_disabled.png", "zoomout.png",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mapView.getMap().zoomOut(true, true);
                            // The enabled states are re-checked after each zoom, so reaching a
                            // limit disables the button at once.
                            updateZoomButtons();
                        }
                    });
        }
    }

    private void createZoomInButton(Context context) {
        if (zoomInButton == null) {
            zoomInButton = new MapControlButton(context);
            setupButton(context, zoomInButton, "zoomin_hot.png", "zoomin_disabled.png", "zoomin.png",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mapView.getMap().zoomIn(true, true);
                            updateZoomButtons();
                        }
                    });
        }
    }

    private void createTrafficHideButton(Context context) {
        if (trafficHideButton == null) {
            trafficHideButton = new MapControlButton(context);
            setupButton(context, trafficHideButton, "traffic_hide_hot.png", "traffic_disabled.png",
                    "traffic_hide.png", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The hide-labelled button turns on both the traffic and incident
                            // layers, and then updateTrafficButtons swaps it for the show button.
                            mapView.getMap().showTrafficLayer(true);
                            mapView.getMap().showTrafficIncidentsLayer(true);
                            updateTrafficButtons();
                        }
                    });
        }
    }

    private void createTrafficShowButton(Context context) {
        if (trafficShowButton == null) {
            trafficShowButton = new MapControlButton(context);
            setupButton(context, trafficShowButton, "traffic_hot.png", "traffic_disabled.png",
                    "traffic_show.png", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The show-labelled button turns both layers off, and the update then
                            // swaps back to the hide button.
                            mapView.getMap().showTrafficLayer(false);
                            mapView.getMap().showTrafficIncidentsLayer(false);
                            updateTrafficButtons();
                        }
                    });
        }
    }

    /**
     *  Setup all zoom and traffic controls.
     */
    public void setupControls() {
        // The buttons are created before the update calls because those calls dereference them.
        // The traffic update has no effect here unless trafficEnabled was already set.
        createZoomOutButton(mContext);
        createZoomInButton(mContext);
        createTrafficHideButton(mContext);
        createTrafficShowButton(mContext);
        updateZoomButtons();
        updateTrafficButtons();
    }

    /**
     * Check button visibility status
     *
     * @return true if any of the two zoom buttons are visible, otherwise false;
     */
    boolean areZoomButtonsVisible() {
        // A button that is null, INVISIBLE or GONE counts as not visible, so this is false only
        // when neither zoom button is VISIBLE.
        boolean zoomInVisible = zoomInButton != null && zoomInButton.getVisibility() == View.VISIBLE;
        boolean zoomOutVisible = zoomOutButton != null && zoomOutButton.getVisibility() == View.VISIBLE;
        return zoomInVisible || zoomOutVisible;
    }

    /**
     * Refreshes both zoom and traffic buttons
     */
    void refreshButtons() {
        updateZoomButtons();
        updateTrafficButtons();
    }

    /**
     *  Toggle the visibility of zoom control buttons.
     */
    void setZoomButtonsVisible(boolean visible) {
        // setting to INVISIBLE will reserve layout space for these views, so that layout will not change
        zoomInButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        // Both buttons must already exist, which means setupControls has to run before this.
        zoomOutButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     *  Toggle the visibility of traffic control buttons.
     */
    void setTrafficButtonsVisible(boolean visible) {
        // Hiding uses INVISIBLE for both buttons. Showing picks the one matching the traffic layer
        // with the same rule as updateTrafficButtons, but hides the other with INVISIBLE instead
        // of GONE.
        if (!visible) {
            trafficHideButton.setVisibility(View.INVISIBLE);
            trafficShowButton.setVisibility(View.INVISIBLE);
        } else {
            trafficHideButton.setVisibility(mapView.getMap().isTrafficLayerVisible() ? View.INVISIBLE : View.VISIBLE);
            trafficShowButton.setVisibility(mapView.getMap().isTrafficLayerVisible() ? View.VISIBLE : View.INVISIBLE);
        }
        // The flag is stored after the visibility change, and it decides whether later refreshes
        // touch the traffic buttons.
        trafficEnabled = visible;
    }

    /**
     * Called when the view should assign a size and position to each of its children.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Lays out the buttons right to left along the bottom edge. With r=1080, b=1920, a 14 px
        // margin and 100x100 buttons, zoom in goes at 966..1066, zoom out at 866..966, and the
        // traffic buttons at 752..852 after the 14 px gap.
        int top;
        int left;
        int right = r - rightMarginPx;
        int bottom = b - bottomMarginPx;

        if (zoomInButton != null) {
            left = right - zoomInButton.getMeasuredWidth();
            top = bottom - zoomInButton.getMeasuredHeight();
            // Zoom in always takes the corner slot, and right then moves to its left edge so the
            // next button sits beside it.
            zoomInButton.layout(left, top, r - rightMarginPx, bottom);
            right = left;
        }

        if (zoomOutButton != null) {
            left = right - zoomOutButton.getMeasuredWidth();
            top = bottom - zoomOutButton.getMeasuredHeight();
            zoomOutButton.layout(left, top, right, bottom);
            right = left;
        }

        if (trafficHideButton != null && trafficShowButton != null) {
            // Zoom buttons are still laid out when invisible, but if neither is VISIBLE the
            // traffic buttons move into the corner at r minus the margin instead of beside them.
            int nexttoZoom = areZoomButtonsVisible() ? right - gapPx : r - rightMarginPx;

            left = nexttoZoom - trafficHideButton.getMeasuredWidth();
            top = bottom - trafficHideButton.getMeasuredHeight();
            trafficHideButton.layout(left, top, nexttoZoom, bottom);

            left = nexttoZoom - trafficShowButton.getMeasuredWidth();
            top = bottom - trafficShowButton.getMeasuredHeight();
            trafficShowButton.layout(left, top, nexttoZoom, bottom);
        }
   }
}
