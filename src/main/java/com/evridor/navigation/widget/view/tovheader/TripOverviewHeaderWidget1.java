/*
 * Android widget for the trip overview header. initView inflates the layout and binds a
 * destination name, two optional address lines and a route option button whose icon follows the
 * transportation mode. loadDestinationInfo splits the destination into up to three lines of text.
 * After each layout it publishes the map area left below the header to the shared context. The
 * presenter must be set before a button click or layout callback, since both dereference it.
 */
package com.evridor.navigation.widget.view.tovheader;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evridor.common.data.Place;
import com.evridor.common.data.Rectangle;
import com.evridor.common.util.LocationUtils;
import evridor.sdk.StringUtil2;
import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.BaseWidget;
import com.evridor.navigation.widget.view.utils.AnimatorHelper;
import com.evridor.navigation.widget.view.utils.TripUtils;

import java.util.ArrayList;
import java.util.List;

public class TripOverviewHeaderWidget1 extends BaseWidget implements TripOverviewHeaderPresenter1.TripOverviewHeaderView {

    private TextView destinationName;

    private TextView destinationAddressLine1;

    private TextView destinationAddressLine2;

    private ImageView routeOptionBtn;

    private TripOverviewHeaderPresenter1 presenter;

    private View view;

    private View destinationContainer;

    /**
     * Forces the first visible layout to update the map rectangle even when onLayout reports no
     * change.
     */
    private boolean laidOut = false;

    public TripOverviewHeaderWidget1(Context context) {
        super(context);
    }

    public TripOverviewHeaderWidget1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TripOverviewHeaderWidget1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds a pre-draw listener that removes itself on the next pre-draw and returns true, so that
     * frame is drawn as normal.
     */
    private void onNextPreDraw() {
        final ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    @Override
    public void hide() {
        AnimatorHelper.hide(this, R.animator.com_evridor_navui_widget_flutter_out);
    }

    @Override
    protected void initView() {
        // Inflated with a null parent and attached by addView, so it is sized by the MATCH_PARENT
        // params rather than by layout-root params.
        view = LayoutInflater.from(getContext())
                .inflate(R.layout.com_evridor_navui_widget_tripoverviewheader1,
                        null);
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        destinationContainer = findViewById(R.id.com_evridor_navui_widget_tovheader_destination_container);
        routeOptionBtn = (ImageView) findViewById(R.id.com_evridor_navui_widget_tovheader_routeoption_btn);
        destinationName = (TextView) findViewById(R.id.com_evridor_navui_widget_tovheader_destination_name);
        destinationAddressLine1 = (TextView) findViewById(R.id.com_evridor_navui_widget_tovheader_destination_address_line1);
        destinationAddressLine2 = (TextView) findViewById(R.id.com_evridor_navui_widget_tovheader_destination_address_line2);

        // Clicks go straight to the presenter, so setTripOverviewHeaderPresenter must have run
        // first.
        routeOptionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.changeRouteOption();
            }
        });

    }

    @Override
    public void loadDestinationInfo(Place destination) {
        // Collects up to three lines: the name if non-empty, then the formatted location, split at
        // its first newline. Example: name "Cafe", location "12 Main St\nSpringfield" gives
        // lfIndex 10, which is within 1..length-2, so the lines are Cafe, 12 Main St and
        // Springfield, and all three views are shown.
        List<String> address = new ArrayList<String>();
        if (destination != null) {
            if (!StringUtil2.isEmpty(destination.getName())) {
                address.add(destination.getName());
            }
            if (destination.getLocation() != null) {
                String addressLine = LocationUtils.formatLocation(destination.getLocation());
                if (StringUtil2.isEmpty(addressLine)) {
                    // Falls back to the two-argument format when the default one yields an empty
                    // string.
                    addressLine = LocationUtils.formatLocation(destination.getLocation(), false);
                }
                int lfIndex = addressLine.indexOf("\n");
                // Splits only when the newline has text on both sides. "A\n" has lfIndex 1 and
                // length 2, so it stays one line. Anything after the first newline, including
                // further newlines, goes into the second part.
                if (lfIndex >= 1 && lfIndex < addressLine.length() - 1) {
                    // Segment address line
                    address.add(addressLine.substring(0, lfIndex));
                    address.add(addressLine.substring(lfIndex + 1));
                } else {
                    address.add(addressLine);
                }
            }
        }
        // With a null destination the list is empty: the name view keeps its previous text and
        // both address lines become GONE. With no name, the address fills the name slot.
        if (address.size() > 0) {
            destinationName.setText(address.get(0));
        }
        if (address.size() > 1) {
            destinationAddressLine1.setVisibility(View.VISIBLE);
            destinationAddressLine1.setText(address.get(1));
        } else {
            destinationAddressLine1.setVisibility(View.GONE);
        }
        if (address.size() > 2) {
            destinationAddressLine2.setVisibility(View.VISIBLE);
            destinationAddressLine2.setText(address.get(2));
        } else {
            destinationAddressLine2.setVisibility(View.GONE);
        }
        onNextPreDraw();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-reads height and padding from resources so configuration-specific dimension values
        // apply. The same paddingTop dimension is used for top and bottom. getLayoutParams must be
        // non-null here.
        getLayoutParams().height = (int) getResources()
                .getDimensionPixelSize(R.dimen.com_evridor_navui_tovheader_height);
        destinationContainer.setPadding(destinationContainer.getPaddingLeft(),
                getResources().getDimensionPixelSize(R.dimen.com_evridor_navui_tovheader_paddingTop),
                destinationContainer.getPaddingRight(),
                getResources().getDimensionPixelSize(R.dimen.com_evridor_navui_tovheader_paddingTop));
        onNextPreDraw();
    }

    @Override
    protected void onLayout(final boolean changed, int left, int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Posted so it runs after the current layout pass completes.
        post(new Runnable() {
            @Override
            public void run() {
                // Runs on the first visible layout, or when bounds changed and the view is
                // visible.
                if ((changed || !laidOut) && getVisibility() == View.VISIBLE) {
                    laidOut = true;
                    Rectangle visibleRect = presenter.getNavuiContext().getMapVisibleRect();
                    int bottomMargin = presenter.getNavuiContext().getContext().getResources().getDimensionPixelSize(R.dimen.com_evridor_navui_footer_bar_height1);
                    // Example: UI height 1920 and footer bar height 150 give visibleMaxY 1770.
                    // With bottom 200 and right 1080, set receives 0, 200, 1080, 1770.
                    int visibleMaxY = presenter.getNavuiContext().getUiVisibleRect().getHeight() - bottomMargin;
                    visibleRect.set(0, bottom, right, visibleMaxY);
                }
            }
        });
    }

    @Override
    public void setTransportationMode(int transportationMode) {
        routeOptionBtn.setImageResource(TripUtils.getTransportationIconResId(transportationMode));
    }

    @Override
    public void setTripOverviewHeaderPresenter(TripOverviewHeaderPresenter1 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void show() {
        AnimatorHelper.show(this, R.animator.com_evridor_navui_widget_flutter_in);
    }
}
