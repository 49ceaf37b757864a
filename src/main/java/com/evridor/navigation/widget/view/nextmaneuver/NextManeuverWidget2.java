/*
 * Shows the upcoming maneuver as a header widget, with look-ahead pages for each maneuver of the
 * route that the user can swipe through in a ViewPager. Page 0 always holds the primary item,
 * which the presenter drives through the update methods. Page i + 1 holds a look-ahead item that
 * fills itself from maneuver i of the list set by updateManeuverList. Page changes are turned into
 * maneuverSelected calls, and mSelectedManeuverId lets a new list reopen the same maneuver by id.
 * While shown, each layout pass also pushes the map area below the widget and above the footer
 * into the navigation context's visible rectangle.
 */
package com.evridor.navigation.widget.view.nextmaneuver;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evridor.common.data.Maneuver;
import com.evridor.common.data.Maneuver.ManeuverCode;
import com.evridor.common.data.ManeuverList;
import com.evridor.common.data.Place;
import com.evridor.common.data.Rectangle;
import com.evridor.common.util.LocationUtils;
import evridor.sdk.StringUtil2;
import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.BaseWidget;
import com.evridor.navigation.widget.view.utils.AnimatorHelper;
import com.evridor.navigation.widget.view.utils.TripUtils;
import com.evridor.navigation.widget.view.utils.TurnView;
import com.evridor.navigation.widget.view.utils.UiUtilities;
import com.evridor.navigation.widget.view.utils.Utilities;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 This class shows next maneuver information.
 */
public class NextManeuverWidget2 extends BaseWidget implements NextManeuverPresenter.NextManeuverView {

    /**
     * List passed to updateManeuverList; null after reset, and getManeuverList then falls back to
     * the active route's list.
     */
    private ManeuverList maneuverList;
    /**
     * Page 0 item showing the current maneuver; it is created in initView and is the only item the
     * presenter's update calls write to directly.
     */
    private NextManeuverItem primaryItem;
    /**
     * Look-ahead item for maneuver 0 (items.get(1)); distance and exit number are mirrored into it
     * while the primary item is not off route.
     */
    private NextManeuverItem secondaryItem;
    private NextManeuverPresenter presenter;
    /**
     * Pager pages in order: the primary item first, then one look-ahead item per maneuver, so page
     * p shows maneuver p - 1.
     */
    private List<NextManeuverItem> items = new ArrayList<NextManeuverItem>();
    private ManeuverPagerAdapter pagerAdapter;
    private ViewPager maneuverPager;
    
    /**
     * Id of the maneuver selected by swiping, or -1 when the current maneuver (page 0) is
     * selected; updateManeuverList uses it to find the same maneuver in a new list.
     */
    protected int mSelectedManeuverId = -1;
    
    /**
     * List index of the maneuver last reported to the presenter, -1 for the current maneuver;
     * disableViewPagerScroll turns it back into a pager page by adding 1.
     */
    public int manueverIdIndex=-1;
    /**
     * Set by show and cleared by hide; the map rectangle is only updated while this is true.
     */
    private boolean shown = false;
    /**
     * Whether the map rectangle has been set since the last show, so an unchanged layout does not
     * set it again; hide clears it.
     */
    private boolean mapRectApplied = false;

