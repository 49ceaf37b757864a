/*
 * Navigation mini-map view with two image children found by id: the map image, which takes the
 * mini-map tap, and a traffic icon, which takes the traffic tap and shows the current alert.
 * Alerts map from type and severity to a colored drawable that fades in, and a disable fades the
 * icon out to GONE. Both lookups need the base constructor to have inflated a content layout
 * holding these ids.
 */
package com.evridor.navigation.widget.view.minimap.nav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.evridor.common.data.TrafficEvent;
import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.minimap.MiniMapWidget;
import com.evridor.navigation.widget.view.utils.AnimatorHelper;

public class NavMiniMapWidget extends MiniMapWidget implements NavMiniMapPresenter.NavView {

    private ImageView trafficImage;
    private ImageView navImage;

    public NavMiniMapWidget(Context context) {
        super(context);
        init();
    }

    public NavMiniMapWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NavMiniMapWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs after the base constructor, so it sees any layout inflated from the content attribute;
     * the traffic image must be there because it is used without a null check.
     */
    protected void init() {
        trafficImage = (ImageView) findViewById(R.id.com_evridor_navui_minimap_nav_traffic);
        trafficImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.handleTapTraffic();
                }
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Overridden so the base tap listener lands on the map image instead of the whole widget;
        // it is first called inside the base constructor, before init, and looks the image up
        // again each time.
        navImage = (ImageView) findViewById(R.id.com_evridor_navui_minimap_nav_image);
        navImage.setOnClickListener(listener);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.evridor.navigation.widget.view.minimap.nav.NavMiniMapPresenter.NavView#setNavMiniMapPresenter
     * (com.evridor.navigation.widget.view.minimap.nav.NavMiniMapPresenter)
     */
    @Override
    public void setNavMiniMapPresenter(NavMiniMapPresenter presenter) {
        super.setMiniMapPresenter(presenter);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.evridor.navigation.widget.view.minimap.nav.NavMiniMapPresenter.NavView#onTrafficAlerted(com.evridor.
     * common.data.TrafficEvent)
     */
    @Override
    public void onTrafficAlerted(TrafficEvent event) {
        // Zero means no matching drawable. Congestion severities 0, 1, 2 map to yellow, orange,
        // red; other types map 0 to red, 1 to orange and 2 or 3 to yellow, so an incident of
        // severity 3 gets the yellow icon.
        int resourceId = 0;
        if (event.getType() == TrafficEvent.TYPE_CONGESTION) {
            switch (event.getSeverity()) {
            case 0:
                resourceId = R.drawable.com_evridor_navui_minimap_traffic_congestion_yellow;
                break;
            case 1:
                resourceId = R.drawable.com_evridor_navui_minimap_traffic_congestion_orange;
                break;
            case 2:
                resourceId = R.drawable.com_evridor_navui_minimap_traffic_congestion_red;
                break;
            default:
                break;
            }
        } else {
            switch (event.getSeverity()) {
            case 0:
                resourceId = R.drawable.com_evridor_navui_minimap_traffic_incident_red;
                break;
            case 1:
                resourceId = R.drawable.com_evridor_navui_minimap_traffic_incident_orange;
                break;
            case 2:
            case 3:
                resourceId = R.drawable.com_evridor_navui_minimap_traffic_incident_yellow;
                break;
            default:
                break;
            }
        }

        // Any other severity leaves zero, so the icon and its visibility stay as they were.
        if (resourceId > 0 && trafficImage != null) {
            trafficImage.setImageResource(resourceId);
            AnimatorHelper.show(trafficImage,
                                R.animator.com_evridor_navui_widget_fade_in);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.evridor.navigation.widget.view.minimap.nav.NavMiniMapPresenter.NavView#onDisableTrafficAlerted()
     */
    @Override
    public void onDisableTrafficAlerted() {
        if (trafficImage != null) {
            AnimatorHelper.hide(trafficImage,
                                R.animator.com_evridor_navui_widget_fade_out,
                                View.GONE);
        }
    }
}
