/*
 * Binds a camera-control interface to a result list drawer, its container and a click overlay. The
 * overlay is shown when the list is dismissed and hidden when it expands; clicking it reopens the
 * drawer, and each overlay change asks the progress panel listener to refresh its footer.
 * startSearch stores the request, search information and result objects so that setLocked can
 * later replay them into the drawer, either as a full search or at the list position saved by
 * recenter. Several interface flags are kept only as plain fields and read back by their paired
 * getters.
 */
package com.jalnetec.app.nexgen.widget;

import android.view.View;
import android.widget.FrameLayout;

import com.evridor.common.LTKRequest;
import com.evridor.map3d.model.CameraParameters;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.ui.model.Card;
import com.jalnetec.app.nexgen.ui.CameraController;
import com.jalnetec.app.nexgen.ui.ProgressPanel;
import com.jalnetec.app.nexgen.detail.ResultListFragment;
import com.jalnetec.app.nexgen.search.SearchActionHandler;

public class SearchResultPanel extends CameraController {

    private ResultListFragment controller;
    private FrameLayout container;
    private boolean enabled = true;
    private boolean expanded;
    private boolean locked;
    private ProgressPanel listener = null;
    private View overlay;
    private LTKRequest request;
    private SingleSearchInformation searchInfo;
    /**
     * Read by setZoomLevel as a pair, index 0 for the primary results and index 1 for the
     * secondary ones; startSearch must have stored a non-null array of at least two entries before
     * setZoomLevel runs, or it throws.
     */
    private Object[] resultArgs;
    /**
     * True after results are replayed or the drawer collapses, false once the drawer expands;
     * reported through isMoving.
     */
    private boolean resultsLoaded = false;
    /**
     * Saved from the drawer's view state in recenter and used when setLocked replays results
     * without tracking.
     */
    private int listPosition;

    public SearchResultPanel(ResultListFragment controller, FrameLayout container, View overlay) {
        this.controller = controller;
        this.container = container;
        this.overlay = overlay;

        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.setDrawerOpen(true);
            }
        });
        controller.setDismissListener(new ResultListFragment.DrawerDismissListener() {
            @Override
            public void onDrawerDismissed() {
                SearchActionHandler.getInstance().getCallbacks().onResultListDismissed();
                zoomOut();
            }
        });

        controller.setListener(new ResultListFragment.ResultDrawerListener() {

            @Override
            public void onExpanded() {
                resultsLoaded = false;
                SearchActionHandler.getInstance().getCallbacks().onResultListExpanded();
                zoomIn();
            }

            @Override
            public void onCollapsed() {
                resultsLoaded = true;

            }
        });

    }

    private void notifyStateChanged() {
        if (listener != null) {
            listener.updateFooter();
        }
    }

    @Override
    public void reset() {
        container.setVisibility(View.GONE);
        setScaleBar(false);
        // Collapses the drawer without animation through setTrackingMode, which also clears the
        // scale bar flag again.
        setTilted(false);
        controller.clearSearch();
    }

    @Override
    public void setZoomLevel(int position) {
        // Only a card array with no secondary result scrolls to a card; any other non-null primary
        // result scrolls to a theatre position, and a null primary does nothing.
        if (resultArgs[1] == null && resultArgs[0] != null && resultArgs[0] instanceof Card[]) {
            controller.scrollToCard(position);
        } else {
            if (resultArgs[0] != null) controller.scrollToTheater(position);
        }
    }

    @Override
    public void startSearch(LTKRequest request, SingleSearchInformation searchInfo, Object[] result) {
        this.request = request;
        this.searchInfo = searchInfo;
        resultArgs = result;
    }

    @Override
    public void setCamera(CameraParameters camera) {
        SearchActionHandler.getInstance().getCallbacks().setCameraParameters(camera);
    }

    public void setListener(ProgressPanel listener) {
        this.listener = listener;
    }

    @Override
    public void setLabel(String label) {
        controller.setTitle(label);
    }

    @Override
    public void setLocked(boolean tracking) {
        // The flag comes from setFollowing: when set, the container and the overlay are shown;
        // otherwise both are hidden.
        if (expanded) {
            container.setVisibility(View.VISIBLE);
            zoomOut();
        } else {
            container.setVisibility(View.GONE);
            zoomIn();
        }
        // With nothing stored by startSearch, the drawer is simply opened and resultsLoaded is
        // left as it was.
        if (resultArgs == null) {
            expandResults();
            return;
        } else {
            controller.setTitleMode(0);
            // Tracking replays the whole search with its request; otherwise the stored results are
            // shown again at the position saved by recenter.
            if (tracking) {
                controller.showSearchResults(request, searchInfo, resultArgs);
            } else {
                controller.handleSearchResponse(resultArgs, listPosition);
            }
        }
        resultsLoaded = true;
    }

    @Override
    public void setTrackingMode(boolean tracking, boolean animated) {
        controller.setDrawerExpanded(tracking, animated);
        setScaleBar(false);
    }

    @Override
    public void setRotating(boolean following) {
        controller.setDrawerEnabled(following);
    }

    @Override
    public boolean isRotating() {
        return controller.isDrawerOpen();
    }

    @Override
    public void setTilted(boolean tilting) {
        setTrackingMode(tilting, false);
    }

    @Override
    public boolean isTilted() {
        // Returns the flag set by setScaleBar.
        return locked;
    }

    @Override
    public void zoomIn() {
        overlay.setVisibility(View.GONE);
        notifyStateChanged();
    }

    @Override
    public void setCompass(boolean locked) {
        controller.setDrawerOpen(locked);
    }

    @Override
    public void zoomOut() {
        overlay.setVisibility(View.VISIBLE);
        notifyStateChanged();
    }

    @Override
    public void setScaleBar(boolean locked) {
        this.locked = locked;
    }

    @Override
    public CameraParameters getCamera() {
        return SearchActionHandler.getInstance().getCallbacks().getCameraParameters();
    }

    @Override
    public void setFollowing(boolean locked) {
        expanded = locked;
    }

    @Override
    public void recenter() {
        listPosition = controller.getViewState();
    }

    @Override
    public void setTracking(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isMoving() {
        return resultsLoaded;
    }

    @Override
    public boolean isAnimating() {
        return enabled;
    }

    public boolean isOverlayVisible() {
        return overlay.getVisibility() == View.VISIBLE;
    }

    public void expandResults() {
        controller.setDrawerOpen(true);
    }
}