    /**
     * Constructor
     * @param context
     */
    public NextManeuverWidget2(final Context context) {
        super(context);
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     * @param defStyle
     */
    public NextManeuverWidget2(final Context context,
            final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     */
    public NextManeuverWidget2(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gives the stored list first, otherwise the active route's list from the presenter's context,
     * and null when the presenter, context or route is missing, so callers must check for null.
     */
    private ManeuverList getManeuverList() {
        if (maneuverList != null) {
            return maneuverList;
        }

        if (presenter != null
                && presenter.getNavuiContext() != null
                        && presenter.getNavuiContext().getActiveRoute() != null) {
            return presenter.getNavuiContext().getActiveRoute().getManeuverList();
        }

        return null;
    }

    @Override
    public void disableViewPagerScroll() {
        // The listener returns true, so the pager never gets the touch and cannot be swiped;
        // instead each touch event sets the page back to the selected maneuver without animation.
        maneuverPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
               
                // Page of the selected maneuver: list index plus one for the primary page, e.g.
                // manueverIdIndex 2 gives page 3 and -1 gives page 0.
                int index = manueverIdIndex + 1;
                // With 5 maneuvers and manueverIdIndex 4, index is 5, the last page, so it sets 5
                // and then 6; otherwise, e.g. index 2, it sets page 1 and then page 2, ending on
                // the selected page.
                if(maneuverList.getNumberOfManeuvers()==index)
                {
                    maneuverPager.setCurrentItem(index,false);
                    maneuverPager.setCurrentItem(index + 1,false);
                }
                else
                { 
                    maneuverPager.setCurrentItem(index-1,false);
                    maneuverPager.setCurrentItem(index,false);
                }

                return true;
            }
        });
    }

    @Override
    public void enableViewPagerScroll() {
        // Returning false hands every touch back to the pager, replacing the consuming listener
        // set by disableViewPagerScroll.
        maneuverPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    public boolean hasManeuvers() {
        // Looks only at the stored list, not at the route fallback of getManeuverList, so this is
        // false after reset.
        return (maneuverList != null) && maneuverList.getNumberOfManeuvers() > 0;
    }

    @Override
    public void hide() {
        AnimatorHelper.hide(this, R.animator.com_evridor_navui_widget_flutter_out);

        shown = false;
        // Cleared so the first layout pass after the next show sets the map rectangle again even
        // if the size did not change.
        mapRectApplied = false;
    }

    @Override
    protected void initView() {
        final Context context = getContext();
        
        // The pager is the widget's only child; items are added to it by the adapter once
        // updateManeuverList sets one.
        maneuverPager = new ViewPager(context);
        addView(maneuverPager);

        maneuverPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {
                // Page 0 is the current maneuver, so page p maps to list index p - 1; e.g. page 3
                // selects maneuver 2 and page 0 gives -1.
                final int maneuverIndex = position - 1;

                if (maneuverList != null
                        && maneuverList.getNumberOfManeuvers() > maneuverIndex) {

                    // Page 0 and maneuver 0 are always reported; other pages only when their
                    // maneuver id differs from the one already selected, so setting the same page
                    // again after a list update does not notify the presenter twice.
                    if (maneuverIndex <= 0 || mSelectedManeuverId != maneuverList.getManeuver(maneuverIndex)
                                .getManeuverID()) {
                        presenter.maneuverSelected(maneuverList, maneuverIndex);
                        manueverIdIndex = maneuverIndex;
                    }

                    // Index -1 has no maneuver, so the id of maneuver 0 is stored for page 0;
                    // resetToFirstManeuver below then sets it back to -1.
                    mSelectedManeuverId =
                            maneuverList.getManeuver(maneuverIndex >= 0 ? maneuverIndex : 0)
                                    .getManeuverID();

                    // On page 0 the selection returns to the current maneuver, which also reports
                    // -1 to the presenter again.
                    if (maneuverIndex < 0) {
                          resetToFirstManeuver();
                    }
                }
            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset,
                    final int positionOffsetPixels) {
                // do nothing
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            	// do nothing
            }
        });

        // Index 0 and lookAhead false: the primary item is filled by the presenter's update calls,
        // not from the list, and stays outside the pager until a non-empty list arrives.
        primaryItem = new NextManeuverItem(context, 0, false);
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Update views manually since the configuration is ready.
        getLayoutParams().height = getResources().getDimensionPixelSize(
                R.dimen.com_evridor_navui_nextmaneuver_nextturn_layout_height);

