/*
 * Shows the remaining route as an expandable list: a presenter feeds in maneuver lists and
 * distance updates, updateManeuvers turns the maneuvers after the current one into ManeuverGroup
 * rows, and ManeuverListAdapter inflates and binds one row per group. A maneuver with traffic
 * events gets an extra traffic row just before it. That row draws the first event itself, and the
 * remaining events are its expandable children. setNavigationListPresenter must run before a
 * maneuver list arrives, because the click handling, the destination lookup and the distance
 * formatting all go through the presenter and the preferences set there. The groups list is the
 * shared state: each rebuild replaces it, the adapter reads it, and notifyDataSetChanged redraws
 * the list.
 */
package com.evridor.navigation.widget.view.navigationlist2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evridor.common.data.Maneuver;
import com.evridor.common.data.ManeuverList;
import com.evridor.common.data.Place;
import com.evridor.common.data.TrafficEvent;
import com.evridor.common.util.LocationUtils;
import com.evridor.common.util.Logt;
import evridor.sdk.StringUtil2;
import com.evridor.navigation.Preferences;
import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.utils.ManeuverListView2;
import com.evridor.navigation.widget.view.utils.ScrollExpandableListView;
import com.evridor.navigation.widget.view.utils.TurnView;
import com.evridor.navigation.widget.view.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavigationListWidget2 extends ManeuverListView2 implements NavigationListPresenter2.NavigationListView {

    private static final String TAG = "NavigationListWidget2";

    /**
     * Destination names of this length or longer are replaced by the generic destination label in
     * buildDestinationText, so a 25-character name is kept and a 26-character one is not.
     */
    private static final int    MAX_NAME_LENGTH = 26;

    private Preferences preferences;
    /**
     * Last reported top-edge state. It starts false, so the first scroll event at offset 0 reports
     * true to the presenter, and after that a report is sent only when the state flips.
     */
    private boolean scrolledToTop;
    private NavigationListPresenter2 navigationListPresenter;
    /**
     * Rows of the list in display order, replaced by a new list on each updateManeuvers call. It
     * is null until the first rebuild, which getGroupCount and updateDistance check for.
     */
    private List<ManeuverGroup> groups;
    /**
     * Last non-null list passed to updateManeuvers; a null list leaves the earlier one in place.
     */
    private ManeuverList maneuverList;
    /**
     * Destination read by ManeuverDetails while groups are built, so it must be set before any
     * destination maneuver is turned into a group.
     */
    private Place destinationPlace;
    /**
     * Whether the presenter reported a valid current road name. It is read only when the next
     * rebuild decides whether maneuver 0 gets a row.
     */
    private boolean hasCurrentRoadName = false;

    public NavigationListWidget2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public NavigationListWidget2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NavigationListWidget2(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // getGroupCount returns 0 while groups is null, so the adapter can be installed before any
        // maneuvers arrive.
        setAdapter(new ManeuverListAdapter(getContext()));

        /** hide the header views */
        findViewById(R.id.com_evridor_navui_widget_maneuver_list_header_flipperview).setVisibility(View.GONE);
        findViewById(R.id.com_evridor_navui_widget_maneuver_list_header_content).setVisibility(View.GONE);
        findViewById(R.id.com_evridor_navui_widget_maneuver_list_header_divider).setVisibility(View.GONE);
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setNavigationListPresenter(NavigationListPresenter2 presenter) {
        this.navigationListPresenter = presenter;

        // Preferences come from the presenter's context, so distances can be formatted as soon as
        // groups are built.
        setPreference(presenter.getNavuiContext().getPreference());
        
        // The listener reports only changes of the at-top state. Scrolling from offset 0 to 12
        // sends false once, further scrolling sends nothing, and returning to 0 sends true.
        setOnScrollChangedListener(new ScrollExpandableListView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int firstVisibleItem, int offset) {
                boolean scrolledToTopEdge = offset == 0;
                if (scrolledToTop != scrolledToTopEdge) {
                    scrolledToTop = scrolledToTopEdge;
                    if (scrolledToTop) {
                        navigationListPresenter.notifyScrolledToTopEdge(true);
                    } else {
                        navigationListPresenter.notifyScrolledToTopEdge(false);
                    }
                }
            }
        });
    }

    @Override
    public void onCurrentRoadNameUpdated(String preNextTurnRoadName, String nextTurnRoadName,
            boolean isValid) {

        // Only stored; the list is not rebuilt here, so the value takes effect at the next
        // onManeuverListUpdated.
        hasCurrentRoadName = isValid;

    }

    @Override
    public void updateNextRoadName(String preNextTurnRoadName, String nextTurnRoadName) {

    }

    @Override
    public void updatePedestrianOffRoute() {

    }

    @Override
    public void onManeuverListUpdated(ManeuverList maneuverList, int currentManeuverIndex) {

        // The listener is replaced on each update. Returning true consumes the click, so tapping a
        // group never expands or collapses it. Traffic groups have no details, so
        // getManeuverByGroupPosition gives null for them and no click is forwarded.
        setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                    long id) {
                Maneuver maneuver = getManeuverByGroupPosition(groupPosition);
                if (maneuver != null) {
                    int maneuverID = maneuver.getManeuverID();
                    navigationListPresenter.itemClick(maneuverID);
                }
                return true;
            }
        });

        // Needs the presenter set earlier; the destination is passed in so destination rows can
        // name the place.
        updateManeuvers(maneuverList, navigationListPresenter.getNavuiContext().getDestination(),
                currentManeuverIndex);
    }

    @Override
    public void onManeuverRemainingDistanceUpdated(double distanceToNextManeuver) {

    }

    @Override
    public void setPreference(Preferences preference) {
        this.preferences = preference;
    }

    @Override
    public void updateDistance(double distanceToNextManeuver) {
        // Nothing to update before the first rebuild or when no rows remain.
        if (groups == null || groups.isEmpty()) {
            return;
        }
        // Only the first maneuver or destination group gets the new distance, skipping a traffic
        // group that may come before it. For groups [traffic, maneuver 3, maneuver 4] the distance
        // lands on maneuver 3. Without preferences, setDistance stores nothing, but the list is
        // still redrawn.
        for (ManeuverGroup maneuverGroup : groups) {
            if (maneuverGroup.getType() == ManeuverGroup.TYPE_MANEUVER
                    || maneuverGroup.getType() == ManeuverGroup.TYPE_DESTINATION) {
                maneuverGroup.getDetails().setDistance(distanceToNextManeuver);
                break;
            }
        }
        ((ManeuverListAdapter) getExpandableListAdapter()).notifyDataSetChanged();
    }

    @Override
    public ManeuverList getCurrentManeuverList() {
        return this.maneuverList;
    }

    @Override
    public Maneuver getManeuverByGroupPosition(int position) {
        // groups.get throws for a position outside the list or while groups is still null. A
        // traffic group has no details and yields null.
        ManeuverGroup group = ((ManeuverListAdapter) getExpandableListAdapter()).getGroup(position);
        if (group.getDetails() != null) {
            return group.getDetails().getManeuver();
        }
        return null;
    }

    /**
     * Rebuilds groups from the maneuvers after currentManeuverIndex, then redraws. For example,
     * with 6 maneuvers, current index 2 and traffic events on maneuver 4, the groups are maneuver
     * 3, traffic 4, maneuver 4 and maneuver 5. A null list leaves no rows.
     */
    public void updateManeuvers(ManeuverList maneuverList, Place destination,
            int currentManeuverIndex) {
        // Set before any group is built, because ManeuverDetails reads destinationPlace while each
        // group is constructed.
        destinationPlace = destination;
        groups = new ArrayList<ManeuverGroup>();
        if (maneuverList != null) {
            for (int i = currentManeuverIndex + 1; i < maneuverList.getNumberOfManeuvers(); i++) {
                Maneuver maneuver = maneuverList.getManeuver(i);
                // has traffic events
                if (maneuver.getTrafficEvents() != null && !maneuver.getTrafficEvents().isEmpty()) {
                    groups.add(new ManeuverGroup(ManeuverGroup.TYPE_TRAFFIC, maneuver));
                }
                // i is 0 only when currentManeuverIndex is below 0. In that case maneuver 0 gets a
                // row only if a valid current road name was reported, though its traffic group
                // above is still added.
                boolean isCurrentManeuver = i == 0;
                if (hasCurrentRoadName || !isCurrentManeuver) {
                    byte maneuverType = ManeuverGroup.TYPE_MANEUVER;
                    Maneuver.ManeuverCode maneuverCode = maneuver.getManeuverCode();
                    // Any of the three destination codes gives the row the destination type, which
                    // selects the destination layouts and the destination sentence built in
                    // ManeuverDetails.
                    if (maneuverCode == Maneuver.ManeuverCode.DESTINATION_LEFT
                            || maneuverCode == Maneuver.ManeuverCode.DESTINATION_RIGHT
                            || maneuverCode == Maneuver.ManeuverCode.DESTINATION_STRAIGHT_AHEAD) {
                        maneuverType = ManeuverGroup.TYPE_DESTINATION;
                    }

                    groups.add(new ManeuverGroup(maneuverType, maneuver));
                }
            }
            // Stored only for a non-null list and returned by getCurrentManeuverList.
            this.maneuverList = maneuverList;
        }
        ((ManeuverListAdapter) getExpandableListAdapter()).notifyDataSetChanged();
    }

    /**
     * Maps groups to list rows: each group is one row, and only traffic groups have children, one
     * per event after the first. Group view types follow the ManeuverGroup types. Maneuver and
     * destination rows further pick a layout variant from their position or from the row count.
     */
    protected class ManeuverListAdapter extends BaseExpandableListAdapter {

        /**
         * Layout variants for maneuver rows, chosen in getGroupView by position. FIRST and SECOND
         * use the item_2 layout; GROUP_TYPE_TRAFFIC falls to the default branch, which uses the
         * item_1 layout.
         */
        private static final byte                  GROUP_TYPE_MANEUVER_FIRST  = 0;
        private static final byte                  GROUP_TYPE_MANEUVER_SECOND = 1;
        private static final byte                  GROUP_TYPE_TRAFFIC         = 2;

        private final LayoutInflater inflater;

        public ManeuverListAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Fills a maneuver or destination row from its ManeuverDetails values; view is the
         * info_item container inside the inflated row. A null group or any other group type is
         * logged and left unbound.
         */
        private void bindGroupView(View view, final int groupPosition) {
            View infoItem = view;
            final ManeuverGroup maneuverGroup = getGroup(groupPosition);

            if (maneuverGroup == null
                    || (maneuverGroup.getType() != ManeuverGroup.TYPE_MANEUVER && maneuverGroup
                            .getType() != ManeuverGroup.TYPE_DESTINATION)) {
                Logt.e(TAG, "Maneuver is null!");
                return;
            }

            final ManeuverDetails maneuver = maneuverGroup.getDetails();
            TextView distanceText = (TextView) infoItem
                    .findViewById(R.id.com_evridor_navui_widget_maneuver_list_distance);
            TurnView turnView = (TurnView) infoItem
                    .findViewById(R.id.com_evridor_navui_widget_maneuver_list_nextturn);
            TextView firstNameText = (TextView) infoItem
                    .findViewById(R.id.com_evridor_navui_widget_maneuver_list_firstname);
            TextView secondNameText = (TextView) infoItem
                    .findViewById(R.id.com_evridor_navui_widget_maneuver_list_secondname);
            View exitNumberLayout = infoItem
                    .findViewById(R.id.com_evridor_navui_widget_maneuver_list_exitnumber_layout);
            TextView exitNumberText = (TextView) infoItem
                    .findViewById(R.id.com_evridor_navui_widget_maneuver_list_exitnumber);

            // Only the distance text is checked; the other views are assumed present whenever it
            // is.
            if (distanceText == null) {
                Logt.e(TAG, "Invalid parent view!");
                return;
            }

            // The distance value is null when no preferences were set, since ManeuverDetails then
            // stores none.
            distanceText.setText((String) maneuver
                    .getValue(ManeuverDetails.DISTANCE_KEY));
            turnView.setNextTurn((String) maneuver
                    .getValue(ManeuverDetails.ROUTING_TTF_KEY));

            String firstName = (String) maneuver
                    .getValue(ManeuverDetails.STREET_KEY);
            // INVISIBLE keeps the first name's space in the row, whereas GONE for the second name
            // and the exit number removes theirs.
            if (StringUtil2.isEmpty(firstName)) {
                firstNameText.setVisibility(View.INVISIBLE);
            } else {
                firstNameText.setVisibility(View.VISIBLE);
                firstNameText.setText(firstName);
            }

            String secondName = (String) maneuver
                    .getValue(ManeuverDetails.DESTINATION_TEXT_KEY);
            if (StringUtil2.isEmpty(secondName)) {
                secondNameText.setVisibility(View.GONE);
            } else {
                secondNameText.setVisibility(View.VISIBLE);
                secondNameText.setText(secondName);
            }

            String exitNumber = (String) maneuver
                    .getValue(ManeuverDetails.ROAD_INFO_KEY);
            if (StringUtil2.isEmpty(exitNumber)) {
                exitNumberLayout.setVisibility(View.GONE);
            } else {
                exitNumberLayout.setVisibility(View.VISIBLE);
                exitNumberText.setText(" " + exitNumber);
            }
        }

        /**
         * Binds one traffic row. It is used both for the head row of a traffic group
         * (childPosition -1, from bindTrafficGroup) and for each expanded child. getChild adds 1
         * to the position, so -1 shows event 0 and child 0 shows event 1. When hasFreeSpace is
         * true, the row shows a summary of the whole group instead of a single event.
         */
        private void bindChildView(final View view, final int groupPosition,
                int childPosition, boolean isLastChild, boolean hasFreeSpace) {
            TrafficEventItem trafficEvent = getChild(groupPosition,
                    childPosition);
            if (trafficEvent == null) {
                Logt.e(TAG, "TrafficEvent is null!");
                return;
            }

            View trafficItemView = view
                    .findViewById(R.id.com_evridor_navui_maneuver_list_traffic_item);
            ImageView icon = (ImageView) view
                    .findViewById(R.id.com_evridor_navui_widget_maneuver_list_traffic_icon);
            TextView text = (TextView) view
                    .findViewById(R.id.com_evridor_navui_widget_maneuver_list_traffic_text);
            View distanceDelay = view
                    .findViewById(R.id.com_evridor_navui_widget_maneuver_list_traffic_delayinfo_container);
            TextView delayTitleText = (TextView) view
                    .findViewById(R.id.com_evridor_navui_widget_maneuver_list_traffic_delay_title);
            TextView delayTimeText = (TextView) view
                    .findViewById(R.id.com_evridor_navui_widget_maneuver_list_traffic_delay_time);
            ImageView arrow = (ImageView) view
                    .findViewById(R.id.com_evridor_navui_widget_maneuver_list_traffic_dropdown);
            if (icon == null) {
                Logt.e(TAG, "Invalid parent view!");
                return;
            }

            // -1 marks the head row drawn in the group itself.
            boolean isHeadItem = childPosition == -1;

            // Hidden first because a reused convertView may still show the arrow from an earlier
            // binding.
            arrow.setVisibility(View.GONE);

            trafficItemView
                    .setBackgroundResource(R.color.com_evridor_navui_traffic_list_color);

            // Collapsed summary: the group's strongest icon, a down arrow that expands the group,
            // the total event count and, if non-zero, the summed delay. For 3 events the text
            // starts with 3, that is 2 children plus the head event.
            if (hasFreeSpace) {
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(getTrafficIconResource(groupPosition));

                arrow.setVisibility(View.VISIBLE);
                arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        expandGroup(groupPosition);
                    }
                });

                text.setText(getChildrenCount(groupPosition) + 1
                        + " "
                        + getResources().getString(
                                R.string.com_evridor_navui_incidents_reported));

                long totalDelay = getTrafficTotalDelay(groupPosition);
                if (totalDelay != 0) {
                    distanceDelay.setVisibility(View.VISIBLE);
                    delayTitleText
                            .setText(R.string.com_evridor_navui_total_delay_colon);

                    delayTimeText
                            .setText(" "
                                    + Utilities.getTimeIntervalFromSecond(
                                            getContext(), totalDelay));
                } else {
                    distanceDelay.setVisibility(View.GONE);
                }

            } else {
                // head view or one child item
                delayTitleText
                        .setText(R.string.com_evridor_navui_delay_colon);
                distanceDelay.setVisibility(View.GONE);

                icon.setVisibility(View.VISIBLE);
                // These casts assume populate stored a boxed Byte for the type, an Integer for the
                // severity and a Double for the delay.
                byte trafficType = (Byte) trafficEvent
                        .getValue(TrafficEventItem.TYPE_KEY);
                int severity = (Integer) trafficEvent
                        .getValue(TrafficEventItem.SEVERITY_KEY);
                int resId = R.drawable.com_evridor_navui_icon_trafficlist_yellow;
                if (trafficType == TrafficEvent.TYPE_CONGESTION) {
                    // Congestion colours by severity: 0 yellow, 1 orange, 2 or more red.
                    switch (severity) {
                    case 0:
                        resId = R.drawable.com_evridor_navui_icon_trafficlist_yellow;
                        break;
                    case 1:
                        resId = R.drawable.com_evridor_navui_icon_trafficlist_orange;
                        break;
                    default:
                        resId = R.drawable.com_evridor_navui_icon_trafficlist_red;
                        break;
                    }
                    icon.setImageResource(resId);

                    distanceDelay.setVisibility(View.VISIBLE);
                    delayTimeText
                            .setText(" "
                                    + Utilities
                                            .getTimeIntervalFromSecond(
                                                    getContext(),
                                                    ((Double) trafficEvent
                                                            .getValue(TrafficEventItem.DELAY_KEY))
                                                            .longValue()));
                    text.setText(R.string.com_evridor_navui_traffic_congestion_reported);
                } else {
                    // Incident colours run the other way: 1 orange, 2 or 3 yellow, and 0 or any
                    // other value red.
                    switch (severity) {
                    case 1:
                        resId = R.drawable.com_evridor_navui_icon_incident_orange;
                        break;
                    case 2:
                    case 3:
                        resId = R.drawable.com_evridor_navui_icon_incident_yellow;
                        break;
                    default:
                        resId = R.drawable.com_evridor_navui_icon_incident_red;
                        break;
                    }
                    icon.setImageResource(resId);

                    distanceDelay.setVisibility(View.GONE);
                    text.setText((String) trafficEvent
                            .getValue(TrafficEventItem.DESCRIPTION_KEY));
                }

                // Only the last expanded child gets the up arrow, which collapses the group. The
                // head row never gets it, even for a single event where isLastChild is true.
                if (!isHeadItem && isLastChild) {
                    arrow.setImageResource(R.drawable.com_evridor_navui_traffic_dropdown_arrow_up);
                    arrow.setVisibility(View.VISIBLE);
                    arrow.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            collapseGroup(groupPosition);
                        }
                    });
                } else {
                    arrow.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Binds the head row of a traffic group to its first event. With one event, the head is a
         * plain row without an arrow. With more, a collapsed group shows the summary, and an
         * expanded one shows event 0 as a plain row with its children below. isLastChild stays
         * false there, so the head gets no collapse arrow.
         */
        private void bindTrafficGroup(View view, final int groupPosition) {
            ManeuverGroup maneuverGroup = getGroup(groupPosition);
            if (maneuverGroup == null
                    || maneuverGroup.getType() != ManeuverGroup.TYPE_TRAFFIC) {
                Logt.e(TAG, "Traffic is null!");
                return;
            }
            View trafficItemView = view
                    .findViewById(R.id.com_evridor_navui_maneuver_list_traffic_item);
            if (trafficItemView == null) {
                Logt.e(TAG, "Invalid parent view!");
                return;
            }
            List<TrafficEventItem> trafficEvents = maneuverGroup
                    .getTrafficEvents();
            // updateManeuvers creates traffic groups only for non-empty event lists; if the list
            // is empty anyway, the row is left unbound.
            if (trafficEvents != null && !trafficEvents.isEmpty()) {
                boolean isLastChild = true;
                boolean hasFreeSpace = false;
                if (trafficEvents.size() > 1) {
                    isLastChild = false;
                    // hasFreeSpace is true only while the group is collapsed, so once the group
                    // opens the summary gives way to event 0.
                    hasFreeSpace = !isGroupExpanded(groupPosition);
                }
                bindChildView(trafficItemView, groupPosition, -1, isLastChild,
                        hasFreeSpace);
            }
        }

        /**
         * Sums the delays of all events in a traffic group and returns 0 for other groups. The sum
         * is cut to a whole number after each addition, so delays 90.7 and 30.6 give 90 and then
         * 120, not 121.
         */
        private long getTrafficTotalDelay(int groupPosition) {
            ManeuverGroup maneuverGroup = getGroup(groupPosition);
            if (maneuverGroup == null
                    || maneuverGroup.getType() != ManeuverGroup.TYPE_TRAFFIC) {
                return 0;
            }
            if (maneuverGroup.getTrafficEvents() == null) {
                return 0;
            }
            long result = 0;
            for (TrafficEventItem traffic : maneuverGroup.getTrafficEvents()) {
                result = (long) (result + (Double) traffic
                        .getValue(TrafficEventItem.DELAY_KEY));
            }

            return result;
        }

        /**
         * Get resource id for specified traffic group. Get type and severity for
         * each child item in this group. "red" has highest level, "yellow" has
         * lowest level.
         * 
         * @param groupPosition position of the traffic group
         * @return resource ID for traffic icon.
         */
        private int getTrafficIconResource(int groupPosition) {
            // Later orange matches overwrite earlier ones, and the loop stops at the first red
            // match: congestion severity 2 or incident severity 0. Events [congestion 1, incident
            // 1] give the incident orange icon, and [incident 0, congestion 2] give the incident
            // red icon. Congestion severity 0 and incident severities other than 0 and 1 leave the
            // current result unchanged.
            int result = R.drawable.com_evridor_navui_icon_trafficlist_yellow;
            ManeuverGroup maneuverGroup = getGroup(groupPosition);
            if (maneuverGroup == null
                    || maneuverGroup.getType() != ManeuverGroup.TYPE_TRAFFIC) {
                return result;
            }
            if (maneuverGroup.getTrafficEvents() == null) {
                return result;
            }
            for (TrafficEventItem traffic : maneuverGroup.getTrafficEvents()) {
                byte type = (Byte) traffic
                        .getValue(TrafficEventItem.TYPE_KEY);
                int severity = (Integer) traffic
                        .getValue(TrafficEventItem.SEVERITY_KEY);
                if (type == TrafficEvent.TYPE_CONGESTION) {
                    if (severity == 2) {
                        result = R.drawable.com_evridor_navui_icon_trafficlist_red;
                        break;
                    } else if (severity == 1) {
                        result = R.drawable.com_evridor_navui_icon_trafficlist_orange;
                    }
                } else if (severity == 0) {
                    result = R.drawable.com_evridor_navui_icon_incident_red;
                    break;
                } else if (severity == 1) {
                    result = R.drawable.com_evridor_navui_icon_incident_orange;
                }
            }
            return result;
        }

        @Override
        public TrafficEventItem getChild(int groupPosition, int childPosition) {
            // Child positions are shifted by one because event 0 sits in the head row.
            // bindTrafficGroup passes -1 to reach event 0, and an event index past the end gives
            // null through getTrafficEvent.
            return groups.get(groupPosition)
                    .getTrafficEvent(childPosition + 1);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Equal to the index of the event the child shows; ids are not stable, as hasStableIds
            // reports.
            return childPosition + 1;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            // Every child uses the traffic layout, so any reused child view fits. hasFreeSpace is
            // passed as false, so each child shows a single event.
            View view = convertView;
            if (view == null) {
                view = newChildView(isLastChild, parent);
            }
            bindChildView(view, groupPosition, childPosition, isLastChild, false);
            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            List<TrafficEventItem> trafficEvents = groups
                    .get(groupPosition).getTrafficEvents();
            if (trafficEvents == null || trafficEvents.isEmpty()) {
                return 0;
            }
            // The first traffic event is drawn in the group row itself, so only the rest are
            // children. For example, 3 events give 2 children, and children 0 and 1 show events 1
            // and 2. Other groups have no events and so no children.
            return trafficEvents.size() - 1;
        }

        @Override
        public ManeuverGroup getGroup(int groupPosition) {
            // No bounds check here; callers must pass positions below getGroupCount.
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return (groups != null ? groups.size() : 0);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public int getGroupType(int groupPosition) {
            // Returns the ManeuverGroup type (0 to 2). ExpandableListView uses it to hand
            // getGroupView only convertViews made for the same type, so every value returned must
            // be below getGroupTypeCount.
            if (groups == null || groupPosition >= groups.size()) {
                return super.getGroupType(groupPosition);
            }
            return groups.get(groupPosition).getType();
        }

        @Override
        public int getGroupTypeCount() {
            return ManeuverGroup.TYPE_COUNT;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {
            View view = convertView;

            // Picks the maneuver layout variant by position. The first maneuver row uses FIRST,
            // whether at position 0 or at position 1 after a leading traffic group. A maneuver at
            // position 1 after another maneuver uses SECOND, and any later one uses the third
            // layout. For groups [traffic, maneuver, maneuver], positions 1 and 2 get FIRST and
            // the third layout. The value matters only for maneuver groups.
            byte localType = GROUP_TYPE_MANEUVER_FIRST;
            if (groupPosition == 0
                    && groups.get(groupPosition).getType() == ManeuverGroup.TYPE_MANEUVER) {
                localType = GROUP_TYPE_MANEUVER_FIRST;
            } else if (groupPosition == 1
                    && groups.get(0).getType() == ManeuverGroup.TYPE_TRAFFIC) {
                localType = GROUP_TYPE_MANEUVER_FIRST;
            } else if (groupPosition == 1
                    && groups.get(groupPosition).getType() == ManeuverGroup.TYPE_MANEUVER) {
                localType = GROUP_TYPE_MANEUVER_SECOND;
            } else {
                localType = GROUP_TYPE_TRAFFIC;
            }

            switch (getGroupType(groupPosition)) {
            case ManeuverGroup.TYPE_MANEUVER:
                // A fresh view is inflated and tagged under its variant's key, so a later reused
                // view can be checked for the same variant.
                if (view == null) {
                    HolderView holderView = null;
                    switch (localType) {
                    case GROUP_TYPE_MANEUVER_FIRST:
                        holderView = new ManeuverHolderView1();
                        view = inflater
                                .inflate(
                                        R.layout.com_evridor_navui_widget_maneuver_list_item_2,
                                        parent, false);
                        bindGroupView(view.findViewById(R.id.com_evridor_navui_widget_maneuver_list_info_item),
                                groupPosition);
                        view.setTag(R.id.FIRST_TYPE, holderView);
                        break;

                    case GROUP_TYPE_MANEUVER_SECOND:
                        holderView = new ManeuverHolderView2();
                        view = inflater
                                .inflate(
                                        R.layout.com_evridor_navui_widget_maneuver_list_item_2,
                                        parent, false);
                        bindGroupView(view.findViewById(R.id.com_evridor_navui_widget_maneuver_list_info_item),
                                groupPosition);
                        view.setTag(R.id.SECOND_TYPE, holderView);
                        break;
                    default:
                        holderView = new ManeuverHolderView3();
                        view = inflater
                                .inflate(
                                        R.layout.com_evridor_navui_widget_maneuver_list_item_1,
                                        parent, false);
                        bindGroupView(view.findViewById(R.id.com_evridor_navui_widget_maneuver_list_info_item),
                                groupPosition);
                        view.setTag(R.id.THIRD_TYPE, holderView);
                        break;
                    }
                } else {
                    // A reused maneuver view may come from another variant. It is rebound only if
                    // it carries this variant's tag; otherwise a new view is inflated. The holder
                    // only marks the variant, and bindGroupView looks up the views by id each
                    // time.
                    HolderView holderView = null;
                    switch (localType) {
                    case GROUP_TYPE_MANEUVER_FIRST:
                        if (view.getTag(R.id.FIRST_TYPE) != null) {
                            holderView = (ManeuverHolderView1) view
                                    .getTag(R.id.FIRST_TYPE);
                            bindGroupView(view.findViewById(R.id.com_evridor_navui_widget_maneuver_list_info_item),
                                    groupPosition);
                        } else {
                            holderView = new ManeuverHolderView1();
                            view = inflater
                                    .inflate(
                                            R.layout.com_evridor_navui_widget_maneuver_list_item_2,
                                            parent, false);
                            bindGroupView(view.findViewById(R.id.com_evridor_navui_widget_maneuver_list_info_item),
                                    groupPosition);
                            view.setTag(R.id.FIRST_TYPE, holderView);
                        }
                        break;
                    case GROUP_TYPE_MANEUVER_SECOND:
                        if (view.getTag(R.id.SECOND_TYPE) != null) {
                            holderView = (ManeuverHolderView2) view
                                    .getTag(R.id.SECOND_TYPE);
                            bindGroupView(view.findViewById(R.id.com_evridor_navui_widget_maneuver_list_info_item),
                                    groupPosition);
                        } else {
                            holderView = new ManeuverHolderView2();
                            view = inflater
                                    .inflate(
                                            R.layout.com_evridor_navui_widget_maneuver_list_item_2,
                                            parent, false);
                            bindGroupView(view.findViewById(R.id.com_evridor_navui_widget_maneuver_list_info_item),
                                    groupPosition);
                            view.setTag(R.id.SECOND_TYPE, holderView);
                        }
                        break;
                    default:
                        if (view.getTag(R.id.THIRD_TYPE) != null) {
                            holderView = (ManeuverHolderView3) view
                                    .getTag(R.id.THIRD_TYPE);
                            bindGroupView(view.findViewById(R.id.com_evridor_navui_widget_maneuver_list_info_item),
                                    groupPosition);
                        } else {
                            holderView = new ManeuverHolderView3();
                            view = inflater
                                    .inflate(
                                            R.layout.com_evridor_navui_widget_maneuver_list_item_1,
                                            parent, false);
                            bindGroupView(view.findViewById(R.id.com_evridor_navui_widget_maneuver_list_info_item),
                                    groupPosition);
                            view.setTag(R.id.THIRD_TYPE, holderView);
                        }
                        break;
                    }
                }

                break;
            case ManeuverGroup.TYPE_TRAFFIC:
                // Traffic rows have a single layout, so a reused traffic view is simply rebound.
                if (view == null) {
                    view = inflater
                            .inflate(
                                    R.layout.com_evridor_navui_widget_maneuver_list_item_traffic,
                                    parent, false);
                    bindTrafficGroup(
                            view.findViewById(R.id.com_evridor_navui_maneuver_list_traffic_item),
                            groupPosition);
                } else {
                    bindTrafficGroup(
                            view.findViewById(R.id.com_evridor_navui_maneuver_list_traffic_item),
                            groupPosition);
                }
                break;
            case ManeuverGroup.TYPE_DESTINATION:
                // The destination layout depends on the number of rows, traffic rows included. One
                // or two rows give the destination_2 layout, under the first or second tag, and
                // three or more give the destination_1 layout. A reused view is rebound only if
                // its tag matches the count; otherwise a new one is inflated.
                int count = getGroupCount();
                if (view == null) {
                    if (count == 1) {
                        DestinationHolderView1 holderView = new DestinationHolderView1();
                        view = inflater
                                .inflate(
                                        R.layout.com_evridor_navui_widget_maneuver_list_item_destination_2,
                                        parent, false);
                        bindGroupView(view.findViewById(R.id.com_evridor_navui_widget_maneuver_list_info_item),
                                groupPosition);
                        view.setTag(R.id.FIRST_TYPE, holderView);
                    } else if (count == 2) {
                        DestinationHolderView2 holderView = new DestinationHolderView2();
                        view = inflater
                                .inflate(
                                        R.layout.com_evridor_navui_widget_maneuver_list_item_destination_2,
                                        parent, false);
                        bindGroupView(view.findViewById(R.id.com_evridor_navui_widget_maneuver_list_info_item),
                                groupPosition);
                        view.setTag(R.id.SECOND_TYPE, holderView);
                    } else {
                        DestinationHolderView3 holderView = new DestinationHolderView3();
                        view = inflater
                                .inflate(
                                        R.layout.com_evridor_navui_widget_maneuver_list_item_destination_1,
                                        parent, false);
                        bindGroupView(view.findViewById(R.id.com_evridor_navui_widget_maneuver_list_info_item),
                                groupPosition);
                        view.setTag(R.id.THIRD_TYPE, holderView);
                    }
                } else {
                    if (count == 1) {
                        if (view.getTag(R.id.FIRST_TYPE) != null) {
                            DestinationHolderView1 holderView = (DestinationHolderView1) view
                                    .getTag(R.id.FIRST_TYPE);
                            bindGroupView(
                                    view.findViewById(R.id.com_evridor_navui_widget_maneuver_list_info_item),
                                    groupPosition);
                        } else {
                            DestinationHolderView1 holderView = new DestinationHolderView1();
                            view = inflater
                                    .inflate(
                                            R.layout.com_evridor_navui_widget_maneuver_list_item_destination_2,
                                            parent, false);
                            bindGroupView(
                                    view.findViewById(R.id.com_evridor_navui_widget_maneuver_list_info_item),
                                    groupPosition);
                            view.setTag(R.id.FIRST_TYPE, holderView);
                        }
                    } else if (count == 2) {
                        if (view.getTag(R.id.SECOND_TYPE) != null) {
                            DestinationHolderView2 holderView = (DestinationHolderView2) view
                                    .getTag(R.id.SECOND_TYPE);
                            bindGroupView(
                                    view.findViewById(R.id.com_evridor_navui_widget_maneuver_list_info_item),
                                    groupPosition);
                        } else {
                            DestinationHolderView2 holderView = new DestinationHolderView2();
                            view = inflater
                                    .inflate(
                                            R.layout.com_evridor_navui_widget_maneuver_list_item_destination_2,
                                            parent, false);
                            bindGroupView(
                                    view.findViewById(R.id.com_evridor_navui_widget_maneuver_list_info_item),
                                    groupPosition);
                            view.setTag(R.id.SECOND_TYPE, holderView);
                        }
                    } else {
                        if (view.getTag(R.id.THIRD_TYPE) != null) {
                            DestinationHolderView3 holderView = (DestinationHolderView3) view
                                    .getTag(R.id.THIRD_TYPE);
                            bindGroupView(
                                    view.findViewById(R.id.com_evridor_navui_widget_maneuver_list_info_item),
                                    groupPosition);
                        } else {
                            DestinationHolderView3 holderView = new DestinationHolderView3();
                            view = inflater
                                    .inflate(
                                            R.layout.com_evridor_navui_widget_maneuver_list_item_destination_1,
                                            parent, false);
                            bindGroupView(
                                    view.findViewById(R.id.com_evridor_navui_widget_maneuver_list_info_item),
                                    groupPosition);
                            view.setTag(R.id.THIRD_TYPE, holderView);
                        }
                    }
                }
                break;
            default:
                // A type outside the three group types gets no view.
                return null;
            }
            return view;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are never selectable; expanding and collapsing happen through the arrow
            // listeners set in bindChildView.
            return false;
        }

        /**
         * Counts expandable children across traffic groups: a group with 3 events adds 2, because
         * the first event is in the head row.
         */
        public int getTotalChildCount() {
            int size = getGroupCount();
            int count = 0;
            for (int i = 0; i < size; i++) {
                if (getGroup(i).getType() == ManeuverGroup.TYPE_TRAFFIC) {
                    count += getChildrenCount(i);
                }
            }
            return count;
        }

        /**
         * Children share the traffic group layout. isLastChild does not change the layout;
         * bindChildView sets the arrow instead.
         */
        public View newChildView(boolean isLastChild, ViewGroup parent) {
            return inflater
                    .inflate(
                            R.layout.com_evridor_navui_widget_maneuver_list_item_traffic,
                            parent, false);
        }
    }

    /**
     * Copy of a TrafficEvent's type, delay, description and severity, held in a map keyed by the
     * constants below and read back by the adapter with casts. The no-argument constructor leaves
     * the map empty, so getValue then returns null for each key; update overwrites all four keys.
     */
    private class TrafficEventItem {
        private static final int                  TYPE_KEY            = 0;
        private static final int                  DESCRIPTION_KEY     = 1;
        private static final int                  DELAY_KEY           = 2;
        private static final int                  SEVERITY_KEY        = 3;

        private final Map<Integer, Object> values = new HashMap<Integer, Object>();

        public TrafficEventItem() {
        }

        public TrafficEventItem(TrafficEvent trafficEvent) {
            populate(trafficEvent);
        }

        private void populate(TrafficEvent trafficEvent) {
            values.put(TYPE_KEY, trafficEvent.getType());
            values.put(DELAY_KEY, trafficEvent.getDelay());
            values.put(DESCRIPTION_KEY, trafficEvent.getDescription());
            values.put(SEVERITY_KEY, trafficEvent.getSeverity());
        }

        public void update(TrafficEvent trafficEvent) {
            populate(trafficEvent);
        }

        public Object getValue(int key) {
            return values.get(key);
        }
    }

    /**
     * Display values of one maneuver, keyed by the constants below and read by bindGroupView.
     * Destination maneuvers replace the street and secondary text with a destination sentence and
     * an address. The widget's destinationPlace is read when the values are built, so a later
     * change affects only details built afterwards.
     */
    private class ManeuverDetails {
        private static final int                  DISTANCE_KEY        = 0;
        private static final int                  ROUTING_TTF_KEY     = 1;
        private static final int                  STREET_KEY          = 2;
        private static final int                  DESTINATION_TEXT_KEY= 3;
        private static final int                  ROAD_INFO_KEY       = 4;

        private final Map<Integer, Object> values              = new HashMap<Integer, Object>();

        private Maneuver                    maneuver;

        public ManeuverDetails() {
        }

        public ManeuverDetails(Maneuver maneuver) {
            setManeuver(maneuver);
        }

        /**
         * Uses the street form of the destination location, falls back to the full formatted
         * location when that is empty, and returns an empty string when there is no location.
         * destinationPlace itself must be non-null here.
         */
        private String buildLocationSubtitle() {
            if (destinationPlace.getLocation() != null) {
                String address = LocationUtils
                        .formatLocationStreetInfo(destinationPlace.getLocation());
                if (StringUtil2.isEmpty(address)) {
                    address = LocationUtils.formatLocation(
                            destinationPlace.getLocation(), true);
                }
                return address;
            }
            return "";
        }

        private void setManeuver(Maneuver maneuver) {

            this.maneuver = maneuver;

            // Without preferences, the distance is left unset. setDistance follows the same
            // rule.
            if (preferences != null) {
                values.put(DISTANCE_KEY, Utilities.getDistanceByPreference(getContext(), preferences,
                        maneuver.getDistance()));
            }
            values.put(ROUTING_TTF_KEY, maneuver.getRoutingTTF());
            values.put(STREET_KEY, maneuver.getPrimaryStreet());
            values.put(DESTINATION_TEXT_KEY, maneuver.getSecondaryStreet());
            values.put(ROAD_INFO_KEY, maneuver.getExitNumber());

            // The destination codes overwrite the street and secondary text stored above. The
            // three branches differ only in the position string appended to the name.
            Maneuver.ManeuverCode maneuverCode = maneuver.getManeuverCode();
            if (maneuverCode == Maneuver.ManeuverCode.DESTINATION_LEFT) {
                values.put(
                        STREET_KEY,
                        buildDestinationText(R.string.com_evridor_navui_is_ontheleft));
                values.put(DESTINATION_TEXT_KEY, buildLocationSubtitle());
            }
            if (maneuverCode == Maneuver.ManeuverCode.DESTINATION_RIGHT) {
                values.put(
                        STREET_KEY,
                        buildDestinationText(R.string.com_evridor_navui_is_ontheright));
                values.put(DESTINATION_TEXT_KEY, buildLocationSubtitle());
            }
            if (maneuverCode == Maneuver.ManeuverCode.DESTINATION_STRAIGHT_AHEAD) {
                values.put(
                        STREET_KEY,
                        buildDestinationText(R.string.com_evridor_navui_is_ahead));
                values.put(DESTINATION_TEXT_KEY, buildLocationSubtitle());
            }
        }

        /**
         * Joins the destination name, a space and the position string for key. An empty name, or
         * one of 26 characters or more, falls back to the generic destination label.
         */
        private String buildDestinationText(int key) {
            StringBuffer text = new StringBuffer();
            String destinationName = destinationPlace.getName();
            if (StringUtil2.isEmpty(destinationName)
                    || destinationName.length() >= MAX_NAME_LENGTH) {
                destinationName = getResources().getString(
                        R.string.com_evridor_navui_destination);
            }
            text.append(destinationName).append(" ")
                    .append(getResources().getString(key));
            return text.toString();
        }

        public Maneuver getManeuver() {
            return maneuver;
        }

        /**
         * Recomputes every value from the maneuver, including the distance and the destination
         * text.
         */
        public void refresh(Maneuver maneuver) {
            setManeuver(maneuver);
        }

        public Object getValue(int key) {
            return values.get(key);
        }

        /**
         * Formats the raw distance with the current preferences; updateDistance calls this only
         * for the next maneuver or destination row.
         */
        public void setDistance(double distance) {
            if (preferences != null) {
                values.put(DISTANCE_KEY,
                        Utilities.getDistanceByPreference(getContext(), preferences, distance));
            }
        }
    }

    /**
     * One list row. Maneuver and destination groups carry ManeuverDetails and an empty event list;
     * traffic groups carry event items copied from the maneuver and no details. The type constants
     * also serve as adapter group view types, so they must stay in the range 0 to TYPE_COUNT - 1.
     */
    private class ManeuverGroup {
        private static final byte TYPE_MANEUVER = 0x00;
        private static final byte TYPE_TRAFFIC  = 0x01;
        private static final byte TYPE_DESTINATION = 0x02;

        /**
         * Must equal the number of distinct type values getGroupType can return.
         */
        private static final int TYPE_COUNT = 3;

        private byte type = TYPE_MANEUVER;
        private ManeuverDetails details;
        private List<TrafficEventItem> trafficEvents = new ArrayList<TrafficEventItem>();

        public ManeuverGroup(byte type, Maneuver maneuver) {
            this.type = type;

            // Any other type value leaves details null and the event list empty.
            if (this.type == TYPE_MANEUVER || this.type == TYPE_DESTINATION) {
                setDetailsFromManeuver(maneuver);
            } else if (this.type == TYPE_TRAFFIC) {
                loadTrafficEvents(maneuver);
            }
        }

        private void setDetailsFromManeuver(Maneuver maneuver) {
            setDetails(new ManeuverDetails(maneuver));
        }

        private void loadTrafficEvents(Maneuver maneuver) {
            // Cleared first so that a reload replaces earlier items instead of appending to them.
            trafficEvents.clear();
            if (maneuver.getTrafficEvents() != null) {
                for (TrafficEvent te : maneuver.getTrafficEvents()) {
                    trafficEvents.add(new TrafficEventItem(te));
                }
            }
        }

        public void setType(byte type) {
            this.type = type;
        }

        public void setDetails(ManeuverDetails details) {
            this.details = details;
        }

        public void setTrafficEvents(List<TrafficEventItem> trafficEvents) {
            this.trafficEvents = trafficEvents;
        }

        public ManeuverDetails getDetails() {
            return details;
        }

        public List<TrafficEventItem> getTrafficEvents() {
            return trafficEvents;
        }

        public TrafficEventItem getTrafficEvent(int index) {
            // Returns null outside 0 to size - 1 or when there is no list; bindChildView logs that
            // case and skips the row.
            if (trafficEvents != null && index >= 0 && index < trafficEvents.size()) {
                return trafficEvents.get(index);
            }
            return null;
        }

        public byte getType() {
            return type;
        }
    }

    /**
     * Fields matching the views bindGroupView looks up. In getGroupView the subclasses serve as
     * tags that mark which layout variant a row was inflated as.
     */
    public class HolderView {
        TextView distanceText;
        TurnView turnView;
        TextView firstNameText;
        TextView secondNameText;
        View exitNumberLayout;
        TextView exitNumberText;
    }

    public class DestinationHolderView1 extends HolderView {
    }

    public class DestinationHolderView2 extends HolderView {
    }

    public class DestinationHolderView3 extends HolderView {
    }

    public class ManeuverHolderView1 extends HolderView {
    }

    public class ManeuverHolderView2 extends HolderView {
    }

    public class ManeuverHolderView3 extends HolderView {
    }

    /**
     * Fields matching the views of a traffic row as looked up in bindChildView.
     */
    public class TrafficHolderView {
        View view;
        ImageView icon;
        TextView text;
        View delayContainer;
        TextView delayTitle;
        TextView delayTime;
        ImageView dropdown;
    }
}
