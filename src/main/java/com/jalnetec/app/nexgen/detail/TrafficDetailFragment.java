/*
 * Shows one traffic incident: road, description, distance from the last known location, and start
 * and end time. The content is pushed down by a top margin equal to the screen height less the
 * reserved space. onCreateView finds the text views and sets the margin, bindIncident fills them
 * and must come after it, and the margin is recomputed on configuration changes. A tap anywhere on
 * the view goes to the search callbacks, and the listener hears onClosed when the view is
 * destroyed.
 */
package com.jalnetec.app.nexgen.detail;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evridor.common.data.Location;
import com.evridor.navigation.widget.util.NavMapUtil;
import com.evridor.map3d.model.TrafficIncident;
import com.evridor.search.ui.internal.utils.DateTimeUtil;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.search.SearchActionHandler;
import com.jalnetec.app.nexgen.util.FormatUtils;
import com.alvedor.Generic.R;

public class TrafficDetailFragment extends Fragment {

    /**
     * Offset added to incident times, which arrive as whole seconds counted from this point, not
     * from the Unix epoch.
     */
    private static final long GPS_EPOCH_MILLIS = 315964800000L;

    private View contentView;

    private TextView roadText;

    private TextView descriptionText;

    private TextView distanceText;

    private TextView startTimeText;

    private TextView endTimeText;

    private TrafficDetailListener listener;

    /**
     * Turns seconds into Unix milliseconds; e.g. 60 becomes 60000 + 315964800000 = 315964860000.
     */
    private long toEpochMillis(long time) {
        return 1000L * time + GPS_EPOCH_MILLIS;
    }

    private void applyTopMargin() {
        // Changes the existing params object; the cast requires them to be
        // RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        params.setMargins(0, getAvailableHeight(), 0, 0);
    }

    /**
     * Screen height in pixels less the detail space for the current orientation and the header
     * height; e.g. a height of 1920, a detail space of 400 and a header of 150 give 1370.
     */
    public int getAvailableHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int detailSlide = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 
            getResources().getDimensionPixelSize(R.dimen.detail_space_land) : getResources().getDimensionPixelSize(R.dimen.detail_space);
        height -= detailSlide + getResources().getDimensionPixelSize(R.dimen.screen_header_height);
        return height;
    }

    /**
     * Needs onCreateView to have run and a last known location. The distance is measured from the
     * last location to the incident, then the away string is appended.
     */
    public void bindIncident(TrafficIncident incident) {
        roadText.setText(incident.getRoad());
        descriptionText.setText(incident.getDescription());
        Location loc = AppContext.getInstance().getLastLocation();
        double display = NavMapUtil.losDistance(loc.getLatitude(), loc.getLongitude(), incident.getLocation().getLatitude(),
                incident.getLocation().getLongitude(), null);
        distanceText.setText(FormatUtils.formatDistance(getActivity(), display) + getResources().getString(R.string.IDS_AWAY));
        startTimeText.setText(DateTimeUtil.getFormattedDate(toEpochMillis(incident.getStartTime())));
        endTimeText.setText(DateTimeUtil.getFormattedDate(toEpochMillis(incident.getEndTime())));
    }

    public void setListener(TrafficDetailListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputes the margin with the new orientation's dimensions before passing the change
        // on.
        applyTopMargin();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retained instance, so the listener outlives activity recreation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View markup = LayoutInflater.from(getActivity())
                .inflate(R.layout.traffic_detail, null);
        markup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SearchActionHandler.getInstance().getCallbacks().onTrafficDetailClicked();
            }

        });
        contentView = markup.findViewById(R.id.content);
        roadText = (TextView) markup.findViewById(R.id.road);
        descriptionText = (TextView) markup.findViewById(R.id.dec);
        distanceText = (TextView) markup.findViewById(R.id.distance);
        startTimeText = (TextView) markup.findViewById(R.id.start_time);
        endTimeText = (TextView) markup.findViewById(R.id.end_time);
        applyTopMargin();
        return markup;
    }

    @Override
    public void onDestroyView() {
        // Each view teardown, including one caused by a configuration change, tells the listener
        // onClosed.
        super.onDestroyView();
        if (listener != null) {
            listener.onClosed();
        }
    }

    public interface TrafficDetailListener {

        void onClosed();

    }

}