        // Before any list arrives the primary item is not in items, so it is rebuilt on its own;
        // afterwards it is items.get(0) and the loop covers it with every look-ahead item.
        if (items == null || items.isEmpty()) {
            primaryItem.onConfigurationChanged(newConfig);
        } else {
            for (NextManeuverItem item : items) {
                item.onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right,
            final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Posted so the rectangle is computed after this layout pass, from the widget's new right
        // and bottom.
        post(new Runnable() {

            @Override
            public void run() {
                // Runs once per show unless the layout changed, and only while visible, so
                // repeated layout passes do not keep resetting the map rectangle.
                if (shown && (changed || !mapRectApplied) && getVisibility() == View.VISIBLE) {
                    mapRectApplied = true;
                    // Update map viewpoint
                    final Rectangle visibleRect =
                            presenter.getNavuiContext().getMapVisibleRect();
                    final int footerHeight =
                            presenter
                            .getNavuiContext().getContext().getResources()
                            .getDimensionPixelSize(
                                    R.dimen.com_evridor_navui_footer_bar_height1);
                    // The map starts at the widget's bottom edge and ends a footer bar above the
                    // bottom of the widget container; e.g. bottom 200, container 1280 and footer
                    // 96 give the rectangle (0, 200, right, 1184).
                    final int mapTop = bottom;
                    final int mapBottom =
                            presenter.getNavuiContext().getWidgetContainer().getHeight()
                            - footerHeight;
                    final int mapLeft = 0;
                    final int mapRight = right;
                    visibleRect.set(mapLeft, mapTop, mapRight, mapBottom);
                }
            }
        });
    }

    @Override
    public void reset() {
    	// Items and the adapter are left in place; only the list and the primary item's texts are
    	// cleared, so hasManeuvers is false until the next updateManeuverList.
    	maneuverList = null;
    	primaryItem.reset();
    }

    /**
     * reset maneuver to first maneuver.
     */
    @Override
    public void resetToFirstManeuver() {
        // Goes back to page 0 and tells the presenter -1 (current maneuver), so the header follows
        // live guidance again.
        maneuverPager.setCurrentItem(0);
        presenter.maneuverSelected(maneuverList, -1);
        mSelectedManeuverId = -1;
    }

    @Override
    public void setNextManeuverPresenter(final NextManeuverPresenter anPresenter) {
        this.presenter = anPresenter;
    }

    @Override
    public void show() {
        AnimatorHelper.show(this, R.animator.com_evridor_navui_widget_flutter_in);

        shown = true;
    }

    @Override
    public void updateManeuverExitNumber(final String exitNumber) {
        // The primary item always takes the value; the first look-ahead item only mirrors it while
        // the primary item is on route.
        if (primaryItem != null) {
            primaryItem.updateManeuverExitNumber(exitNumber);
        }
        if (!primaryItem.isOffRoute() && secondaryItem != null) {
            secondaryItem.updateManeuverExitNumber(exitNumber);
        }
    }

    @Override
    public void updateManeuverList(final ManeuverList maneuverList) {
        // A null or empty list leaves items empty and no adapter on the pager, so only the earlier
        // selection state remains.
        this.maneuverList = maneuverList;

        // Clear old pager adapter
        maneuverPager.setAdapter(null);

        // Clear items
        items.clear();

        if (this.maneuverList != null && this.maneuverList.getNumberOfManeuvers() > 0) {
            items.add(primaryItem);
            // Pager page of the maneuver whose id matches mSelectedManeuverId; e.g. ids [10, 11,
            // 12] with 11 selected give page 2, and no match leaves -1.
            int index = -1;
            for (int i = 0; i < this.maneuverList.getNumberOfManeuvers(); i++) {
                // Each maneuver gets a new look-ahead item that fills itself from maneuver i in
                // buildViews.
                items.add(new NextManeuverItem(getContext(), i, true));
                if (this.maneuverList.getManeuver(i).getManeuverID() == mSelectedManeuverId) {
                    index = i + 1;
                }
            }

            // Look-ahead item for maneuver 0, the page right after the primary one.
            secondaryItem = items.get(1);
            
            // Create pager adapter and set to pager
            pagerAdapter = new ManeuverPagerAdapter();
            maneuverPager.setAdapter(pagerAdapter);

            // Set current item to pager
            if (index == -1) {
                mSelectedManeuverId = -1;
                manueverIdIndex = -1;
                maneuverPager.setCurrentItem(0);
                presenter.maneuverSelected(this.maneuverList,
                        NextManeuverPresenter.CURRENT_MANEUVER_INDEX);
            } else {
                // The same maneuver is reopened on its new page; onPageSelected skips the
                // presenter call when the id matches.
                maneuverPager.setCurrentItem(index);
            }
        }
    }

    @Override
    public void updateNextRoadName(final String primaryStreet, final String secondaryStreet,
            final ManeuverCode maneuverCode, final boolean offRoute) {
        if (primaryItem != null) {
            primaryItem.updateNextRoadName(primaryStreet, secondaryStreet, maneuverCode,
                    offRoute);
        }
    }

    @Override
    public void updateNextTurn(final String nextTurnText, final ManeuverCode maneuverCode) {
        if (primaryItem != null) {
            primaryItem.updateNextTurn(nextTurnText, maneuverCode);
        }
    }

    /**
     * As with the exit number, the first look-ahead item mirrors the distance only while the
     * primary item is on route.
     */
    @Override
    public void updateNextTurnDis(final double distance) {
        if (primaryItem != null) {
            primaryItem.updateNextTurnDis(distance);
        }
        // The off-route state comes from the last updateNextRoadName call on the primary item.
        if (!primaryItem.isOffRoute() && secondaryItem != null) {
            secondaryItem.updateNextTurnDis(distance);
        }
    }

    @Override
    public void updatePedestrianOffRoute() {
        if (primaryItem != null) {
            primaryItem.updatePedestrianOffRoute();
        }
    }

    /**
     * The view pager adapter for maneuver pager
     */
    private class ManeuverPagerAdapter extends PagerAdapter {

        /**
         * Pages are exactly the entries of items, so the count changes only when
         * updateManeuverList rebuilds the list.
         */
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(final View arg0, final Object arg1) {
            // Each page object is the item view itself, so identity is enough to match them.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            NextManeuverItem item;
                // A page past the end of items gets a new non-look-ahead item, which is appended
                // so a later call for that page reuses it.
                if (position >= items.size()) {
                    item =
                            new NextManeuverItem(NextManeuverWidget2.this.getContext(), position,
                                    false);
                    items.add(item);
                } else {
                    item = items.get(position);
                }

            // Width and height -1 are MATCH_PARENT, so each item fills the pager.
            container.addView(item, -1, -1);

            return item;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            // The item is only detached; it stays in items and is added again if the page is
            // rebuilt.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }
    }

    /**
     * One pager page: the inflated maneuver header plus the last values written to it, which are
     * kept in fields so buildViews can rebuild the views on a configuration change and show the
     * same data again.
     */
    private class NextManeuverItem extends FrameLayout {

        private TextView destinationText;
        private View exitNumberLayout;
        private TextView exitNumberText;
        private TextView distanceText;
        private TurnView turnView;
        private TextView firstNameText;
        private TextView secondNameText;
        private TextView routeNameText;
        private ImageView audioToggle;
        private LinearLayout normalLayout;
        private LinearLayout destinationLayout;

        /**
         * List index of the maneuver a look-ahead item shows; also used by the click handler to
         * look up the touched maneuver.
         */
        private int index;
        private String exitNumber;
        private String nextTurnText;
        private ManeuverCode maneuverCode;
        private double distance;
        String primaryStreet;
        String secondaryStreet;
        private Maneuver maneuver;
        /**
         * True for look-ahead pages, which use the look-ahead colors, get no audio toggle and fill
         * themselves from the list; false for the primary item.
         */
        private boolean lookAhead;
        private boolean offRoute;
        /**
         * Held so the pre-draw listener is only added once, even though buildViews runs again on
         * every configuration change.
         */
        private ViewTreeObserver.OnPreDrawListener muteListener;

        public NextManeuverItem(final Context context, final int index, final boolean lookAhead) {
            super(context);
            this.index = index;
            this.lookAhead = lookAhead;
            // Views are built right away, so a look-ahead item shows its maneuver as soon as it is
            // created if a list is available.
            this.buildViews(false);
        }
        
        /**
         * Redraws every part from the stored fields, used after the views were inflated again.
         */
        private void refreshAll() {
            refreshExitNumber();
            refreshRoadNames();
            refreshDistance();
            refreshNextTurn();
        }

        private void refreshExitNumber() {
            if (StringUtil2.isEmpty(exitNumber)) {
                exitNumberLayout.setVisibility(View.GONE);
            } else {
                exitNumberLayout.setVisibility(View.VISIBLE);
                // The number is shown after a leading space; an empty or null number hides the
                // whole exit block.
                exitNumberText.setText(" " + exitNumber);
            }
        }

        /**
         * Sets a public field of the view's layout params by name, e.g. "height"; if the field is
         * not found or cannot be set, the exception is caught and the params keep their old value.
         */
        private void setLayoutParamField(final View view, final int value, final String fieldName) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            try {
                Field field = layoutParams.getClass().getField(fieldName);
                field.set(layoutParams, value);
            } catch (Exception e) {

            }
        }

        private void refreshNextTurn() {
            // Look-ahead pages always use the look-ahead color; the primary item picks
            // destination, origin or the normal color from the current maneuver code.
            if (lookAhead) {
                turnView.setNextTurnColor(getResources().getColor(
                        R.color.com_evridor_navui_fontcolor_look_ahead));
            } else {
                if (maneuverCode == ManeuverCode.DESTINATION_STRAIGHT_AHEAD
                        || maneuverCode == ManeuverCode.DESTINATION_RIGHT
                        || maneuverCode == ManeuverCode.DESTINATION_LEFT) {
                    turnView.setNextTurnColor(getResources().getColor(
                            R.color.com_evridor_navuii_widget_maneuver_destination));
                } else if (maneuverCode == ManeuverCode.ORIGIN) {
                    turnView.setNextTurnColor(getResources().getColor(
                            R.color.com_evridor_navui_widget_maneuver_origin));
                } else {
                    turnView.setNextTurnColor(getResources().getColor(
                            R.color.com_evridor_navui_maneuver_nextturn));
                }
            }
            turnView.setNextTurn(nextTurnText);
        }

        private void refreshDistance() {
            // Formats the stored distance for the units chosen in the presenter's preferences; the
            // presenter must already be set.
            final String distanceBasedOnPreference =
                    Utilities.getDistanceByPreference(getContext(), presenter.getNavuiContext()
                            .getPreference(), this.distance);
            distanceText.setText(distanceBasedOnPreference);
        }

        private void updateDestinationLine(final Place destination,
                final ManeuverCode maneuverCode) {
            // Deferred to the next pre-draw, when destinationText has been measured and has a
            // width; the listener removes itself first so it runs only once per call.
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    String destinationString =
                            TripUtils.getDestinationLineString(getContext(), destination,
                                    maneuverCode);
                    // Determine if the destination string should be shortened.
                    int destinationWidth =
                            UiUtilities.getTextWidth(destinationText, destinationString);
                    int widgetWidth =
                            destinationText.getWidth() - destinationText.getPaddingLeft()
                            - destinationText.getPaddingRight();
                    // If the full line does not fit, e.g. text 420 px wide in a 400 px view with
                    // 16 px padding on each side (368 px free), the destination name is replaced
                    // by the short generic string.
                    if (destinationWidth >= widgetWidth) {
                        // Shorten destination string.
                        String destinationStringShort =
                                getResources().getString(
                                        R.string.com_evridor_navui_destination);
                        destinationString =
                                TripUtils.getDestinationLineString(getContext(),
                                        destinationStringShort, maneuverCode);
                    }

                    // Update destination line.
                    setTextOrHide(destinationString, destinationText);

                    // Returning true lets this frame draw.
                    return true;
                }
            });
        }

        private void setTextOrHide(final String string, final TextView textView) {
            // An empty or null string clears and hides the view, so no blank row is left in the
            // layout.
            if (StringUtil2.isEmpty(string)) {
                textView.setText("");
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(string);
                textView.setVisibility(View.VISIBLE);
            }
        }

        private void refreshRoadNames() {
            // Defaults used in the off-route case, where the primary street ends up in
            // routeNameText.
            String routeName = primaryStreet;
            TextView routeNameTextView = secondNameText;
            // Three layouts: destination maneuvers show the destination line and its street, off
            // route shows a head-toward header with the street, and otherwise both street names
            // are shown.
            if (maneuverCode == ManeuverCode.DESTINATION_STRAIGHT_AHEAD
                    || maneuverCode == ManeuverCode.DESTINATION_RIGHT
                    || maneuverCode == ManeuverCode.DESTINATION_LEFT) {
                normalLayout.setVisibility(View.GONE);
                destinationLayout.setVisibility(View.VISIBLE);

                final Place destination =
                        presenter.getNavuiContext().getDestination();

                updateDestinationLine(destination, maneuverCode);

                // Without a location, routeNameText keeps whatever it showed before.
                if (destination.getLocation() == null) {
                    return;
                }

                routeName =
                        LocationUtils
                        .formatLocationStreetInfo(destination.getLocation());
                routeNameTextView = routeNameText;
            } else {
                if (!offRoute) {
                    destinationLayout.setVisibility(View.GONE);
                    normalLayout.setVisibility(View.VISIBLE);

                    setTextOrHide(primaryStreet, firstNameText);
                    routeName = secondaryStreet;
                    routeNameTextView = secondNameText;
                } else {
                    normalLayout.setVisibility(View.GONE);
                    destinationLayout.setVisibility(View.VISIBLE);
                    destinationText.setText(getResources().getString(
                            R.string.com_evridor_navui_head_toward));
                    routeNameTextView = routeNameText;
                }
            }

            // Writes the chosen street to the chosen view, hiding that view when the street is
            // empty.
            setTextOrHide(routeName, routeNameTextView);
        }

        /**
         * Fills a look-ahead item from a list entry, mapping the maneuver's command to a
         * ManeuverCode; updateNextRoadName runs after updateNextTurn with the same code, so both
         * parts agree.
         */
        private void updateFromManeuver(final Maneuver maneuver) {
            if (maneuver != null) {
                updateManeuverExitNumber(maneuver.getExitNumber());
                updateNextTurn(maneuver.getRoutingTTF(),
                        Maneuver.maneuverMap.get(maneuver.getCommand()));
                updateNextTurnDis(maneuver.getDistance());
                updateNextRoadName(maneuver.getPrimaryStreet(),
                        maneuver.getSecondaryStreet(),
                        Maneuver.maneuverMap.get(maneuver.getCommand()),
                        offRoute);
            }
        }

        /**
         * Inflates the layout again and looks up every view, so all view fields point at the new
         * views; isRebuild is true only from onConfigurationChanged.
         */
        private void buildViews(final boolean isRebuild) {
            final Context context = getContext();
            this.removeAllViews();
            final View view =
                    LayoutInflater.from(context).inflate(R.layout.com_evridor_navui_widget_nextmaneuver_1,
                            null);
            this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            final float padding = this.getContext().getResources().
                    getDimension(R.dimen.com_evridor_navui_nextmaneuver_padding);

            normalLayout =
                    (LinearLayout) findViewById(R.id.com_evridor_navui_widget_nextmaneuver_normal);
            destinationLayout =
                    (LinearLayout) findViewById(R.id.com_evridor_navui_widget_nextmaneuver_destination);
            destinationText =
                    (TextView) findViewById(R.id.com_evridor_navui_destination_header_destination_name);
            routeNameText =
                    (TextView) findViewById(R.id.com_evridor_navui_offroute_header_routename);
            distanceText =
                    (TextView) findViewById(R.id.com_evridor_navui_widget_nextmaneuver_nextturn_distance);
            turnView =
                    (TurnView) findViewById(R.id.com_evridor_navui_widget_nextmaneuver_nextturn);
            firstNameText =
                    (TextView) findViewById(R.id.com_evridor_navui_widget_nextmaneuver_firstname);
            secondNameText =
                    (TextView) findViewById(R.id.com_evridor_navui_widget_nextmaneuver_secondname);
            exitNumberText =
                    (TextView) findViewById(R.id.com_evridor_navui_widget_nextmaneuver_exitnumber);
            exitNumberLayout =
                    (View) findViewById(R.id.com_evridor_navui_widget_nextmaneuver_exitnumber_layout);
            audioToggle =
                    (ImageView) findViewById(R.id.com_evridor_navui_widget_nextmaneuver_audio_toggle);
            // Hidden until the mute pre-draw listener finds the navigation muted.
            audioToggle.setVisibility(View.INVISIBLE);

            // Set background
            view.setBackgroundColor(
                    getResources().getColor(
                            R.color.com_evridor_navui_fontcolor_maneuver_background));

            view.setSoundEffectsEnabled(false);

            // A tap passes -1 while nothing is selected, so the presenter treats it as the current
            // maneuver; otherwise it passes the id of this item's maneuver.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {

                    final ManeuverList maneuverList = getManeuverList();
                    if (maneuverList != null) {
                        final Maneuver maneuver =
                                maneuverList.getManeuver(index);
                        if (maneuver != null) {
                            // -1 means select current maneuver,
                            // otherwise the id of the touched maneuver
                            presenter.headerIsTouched(mSelectedManeuverId != -1 ? maneuver
                                    .getManeuverID()
                                    : -1);
                        }
                    }
                }
            });

            // Only the primary item gets the mute button and the mute check.
            if (!lookAhead) {
                audioToggle.setSoundEffectsEnabled(false);
                audioToggle.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        presenter.toggleMute();
                        // The icon is chosen from the muted state after toggling, so it shows the
                        // new state.
                        audioToggle
                                .setImageResource(presenter.getNavuiContext().isMuted() ? R.drawable.com_evridor_navui_nextmaneuver_audio_off
                                        : R.drawable.com_evridor_navui_nextmaneuver_audio_on);
                    }
                });

                // check mute tts every time
                if (muteListener == null) {
                // Checked on every pre-draw so the icon follows mute changes made elsewhere; it
                // shows only while muted and returns true so drawing goes on.
                getViewTreeObserver().addOnPreDrawListener(
                        muteListener = new ViewTreeObserver.OnPreDrawListener() {

                            @Override
                            public boolean onPreDraw() {
                                if (presenter.getNavuiContext().isMuted()) {
                                    audioToggle.setVisibility(View.VISIBLE);
                                    audioToggle
                                            .setImageResource(R.drawable.com_evridor_navui_header_icon_mute);
                                } else {
                                    audioToggle.setVisibility(View.INVISIBLE);
                                }
                                return true;
                            }
                        });
                }

                // On a rebuild the new views are empty, so the stored values are drawn again; on
                // first build the presenter may not be set yet.
                if (isRebuild && presenter != null) {
                    refreshAll();
                }

            } else {
                audioToggle.setVisibility(View.INVISIBLE);

                // Look-ahead pages get their own background color, replacing the one set above.
                view.setBackgroundColor(Color.parseColor("#595A5D"));

                // Update views
                destinationText.setTextColor(getResources().getColor(
                        R.color.com_evridor_navui_fontcolor_look_ahead));
                routeNameText.setTextColor(getResources().getColor(
                        R.color.com_evridor_navui_fontcolor_look_ahead));
                distanceText.setTextColor(getResources().getColor(
                        R.color.com_evridor_navui_fontcolor_look_ahead));
                firstNameText.setTextColor(getResources().getColor(
                        R.color.com_evridor_navui_fontcolor_look_ahead));
                secondNameText.setTextColor(getResources().getColor(
                        R.color.com_evridor_navui_fontcolor_look_ahead));
                exitNumberText.setTextColor(getResources().getColor(
                        R.color.com_evridor_navui_fontcolor_look_ahead));

                TextView exitTextView =
                        (TextView) view
                        .findViewById(R.id.com_evridor_navui_widget_nextmaneuver_exit);
                // The exit label may be absent from the inflated layout, so it is only colored
                // when found.
                if (exitTextView != null) {
                    exitTextView.setTextColor(getResources().getColor(
                            R.color.com_evridor_navui_fontcolor_look_ahead));
                }

                final ManeuverList maneuverList = getManeuverList();
                // With no list yet the page keeps the empty layout; updateManeuverList later
                // creates new items that fill themselves.
                if (maneuverList == null) {
                    return;
                }
                updateFromManeuver(maneuverList.getManeuver(index));
            }
        }

        public boolean isOffRoute() {
            return this.offRoute;
        }

        @Override
        public void onConfigurationChanged(final Configuration newConfig) {
            super.onConfigurationChanged(newConfig);

            // Views are rebuilt so the resources of the new configuration apply.
            buildViews(true);

            // Update views manually since the configuration is ready.
            if (getLayoutParams() == null) {
                return;
            }
            getLayoutParams().height = getResources().getDimensionPixelSize(
                    R.dimen.com_evridor_navui_nextmaneuver_nextturn_layout_height);
        }

        /**
         * Clears the exit number, sets the distance to 0 and hides the name rows; the turn text
         * and the stored street names are kept.
         */
        public void reset() {
        	turnView.setNextTurnColor(getResources().getColor(
                    R.color.com_evridor_navui_maneuver_nextturn));
        	updateManeuverExitNumber(null);
            updateNextTurnDis(0);
            
            routeNameText.setVisibility(View.GONE);
            firstNameText.setVisibility(View.GONE);
            secondNameText.setVisibility(View.GONE);
        }

        public void updateManeuverExitNumber(final String exitNumber) {
            this.exitNumber = exitNumber;
            refreshExitNumber();
        }

        public void updateNextRoadName(final String primaryStreet, final String secondaryStreet,
                final ManeuverCode maneuverCode, final boolean offRoute) {
            this.primaryStreet = primaryStreet;
            this.secondaryStreet = secondaryStreet;
            // Also used by refreshNextTurn, so the code from the later of this and updateNextTurn
            // decides the turn color.
            this.maneuverCode = maneuverCode;
            // isOffRoute reports this value, which the widget reads before mirroring distance and
            // exit number into the first look-ahead item.
            this.offRoute = offRoute;

            refreshRoadNames();
        }

        public void updateNextTurn(final String nextTurnText, final ManeuverCode maneuverCode) {
            this.nextTurnText = nextTurnText;
            this.maneuverCode = maneuverCode;

            refreshNextTurn();
        }

        public void updateNextTurnDis(final double distance) {
            this.distance = distance;

            refreshDistance();
        }

        /**
         * Shows the head-toward header with the highlighted-route text; the offRoute flag and
         * stored streets are not changed, so the next updateNextRoadName redraws the names from
         * them.
         */
        public void updatePedestrianOffRoute() {
            normalLayout.setVisibility(View.GONE);
            destinationLayout.setVisibility(View.VISIBLE);
            destinationText.setText(getResources().getString(
                    R.string.com_evridor_navui_head_toward));
            setTextOrHide(
                    getResources().getString(R.string.com_evridor_navui_highlighted_route),
                    routeNameText);
        }
    }
}
