/*
 * Controls a sliding panel that shows the details of a traffic incident. showIncident binds an
 * incident and records whether it came from search. clear() makes the views visible, expands the
 * panel and hides the map and search controls; refresh() collapses it, restores those controls and
 * reports the incident as hidden. The expanded flag mirrors the last expand or collapse request
 * for isShowing, while isEmpty asks the sliding layout whether it is open. When the panel is slid
 * closed, returnToSearch decides between asking the callbacks to close the detail and collapsing
 * the panel here through refresh().
 */
package com.jalnetec.app.nexgen.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.evridor.map3d.model.TrafficIncident;
import com.jalnetec.app.nexgen.ui.TrafficPanel;
import com.jalnetec.app.nexgen.detail.TrafficDetailFragment;
import com.jalnetec.app.nexgen.search.SearchActionHandler;
import com.jalnetec.app.nexgen.views.DetailViewSlidingLayout;
import com.alvedor.Generic.R;

public class TrafficDetailController extends TrafficPanel {
    private View detailView;
    private DetailViewSlidingLayout slidingLayout;
    private boolean expanded = false;
    private TrafficDetailFragment detailPanel;
    private TrafficIncident incident;
    /**
     * Set by showIncident and reset by refresh(). While true, a slide-close collapses the panel
     * locally instead of calling closeTrafficDetail.
     */
    private boolean returnToSearch = false;

    public TrafficDetailController(View detailView, DetailViewSlidingLayout slidingLayout,
            TrafficDetailFragment detailPanel) {
        this.detailView = detailView;
        this.slidingLayout = slidingLayout;
        this.detailPanel = detailPanel;
        this.slidingLayout.setSlidingEnabled(true);
        this.slidingLayout.setTrafficDetail(this.detailPanel);
        this.slidingLayout.setOnSlideListener(new DetailViewSlidingLayout.SlideListener() {
            @Override
            public void onOpened() {
            }

            @Override
            public void onClosed() {
                if (!returnToSearch) {
                    SearchActionHandler.getInstance().getCallbacks().closeTrafficDetail();
                } else {
                    // refresh() clears returnToSearch, collapses the panel and reports the incident
                    // hidden.
                    refresh();
                }
            }
        });
        this.detailView.findViewById(R.id.traffic_detail_close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The close button always goes through the callbacks, whatever
                        // returnToSearch holds.
                        SearchActionHandler.getInstance().getCallbacks().closeTrafficDetail();
                    }
                });
    }

    @Override
    public void clear() {
        // expanded becomes true before the animation starts, so isShowing is true at once. The
        // expand end listener does nothing.
        setVisible(true);
        detailView.setVisibility(View.VISIBLE);
        slidingLayout.setVisibility(View.VISIBLE);
        slidingLayout.expandWith(true, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        SearchActionHandler.getInstance().getCallbacks().setMapControlsVisible(false);
        SearchActionHandler.getInstance().getCallbacks().setSearchControlsVisible(false);
    }

    @Override
    public void setVisible(boolean visible) {
        expanded = visible;
    }

    @Override
    public void showIncident(TrafficIncident incident, boolean fromSearch) {
        this.incident = incident;
        this.returnToSearch = fromSearch;
        // Only stores and binds the incident; the panel is expanded later by clear().
        detailPanel.bindIncident(incident);
    }

    @Override
    public int getCount() {
        return detailPanel.getAvailableHeight();
    }

    @Override
    public void refresh() {
        returnToSearch = false;
        setVisible(false);
        // The views are set to GONE only when the collapse animation ends, so they remain visible
        // while it runs. The controls are restored and the hidden callback fires immediately,
        // without waiting for the animation.
        slidingLayout.collapseWith(true, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                detailView.setVisibility(View.GONE);
                slidingLayout.setVisibility(View.GONE);
            }
        });
        SearchActionHandler.getInstance().getCallbacks().setMapControlsVisible(true);
        SearchActionHandler.getInstance().getCallbacks().setSearchControlsVisible(true);
        // Passes the last incident from showIncident, or null if none was ever shown.
        SearchActionHandler.getInstance().getCallbacks().onTrafficDetailHidden(incident);
    }

    @Override
    public boolean isEmpty() {
        return slidingLayout.isOpen();
    }

    @Override
    public boolean isShowing() {
        return expanded;
    }

    @Override
    public TrafficIncident getIncident() {
        return incident;
    }

}
