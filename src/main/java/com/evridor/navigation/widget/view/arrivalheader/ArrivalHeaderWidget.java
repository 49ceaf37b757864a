/*
 * Android view that shows a destination name line and a street-address line, sliding in and out
 * with the flutter animators. loadDestinationInfo stores the destination and maneuver code so that
 * a configuration change can rebuild the name line later. The name line is built in a one-shot
 * pre-draw listener, because choosing between the place name and the generic label needs the
 * TextView's laid-out width. initView must run before loadDestinationInfo, because it looks up the
 * text views. Clicks on the root view call the presenter, so setArrivalHeaderPresenter must have
 * run before the first click.
 */
package com.evridor.navigation.widget.view.arrivalheader;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evridor.common.data.Maneuver;
import com.evridor.common.data.Place;
import com.evridor.common.util.LocationUtils;
import evridor.sdk.StringUtil2;
import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.BaseWidget;
import com.evridor.navigation.widget.view.utils.AnimatorHelper;
import com.evridor.navigation.widget.view.utils.TripUtils;
import com.evridor.navigation.widget.view.utils.UiUtilities;

public class ArrivalHeaderWidget extends BaseWidget implements ArrivalHeaderPresenter.ArrivalHeaderView {
    private ArrivalHeaderPresenter presenter;
    private Place destination = null;
    private Maneuver.ManeuverCode maneuverCode = null;
    private View container;
    private TextView destinationName;
    private TextView addressLine;

    public ArrivalHeaderWidget(Context context) {
        super(context);
    }

    public ArrivalHeaderWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrivalHeaderWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call registers a new listener, which runs once just before the next draw, when
     * destinationName has its real width.
     */
    private void updateDestinationLine(final Place destinationPlace, final Maneuver.ManeuverCode maneuverCode) {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing itself first keeps the fit check from running again on every later
                // frame.
                getViewTreeObserver().removeOnPreDrawListener(this);
                String lineStr = TripUtils.getDestinationLineString(getContext(), destinationPlace, maneuverCode);

                // fall back to the generic destination label when the place name doesn't fit
                String text;
                // The available width is the view width minus both paddings. With width 400 and
                // paddings of 20 each, 360 is left, so a line measuring exactly 360 already falls
                // back because the test is >=.
                if (UiUtilities.getTextWidth(destinationName, lineStr) >= destinationName.getWidth()
                        - destinationName.getPaddingLeft() - destinationName.getPaddingRight()) {
                    text = TripUtils.getDestinationLineString(getContext(), getResources().getString(
                            R.string.com_evridor_navui_destination), maneuverCode);
                } else {
                    text = lineStr;
                }
                setTextOrHide(text, destinationName);
                // Returning true lets the pending frame go ahead with the new text.
                return true;
            }
        });
    }

    /**
     * Text that StringUtil2 reports as empty is cleared and the view collapses to GONE, so it
     * takes no space; any other text makes it VISIBLE again.
     */
    private void setTextOrHide(String text, TextView textView) {
        int visibility;
        if (StringUtil2.isEmpty(text)) {
            textView.setText("");
            visibility = View.GONE;
        } else {
            textView.setText(text);
            visibility = View.VISIBLE;
        }
        textView.setVisibility(visibility);
    }


    @Override
    public void hide() {
        AnimatorHelper.hide(this, R.animator.com_evridor_navui_widget_flutter_out);
    }

    @Override
    protected void initView() {
        // Inflated with no parent and then added with fill-parent parameters, so the layout fills
        // this frame.
        View rootView = LayoutInflater.from(getContext()).inflate(
                R.layout.com_evridor_navui_widget_arrivalviewheader, null);
        addView(rootView, new FrameLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT));
        // Click sounds are turned off for the header tap.
        rootView.setSoundEffectsEnabled(false);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.headerIsTouched();
            }
        });
        container = findViewById(R.id.com_evridor_navui_widget_arrivalheader_container);
        container.setBackgroundResource(R.drawable.com_evridor_navui_arrivalheader_bg);
        destinationName = (TextView) findViewById(
                R.id.com_evridor_navui_widget_arrivalheader_destination_name);

        addressLine = (TextView) findViewById(
                R.id.com_evridor_navui_widget_arrivalheader_destination_address_line1);
    }

    @Override
    public void loadDestinationInfo(Place destination, Maneuver.ManeuverCode maneuverCode) {
        // A null destination is ignored, which leaves the earlier stored values and both lines
        // unchanged.
        if (null != destination) {
            this.destination = destination;
            this.maneuverCode = maneuverCode;
            updateDestinationLine(destination, maneuverCode);
            // Without a location the address line is cleared.
            if (destination.getLocation() != null) {
                String addr = LocationUtils.formatLocationStreetInfo(
                        destination.getLocation());
                addressLine.setText(addr);
            } else {
                addressLine.setText("");
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Height and address max-lines come from resources that can differ per configuration, so
        // they are read again here.
        container.getLayoutParams().height = getResources().getDimensionPixelSize(
                R.dimen.com_evridor_navui_arrivalheader_height);
        addressLine.setMaxLines(getResources().getInteger(
                R.integer.com_evridor_navui_arrivalheader_destination_address_text_maxline));

        // The new width can change whether the name fits, so the line is refitted, but only while
        // the presenter is active and both a destination and a maneuver code have been stored.
        if (null != presenter && presenter.isActived()) {
            if (null != destination && null != maneuverCode) {
                updateDestinationLine(destination, maneuverCode);
            }
        }
    }

    @Override
    public void setArrivalHeaderPresenter(ArrivalHeaderPresenter instance) {
        presenter = instance;
    }

    @Override
    public void show() {
        AnimatorHelper.show(this, R.animator.com_evridor_navui_widget_flutter_in);
    }
}
