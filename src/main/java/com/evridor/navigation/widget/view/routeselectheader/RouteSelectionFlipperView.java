/*
 * Shows one card per route in a swipeable ViewAnimator, with a row of indicator dots and a line
 * listing the displayed route's properties. loadRoutes stores the routes and start time, then
 * populateRoutes clears and rebuilds every card and dot and jumps to the chosen card. A fling on
 * the flipper reaches showNext or showPrevious through the GestureDetector; those honour
 * isSelectable and notify the select listener. Every change of the displayed card runs
 * updateDisplayedChild, which re-marks the dots, rebuilds the property line and schedules a
 * one-shot height measurement for the height listener. setForDetour and setTransportationMode only
 * store values, which later load, reload or refresh calls read.
 */
package com.evridor.navigation.widget.view.routeselectheader;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.evridor.common.route.RouteInformation;
import com.evridor.navigation.Preferences;
import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.utils.AnimatorHelper;
import com.evridor.navigation.widget.view.utils.TripUtils;

public class RouteSelectionFlipperView extends FrameLayout {
    /**
     * Called only after a user fling changes the card, with the new index; setSelected, loadRoutes
     * and reloadRoutes do not call it.
     */
    public interface OnSelectChangeListener {
        public void onSelectChanged(int index);
    }

    /**
     * Receives a pixel bottom edge, and only when it differs from the last value reported.
     */
    public static interface OnViewVisibleHeightChangedListener {
        public void onVisibleHeightChanged(int height);
    }

    /**
     * Only onFling acts; every other callback declines the event.
     */
    private class FlipperGestureListener implements GestureDetector.OnGestureListener {

        public boolean onDown(MotionEvent e) {
            return false;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {
            // With zero or one card there is nothing to flip to, so the fling is left unconsumed.
            if (flipper.getChildCount() <= 1) {
                return false;
            }
            // e1 is the press and e2 the release; a finger moving right to left, e.g. from x=300
            // to x=100, shows the next card. Velocity and vertical movement are ignored, and equal
            // x values do nothing.
            if (e1.getX() > e2.getX()) {
                showNext();
                return true;
            }
            if (e1.getX() < e2.getX()) {
                showPrevious();
                return true;
            }
            return false;
        }

        public void onLongPress(MotionEvent e) {

        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {
            return false;
        }

        public void onShowPress(MotionEvent e) {

        }

        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

    }

    /**
     * Holds one child per route, in the same order as routes, so child i is the card for
     * routes[i].
     */
    protected ViewAnimator flipper;
    /**
     * Holds one dot per card, dot i matching flipper child i.
     */
    protected LinearLayout indicator;
    protected View flipperContainer;
    protected ImageView routeOptionBtn;
    protected View cancelBtn;
    protected GestureDetector detector;
    private TextView additionalInfo;

    private OnSelectChangeListener selectChangeListener;

    private OnViewVisibleHeightChangedListener visibleHeightListener;

    private boolean isSelectable = true;
    private boolean forDetour = false;
    /**
     * Null until loadRoutes receives a non-empty array; updateAdditionalInfo indexes it by the
     * displayed child, so it must be set before any card is shown.
     */
    private RouteInformation[] routes = null;
    /**
     * Passed to TripUtils to compute ETA text; stays -1 until loadRoutes.
     */
    private long startTime = -1;

    /**
     * Read when icons and traffic indicators are bound; 3 hides the traffic indicator.
     */
    private int transportationMode = 0;
    /**
     * Last bottom edge reported to the height listener; reset to 0 on each rebuild so the next
     * measurement is reported unless it is also 0.
     */
    private int visibleHeight;


    /**
     * In detour mode the card at this index is labelled current and is skipped in detour
     * numbering.
     */
    private int activeRouteIndex;

    /**
     * Each constructor calls init, so every view field is assigned by the time construction
     * returns.
     */
    public RouteSelectionFlipperView(Context context) {
        super(context);
        init();
    }

    public RouteSelectionFlipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RouteSelectionFlipperView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Requires routes to be set, because updateAdditionalInfo reads routes at the displayed index.
     */
    private void updateDisplayedChild() {
        refreshIndicators();
        updateAdditionalInfo(flipper.getDisplayedChild());
    }

    /**
     * Detour numbering skips the active route: with three routes and activeRouteIndex 1, index 0
     * becomes detour 1, index 1 current, index 2 detour 2.
     */
    private void populateRoutes(int routeIndex, Preferences preferences) {
        updateTransportationIcon();
        // Forcing the cached height to 0 makes the measurement after the rebuild report to the
        // listener even if the height is unchanged.
        visibleHeight = 0;
        clearViews();

        int detourIndex = 0;
        for (int i = 0; i < routes.length; i++) {
            RouteInformation route = routes[i];
            // Inflated with no parent, so layout attributes on the item's root are not applied;
            // addView gives the card default parameters.
            View flipperChild = LayoutInflater
                    .from(getContext())
                    .inflate(
                            R.layout.com_evridor_navui_widget_routeselectheader_item,
                            null);
            if (forDetour) {
                if (i != activeRouteIndex) {
                    detourIndex++;
                }
                bindRouteWithDetour(route, flipperChild, preferences, i == activeRouteIndex, detourIndex);
            } else {
                bindRoute(route, flipperChild, preferences);
            }
            // The dot is added before the card, so inside addIndicatorDot the flipper's child
            // count equals this route's index and only the first dot starts on.
            addIndicatorDot();
            flipper.addView(flipperChild);
        }
        // ViewAnimator wraps an out-of-range index: one past the last shows card 0, and a negative
        // index shows the last card.
        displayChild(routeIndex, false);
    }

    /**
     * Animation direction comes from comparing indices: going from card 2 to card 0 slides the new
     * card in from the left and the old one out to the right. Animations are chosen only when
     * animate is true.
     */
    private void displayChild(int routeIndex, boolean animate) {
        if (animate) {
            if (flipper.getDisplayedChild() > routeIndex) {
                flipper.setInAnimation(getContext(), R.anim.com_evridor_navui_widget_rtsheader_slide_in_left);
                flipper.setOutAnimation(getContext(), R.anim.com_evridor_navui_widget_rtsheader_slide_out_right);
            } else {
                flipper.setInAnimation(getContext(), R.anim.com_evridor_navui_widget_rtsheader_slide_in_right);
                flipper.setOutAnimation(getContext(), R.anim.com_evridor_navui_widget_rtsheader_slide_out_left);
            }
        }
        // Controls whether the first view shown by the ViewAnimator animates in.
        flipper.setAnimateFirstView(animate);
        flipper.setDisplayedChild(routeIndex);
        updateDisplayedChild();
    }

    /**
     * Defers the measurement to the next pre-draw, after layout has applied any text or visibility
     * change. The listener removes itself first, so it runs once per call.
     */
    private void reportVisibleHeight(final View view) {
        if (view == null) {
            return;
        }
        getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        getViewTreeObserver()
                        .removeOnPreDrawListener(this);
                        // getBottom is in the parent's coordinates, so for this view it is its
                        // full bottom edge and for the flipper container its bottom inside the
                        // inflated content.
                        int currentBottom = view.getBottom();
                        if (currentBottom != visibleHeight) {
                            visibleHeight = currentBottom;
                            if (visibleHeightListener != null) {
                                visibleHeightListener
                                .onVisibleHeightChanged(visibleHeight);
                            }
                        }
                        // Returning false cancels this drawing pass; the listener is already
                        // removed, so it does not cancel later passes.
                        return false;
                    }
                });
    }

    /**
     * Used only when forDetour is false, so the active flag and index passed are never read when
     * the prefix is built.
     */
    private void bindRoute(RouteInformation routeInfo, View flipperChild,
            Preferences preferences) {
        bindRouteWithDetour(routeInfo, flipperChild, preferences, false, 0);
    }

    private void bindRouteWithDetour(RouteInformation routeInfo, View flipperChild,
            Preferences preferences, boolean isActiveDetour, int detourIndex) {

        // bind route name with general format "via ..."
        // or detour format "Detour 1 - via ..."
        TextView nameTextView = (TextView) flipperChild
                .findViewById(R.id.com_evridor_navui_widget_rtsheader_roadname);
        // Non-detour cards get just the via string; detour cards get the current string, or the
        // detour string plus a number such as 2, then " - " and the via string.
        String viaStringPrefix = (forDetour) ? ((isActiveDetour) ?
                                        getResources().getString(R.string.com_evridor_navui_current)
                                        : getResources().getString(R.string.com_evridor_navui_detour) + " " + detourIndex)
                                    + " "
                                    +"-"
                                    + " "
                                    + getResources().getString(R.string.com_evridor_navui_via)
                                : getResources().getString(R.string.com_evridor_navui_via);
        String routeDescription = routeInfo.getRouteDescription();
        // A list written as "A,B" becomes "A, B"; text already containing ", " is left alone, even
        // if it also has bare commas. replaceAll takes a regex, but a comma has no special meaning
        // there.
        if (routeDescription.indexOf(",") >= 0 &&
                routeDescription.indexOf(", ") < 0) {
            routeDescription = routeDescription.replaceAll(",", ", ");
        }
        // The prefix length marks where the span ranges split, so the joining space falls in the
        // road-name range.
        String completeName = viaStringPrefix + " " + routeDescription;
        SpannableString spannable = new SpannableString(completeName);
        // The prefix and the road description get different font sizes from dimension resources;
        // the ranges meet at the prefix length without overlap.
        spannable.setSpan(
                new AbsoluteSizeSpan(
                        getResources()
                        .getDimensionPixelSize(
                                R.dimen.com_evridor_navui_fontsize_rtsheader_roadname_prefix)),
                0, viaStringPrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(
                new AbsoluteSizeSpan(
                        getResources()
                        .getDimensionPixelSize(
                                R.dimen.com_evridor_navui_fontsize_rtsheader_roadname)),
                viaStringPrefix.length(), completeName.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(
                new StyleSpan(
                        Typeface.NORMAL),
                0, viaStringPrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(
                new StyleSpan(
                        Typeface.NORMAL), viaStringPrefix.length(),
                completeName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameTextView.setText(spannable);

        // Time, distance, ETA and traffic are bound separately so refreshRoutes can rebind them
        // without rebuilding the name.
        bindRouteDetails(routeInfo, flipperChild, preferences);
    }

    /**
     * Called on both rebuild and refresh, so a new transportation mode shows after either.
     */
    private void updateTransportationIcon() {
        routeOptionBtn.setImageResource(TripUtils.getTransportationIconResId(transportationMode));
    }

    /**
     * The new dot is on only when no card exists yet. refreshIndicators then loops over the
     * existing cards only, which leave out the new one, so the new dot keeps the image set here.
     */
    private void addIndicatorDot() {
        if (indicator != null) {
            int displayCount = flipper.getChildCount();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            ImageView dot = (ImageView) inflater
                    .inflate(
                            R.layout.com_evridor_navui_widget_routeselectheader_carousel,
                            null);
            int dotImageRes = displayCount == 0 ?
                                R.drawable.com_evridor_navui_rtsheader_carousel_on
                                    : R.drawable.com_evridor_navui_rtsheader_carousel_off;
            dot.setImageResource(dotImageRes);
            indicator.addView(dot);
            refreshIndicators();
        }
    }
 
    /**
     * Marks only the dot whose index equals the displayed card; the null check skips indices that
     * have a card but no dot.
     */
    private void refreshIndicators() {
        if (indicator != null) {
            int count = flipper.getChildCount();
            int selected = flipper.getDisplayedChild();
            for (int i = 0; i < count; i++) {
                ImageView dot = (ImageView) indicator.getChildAt(i);
                if (dot != null) { 
                    int dotImageRes = (i == selected) ? R.drawable.com_evridor_navui_rtsheader_carousel_on
                                            : R.drawable.com_evridor_navui_rtsheader_carousel_off;
                    dot.setImageResource(dotImageRes);
                }
            }
        }
    }

    /**
     * ETA is hidden for trips TripUtils treats as long, otherwise computed from startTime. Each
     * call sets visibility both ways, so a rebind can also show a view a previous bind hid.
     */
    private void bindRouteDetails(RouteInformation route, View flipperChild,
            Preferences preferences) {
        TextView timeTextView = (TextView) flipperChild
                .findViewById(R.id.com_evridor_navui_widget_rtsheader_route_time);
        timeTextView.setText(TripUtils.getTimeText(getContext(), route));

        TextView distanceTextView = (TextView) flipperChild
                .findViewById(R.id.com_evridor_navui_widget_rtsheader_distance);
        String distanceText = TripUtils.getDistanceText(getContext(), preferences, route);
        distanceTextView.setText(distanceText);
        
        View etaContainer = flipperChild.findViewById(R.id.com_evridor_navui_widget_rtsheader_eta_container);

        if (TripUtils.isLongTrip(route)) {
            etaContainer.setVisibility(View.GONE);
        } else {
            etaContainer.setVisibility(View.VISIBLE);
            String etaText = TripUtils.getETAText(getContext(), this.startTime, route);
            TextView etaTextView = ((TextView) flipperChild
                    .findViewById(R.id.com_evridor_navui_widget_rtsheader_eta));
            etaTextView.setText(etaText);
        }
        
        ImageView trafficIndicator = (ImageView) flipperChild
         .findViewById(R.id.com_evridor_navui_widget_rtsheader_traffic_indicator);
        int trafficIconResId = TripUtils.getTrafficDelayResId(getContext(), route);
        // no traffic indicator in transportation mode 3
        boolean hide = (3 == transportationMode);
        trafficIndicator.setImageResource(trafficIconResId);
        if (hide) {
            trafficIndicator.setVisibility(View.GONE);
        } else {
            trafficIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties both containers together so card and dot counts restart from zero in step.
     */
    private void clearViews() {
        flipper.removeAllViews();
        indicator.removeAllViews();
    }

    /**
     * The content is added as match-parent wide and wrap-content high; every view field is then
     * looked up inside that inflated tree.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(
            R.layout.com_evridor_navui_widget_routeselectheader_content, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
        addView(view, lp);

        // flipper
        detector = new GestureDetector(getContext(), new FlipperGestureListener());

        flipperContainer = view.findViewById(R.id.com_evridor_navui_widget_rtsheader_flipper_container);
        flipper = (ViewAnimator) view.findViewById(R.id.com_evridor_navui_widget_rtsheader_flipper_view);
        // A long-clickable view consumes the press in its own onTouchEvent when the detector
        // returns false from onDown, so the rest of the gesture keeps reaching this listener and a
        // fling can be detected.
        flipper.setLongClickable(true);
        flipper.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
        indicator = (LinearLayout) view.findViewById(R.id.com_evridor_navui_widget_rtsheader_indicator_container);
        routeOptionBtn = (ImageView) view.findViewById(R.id.com_evridor_navui_widget_rtsheader_routeoption_btn);
        cancelBtn = view.findViewById(R.id.com_evridor_navui_widget_rtsheader_cancel_rts);
        additionalInfo = (TextView) view.findViewById(R.id.com_evridor_navui_widget_rtsheader_additionalinfo);
    }

    /**
     * Builds the sentence by adding " name," per known property, e.g. " <toll>, <ferry>,".
     * Unlisted properties add nothing.
     */
    private void updateAdditionalInfo(int routeIndex) {

        RouteInformation route = routes[routeIndex];
        StringBuffer additionalInfoString = new StringBuffer();
        for (RouteInformation.RouteProperty property : route.getRouteProperties()) {
            switch (property) {
            case TOLL_ROAD:
                additionalInfoString.append(" ");
                additionalInfoString.append(getResources().getString(
                        R.string.com_evridor_navui_toll_roads));
                additionalInfoString.append(",");
                break;
            case UNPAVED_ROAD:
                additionalInfoString.append(" ");
                additionalInfoString.append(getResources().getString(
                        R.string.com_evridor_navui_unpaved_roads));
                additionalInfoString.append(",");
                break;

            case FERRY:
                additionalInfoString.append(" ");
                additionalInfoString.append(getResources().getString(
                        R.string.com_evridor_navui_ferries));
                additionalInfoString.append(",");
                break;

            case HOV:
                additionalInfoString.append(" ");
                additionalInfoString.append(getResources().getString(
                        R.string.com_evridor_navui_HOVs));
                additionalInfoString.append(",");
                break;

            case HIGHWAY:
                additionalInfoString.append(" ");
                additionalInfoString.append(getResources().getString(
                        R.string.com_evridor_navui_highways));
                additionalInfoString.append(",");
                break;

            default:
                break;
            }
        }

        boolean textExisted = false;
        if (additionalInfoString.length() > 0) {
            // Continuing the example: prefixing gives "<includes> <toll>, <ferry>,", cutting from
            // the last comma gives "<includes> <toll>, <ferry>", and turning the remaining last
            // comma into " <and>" gives "<includes> <toll> <and> <ferry>" before the period. With
            // one property no comma remains, so no "and" is added.
            additionalInfoString
                    .insert(0, getResources().getString(
                            R.string.com_evridor_navui_this_route_includes));
            additionalInfoString.delete(
                    additionalInfoString.lastIndexOf(","),
                    additionalInfoString.length());
            int insert = additionalInfoString.lastIndexOf(",");
            if (insert >= 0) {
                additionalInfoString.replace(insert, insert + ",".length(),
                        " " + getResources().getString(R.string.com_evridor_navui_and));
            }
            additionalInfoString.append(getResources().getString(
                    R.string.com_evridor_navui_period));
            textExisted = true;
        }

        // Visibility is toggled only on a real change so the fade does not replay. The whole view
        // is measured when the line is shown; only the flipper container is measured when it is
        // hidden, so the fading line is not counted.
        if (textExisted) {
            additionalInfo.setText(additionalInfoString.toString());
            if (additionalInfo.getVisibility() != View.VISIBLE) {
                setAdditionalInfoVisible(true);
            }
            reportVisibleHeight(RouteSelectionFlipperView.this);
        } else {
            if (additionalInfo.getVisibility() == View.VISIBLE) {
                setAdditionalInfoVisible(false);
            }
            reportVisibleHeight(flipperContainer);
        }

    }

    /**
     * Fades the dots only when their visibility actually changes.
     */
    private void setIndicatorVisible(boolean show) {
        if (show) {
            if (indicator.getVisibility() != View.VISIBLE) {
                AnimatorHelper.show(indicator,
                                    R.animator.com_evridor_navui_widget_fade_in);
            }
        } else {
            if (indicator.getVisibility() == View.VISIBLE) {
                AnimatorHelper.hide(indicator,
                                    R.animator.com_evridor_navui_widget_fade_out);
            }
        }
    }



    private void setAdditionalInfoVisible(boolean show) {
        if (show) {
            AnimatorHelper.show(additionalInfo,
                            R.animator.com_evridor_navui_widget_fade_in);
        } else {
            // Unlike the show path, the hide call also passes View.GONE.
            AnimatorHelper.hide(additionalInfo,
                            R.animator.com_evridor_navui_widget_fade_out, View.GONE);
        }
    }

    /**
     * ViewAnimator.showNext wraps from the last card to the first. When not selectable the fling
     * is ignored, yet onFling still returns true and consumes it.
     */
    private void showNext() {
        if (isSelectable) {
            flipper.setInAnimation(getContext(),
                            R.anim.com_evridor_navui_widget_rtsheader_slide_in_right);
            flipper.setOutAnimation(getContext(),
                            R.anim.com_evridor_navui_widget_rtsheader_slide_out_left);
            flipper.showNext();
            updateDisplayedChild();
            if (selectChangeListener != null) {
                selectChangeListener
                                .onSelectChanged(flipper.getDisplayedChild());
            }
        }
    }

    /**
     * ViewAnimator.showPrevious wraps from the first card to the last.
     */
    private void showPrevious() {
        if (isSelectable) {
            flipper.setInAnimation(getContext(),
                            R.anim.com_evridor_navui_widget_rtsheader_slide_in_left);
            flipper.setOutAnimation(getContext(),
                            R.anim.com_evridor_navui_widget_rtsheader_slide_out_right);
            flipper.showPrevious();
            updateDisplayedChild();
            if (selectChangeListener != null) {
                selectChangeListener
                        .onSelectChanged(flipper.getDisplayedChild());
            }
        }
    }

    public View getCancelButton() {
        return cancelBtn;
    }

    public View getFlipper() {
        return flipper;
    }

    public View getFlipperContainer() {
        return flipperContainer;
    }

    public View getRouteOptionsButton() {
        return routeOptionBtn;
    }

    /**
     * Index of the card on screen, which reloadRoutes keeps across a rebuild.
     */
    public int getSelected() {
        return flipper.getDisplayedChild();
    }

    public int getTransportationMode() {
        return transportationMode;
    }

    public boolean isForDetour() {
        return forDetour;
    }

    /**
     * A null or empty array is ignored and the current cards stay. chosedRoute is the card shown
     * first; activeRoute only affects detour labels. The select listener is not notified.
     */
    public void loadRoutes(RouteInformation[] routes, int chosedRoute,
            int activeRoute, Preferences preferences, long startTime) {
        if (null == routes || routes.length <= 0) {
            return;
        }
        this.routes = routes;
        this.startTime = startTime;
        this.activeRouteIndex = activeRoute;
        populateRoutes(chosedRoute, preferences);
    }

    /**
     * Rebinds time, distance, ETA, traffic and the mode icon in place, keeping names and the
     * selected card; routes without a matching card are skipped.
     */
    public void refreshRoutes(Preferences preferences) {
        updateTransportationIcon();
        if (routes != null) {
            for (int i = 0; i < routes.length; i++) {
                RouteInformation route = routes[i];
                View flipperChild = flipper.getChildAt(i);
                if (flipperChild != null) {
                    bindRouteDetails(route, flipperChild, preferences);
                }
            }
        }
    }

    /**
     * Rebuilds every card at the current index, so forDetour or mode changes also update the
     * names.
     */
    public void reloadRoutes(Preferences preferences) {
        if (routes != null && routes.length > 0) {
            populateRoutes(getSelected(), preferences);
        }
    }

    /**
     * Takes effect on the next loadRoutes or reloadRoutes.
     */
    public void setForDetour(boolean forDetour) {
        this.forDetour  = forDetour;
    }

    public void setOnSelectChangeListener(OnSelectChangeListener l) {
        selectChangeListener = l;
    }

    public void setOnVisibleHeightChangedListener(
            OnViewVisibleHeightChangedListener l) {
        this.visibleHeightListener = l;

    }

    /**
     * Also fades the dots in or out, so only selectable headers show them.
     */
    public void setSelectable(boolean selectable) {
        isSelectable = selectable;
        setIndicatorVisible(isSelectable);
    }

    public void setSelected(int route) {
        setSelected(route, true);
    }

    /**
     * Does nothing if the card is already displayed; otherwise switches without notifying the
     * select listener.
     */
    public void setSelected(int route, boolean animate) {
        if (route != flipper.getDisplayedChild()) {
            displayChild(route, animate);
        }
    }

    /**
     * Not applied until the next refresh, load or reload.
     */
    public void setTransportationMode(int transportation) {
        this.transportationMode = transportation;
    }

}
