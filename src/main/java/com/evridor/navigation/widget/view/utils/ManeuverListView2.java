/*
 * Shows a route's maneuvers as an expandable list below a fixed, non-selectable header row.
 * updateManeuvers rebuilds the shared `groups` list. Each maneuver that carries traffic events
 * adds a traffic group first, and then every maneuver adds a normal or destination group. The
 * inner adapter reads `groups` directly. Maneuver rows show distance, turn, street names and exit
 * number. A traffic group row shows its first event or a summary, and the group's remaining events
 * become its children. setPreference must come before updateManeuvers or updateDistance for any
 * distance text to appear. place must be set for destination rows to format.
 */
package com.evridor.navigation.widget.view.utils;

import android.content.Context;
import android.content.res.Configuration;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManeuverListView2 extends ScrollExpandableListView {
    private static final String TAG = ManeuverListView2.class.getSimpleName();

    /**
     * Both fields point into the header row inflated in initView; this class only looks them up
     * and never writes text to them.
     */
    protected TextView                 headerText;
    protected TextView                 headerRoadText;
    /**
     * Null until the first updateManeuvers, then replaced wholesale on each call; the adapter
     * indexes it directly, so every group position maps straight to an index here.
     */
    private List<ManeuverGroup>        groups;
    /**
     * Null until setPreference; while null, ManeuverInfo stores no KEY_DISTANCE value and the
     * distance view gets null text.
     */
    private Preferences                preferences;
    /**
     * Dereferenced without a check by getLocationText and formatDestination, so it must be
     * non-null whenever the maneuver list contains a destination maneuver.
     */
    private Place                      place;

    public ManeuverListView2(Context context) {
        super(context);
        initView();
    }

    public ManeuverListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ManeuverListView2(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * setGroupIndicator(null) removes the stock expand arrow, because traffic groups draw their
     * own dropdown button. The header is added before setAdapter, which ListView required on older
     * platform versions.
     */
    private void initView() {
        setGroupIndicator(null);
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.com_evridor_navui_widget_maneuver_list_header_1, null);
        headerText = (TextView) view
                .findViewById(R.id.com_evridor_navui_widget_maneuver_list_headertext);
        headerRoadText = (TextView) view
                .findViewById(R.id.com_evridor_navui_widget_maneuver_list_header_roadname);

        this.addHeaderView(view, null, false);
        // Returning true consumes the tap, so a group never toggles from a row click; traffic
        // groups open and close only through expandGroup and collapseGroup in bindChildView's
        // dropdown buttons.
        setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                    int groupPosition, long id) {
                // this method is only used for disabling collapsing
                return true;
            }
        });
        setAdapter(new ManeuverListAdapter(getContext()));
    }

    /**
     * Returns null for traffic groups, which have no ManeuverInfo. groupPosition is an adapter
     * index that does not count the header row, and getGroup throws if `groups` is still null or
     * the index is out of range.
     */
    public Maneuver getManeuverByGroupPosition(final int groupPosition) {
        Maneuver maneuver = null;
        ManeuverGroup group = ((ManeuverListAdapter) getExpandableListAdapter())
                .getGroup(groupPosition);
        if (group.getManeuverInfo() != null) {
            maneuver = group.getManeuverInfo().getManeuver();
        }
        return maneuver;
    }

    /**
     * The padding dimension may differ per configuration, for example between portrait and
     * landscape, so the left and right padding are reloaded from resources while the top and
     * bottom padding stay as they are.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int padding = getResources().getDimensionPixelSize(
                R.dimen.com_evridor_navui_maneuver_list_padding);
        this.setPadding(padding, this.getPaddingTop(), padding,
                this.getPaddingBottom());
    }

    /**
     * Only distances computed afterwards use the new preferences; rows already built keep their
     * text until the next updateManeuvers or updateDistance.
     */
    public void setPreference(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Only the first normal or destination group, the upcoming maneuver, takes the live distance.
     * Later rows keep the distances set in updateManeuvers. Before the first updateManeuvers, or
     * with no groups, nothing happens. Without preferences, setDistance leaves the text
     * unchanged.
     */
    public void updateDistance(double distance) {
        if ( groups == null || groups.isEmpty() ) {
            return;
        }
        for(ManeuverGroup group : groups){
            // Traffic groups are skipped, and the loop stops at the first maneuver row; for groups
            // [traffic, normal, normal], only index 1 is changed.
            if(group.getType() == ManeuverGroup.TYPE_NORMAL || group.getType() == ManeuverGroup.TYPE_DESTINATION){
                group.getManeuverInfo().setDistance(distance);
                break;
            }
        }
        ((ManeuverListAdapter) getExpandableListAdapter())
                .notifyDataSetChanged();
    }

    /**
     * A null maneuverList leaves an empty group list, so the list shows only the header. place is
     * stored before any group is built because building a destination group reads it.
     */
    public void updateManeuvers(ManeuverList maneuverList, Place place) {
        this.place = place;
        groups = new ArrayList<ManeuverGroup>();
        if ( maneuverList != null ) {            
            for ( int i = 0; i < maneuverList.getNumberOfManeuvers(); i++ ) {
                Maneuver maneuver = maneuverList.getManeuver(i);
                // The traffic group is inserted ahead of its maneuver's row, so events appear
                // above the maneuver they belong to; maneuvers A (two events) and B (none) give
                // [traffic(A), normal(A), normal(B)].
                if ( maneuver.getTrafficEvents() != null
                        && !maneuver.getTrafficEvents().isEmpty() ) {
                    groups.add(new ManeuverGroup(ManeuverGroup.TYPE_TRAFFIC,
                            maneuver));
                }
                Maneuver.ManeuverCode maneuverCode = maneuver.getManeuverCode();
                // These three codes select the destination layout and the place-based text in
                // ManeuverInfo.populate; every other code becomes a normal row.
                if (maneuverCode == Maneuver.ManeuverCode.DESTINATION_LEFT
                        || maneuverCode == Maneuver.ManeuverCode.DESTINATION_RIGHT
                        || maneuverCode == Maneuver.ManeuverCode.DESTINATION_STRAIGHT_AHEAD) {
                    groups.add(new ManeuverGroup(ManeuverGroup.TYPE_DESTINATION, maneuver));
                } else {
                    groups.add(new ManeuverGroup(ManeuverGroup.TYPE_NORMAL, maneuver));
                }
            }
        }
        ((ManeuverListAdapter) getExpandableListAdapter())
                .notifyDataSetChanged();
    }

    /**
     * Snapshot of one maneuver's display strings, keyed by the KEY_ constants. As an inner class
     * it reads the outer place, preferences, context and resources. bindGroupView casts every
     * value to String, so each stored value must be a String or null.
     */
    private class ManeuverInfo {
        /**
         * A place name of 26 or more characters, or an empty name, is replaced by the generic
         * destination label.
         */
        private static final int MAX_NAME_LENGTH = 26;
        private static final int KEY_DISTANCE = 0;
        private static final int KEY_ROUTING_TTF = 1;
        private static final int KEY_PRIMARY_STREET = 2;
        private static final int KEY_SECONDARY_STREET = 3;
        private static final int KEY_EXIT_NUMBER = 4;

        private final Map<Integer, Object> data = new HashMap<Integer, Object>();
        private Maneuver maneuver;

        public ManeuverInfo() {
        }

        public ManeuverInfo(Maneuver maneuver) {
            populate(maneuver);
        }

        /**
         * Prefers the street-level description of the place and falls back to formatLocation when
         * that comes back empty; with no location it returns an empty string.
         */
        private String getLocationText() {
            String locationText = "";
            if (place.getLocation() != null) {
                locationText = LocationUtils
                        .formatLocationStreetInfo(place.getLocation());
                if (StringUtil2.isEmpty(locationText)) {
                    locationText = LocationUtils.formatLocation(
                            place.getLocation(), true);
                }
            }
            return locationText;
        }

        /**
         * The generic street values are stored first and then overwritten for destination codes,
         * and at most one of the three branches can match. Keys are only ever overwritten, never
         * removed, so a distance stored earlier stays when preferences is null.
         */
        private void populate(Maneuver maneuver) {
            this.maneuver = maneuver;
            if (preferences != null) {
                data.put(KEY_DISTANCE, Utilities.getDistanceByPreference(
                        getContext(), preferences, maneuver.getDistance()));
            }
            data.put(KEY_ROUTING_TTF, maneuver.getRoutingTTF());
            data.put(KEY_PRIMARY_STREET, maneuver.getPrimaryStreet());
            data.put(KEY_SECONDARY_STREET, maneuver.getSecondaryStreet());
            data.put(KEY_EXIT_NUMBER, maneuver.getExitNumber());

            Maneuver.ManeuverCode maneuverCode = maneuver.getManeuverCode();
            if (maneuverCode == Maneuver.ManeuverCode.DESTINATION_LEFT) {
                data.put(KEY_PRIMARY_STREET, formatDestination(R.string.com_evridor_navui_is_ontheleft));
                data.put(KEY_SECONDARY_STREET, getLocationText());
            }
            if (maneuverCode == Maneuver.ManeuverCode.DESTINATION_RIGHT) {
                data.put(KEY_PRIMARY_STREET, formatDestination(R.string.com_evridor_navui_is_ontheright));
                data.put(KEY_SECONDARY_STREET, getLocationText());
            }
            if (maneuverCode == Maneuver.ManeuverCode.DESTINATION_STRAIGHT_AHEAD) {
                data.put(KEY_PRIMARY_STREET, formatDestination(R.string.com_evridor_navui_is_ahead));
                data.put(KEY_SECONDARY_STREET, getLocationText());
            }
        }

        /**
         * Builds "<name> <phrase>"; for the name "Home" and the on-the-left string, the result is
         * "Home " followed by that string. A 30-character name is swapped for the destination
         * label.
         */
        private String formatDestination(int resId) {
            StringBuffer buffer = new StringBuffer();
            String name = place.getName();
            if ( StringUtil2.isEmpty(name) || name.length() >= MAX_NAME_LENGTH ) {
                name = getResources().getString(R.string.com_evridor_navui_destination);
            }
            buffer.append(name)
                    .append(" ")
                    .append(getResources().getString(resId));
            return buffer.toString();
        }

        public Maneuver getManeuver() {
            return maneuver;
        }

        /**
         * Repopulates the same map in place, with the same carry-over of KEY_DISTANCE that
         * populate has when preferences is null.
         */
        public void update(Maneuver maneuver) {
            populate(maneuver);
        }

        public Object getValue(int key) {
            return data.get(key);
        }

        /**
         * Formats with the same helper as populate, so live distances look like the ones shown
         * when the list was built.
         */
        public void setDistance(double distance) {
            if (preferences != null) {
                data.put(KEY_DISTANCE, Utilities.getDistanceByPreference(
                        getContext(), preferences, distance));
            }
        }
    }

    /**
     * Snapshot of one traffic event. bindChildView and the adapter's helpers cast KEY_TYPE to
     * Byte, KEY_SEVERITY to Integer, KEY_DELAY to Double and KEY_DESCRIPTION to String, so the
     * event's getters must box to exactly these types or binding throws ClassCastException.
     */
    private class TrafficEventInfo {
        private static final int KEY_TYPE = 0;
        private static final int KEY_DESCRIPTION = 1;
        private static final int KEY_DELAY = 2;
        private static final int KEY_SEVERITY = 3;

        private final Map<Integer, Object> data = new HashMap<Integer, Object>();

        public TrafficEventInfo() {
        }

        public TrafficEventInfo(TrafficEvent event) {
            populate(event);
        }

        private void populate(TrafficEvent event) {
            data.put(KEY_TYPE, event.getType());
            data.put(KEY_DELAY, event.getDelay());
            data.put(KEY_DESCRIPTION, event.getDescription());
            data.put(KEY_SEVERITY, event.getSeverity());
        }

        public void update(TrafficEvent event) {
            populate(event);
        }

        public Object getValue(int key) {
            return data.get(key);
        }
    }

    /**
     * One list row. Normal and destination groups hold a ManeuverInfo and an empty event list,
     * while traffic groups hold events and a null ManeuverInfo; the adapter chooses by type which
     * part to read.
     */
    private class ManeuverGroup {

        /**
         * The type values double as group view types, so they must stay within 0 to TYPE_COUNT -
         * 1, as the list's view recycling requires.
         */
        private static final byte TYPE_TRAFFIC = 1;
        private static final byte TYPE_NORMAL = 0;
        private static final byte TYPE_DESTINATION = 2;
        private static final int TYPE_COUNT = 3;
        private byte type = TYPE_NORMAL;
        private ManeuverInfo maneuverInfo;

        private List<TrafficEventInfo> trafficEvents = new ArrayList<TrafficEventInfo>();

        /**
         * A type other than these three builds neither part.
         */
        public ManeuverGroup(byte groupType, Maneuver maneuver) {
            type = groupType;
            if (groupType == TYPE_NORMAL || groupType == TYPE_DESTINATION) {
                createManeuverInfo(maneuver);
            } else if (groupType == TYPE_TRAFFIC) {
                loadTrafficEvents(maneuver);
            }
        }

        private void createManeuverInfo(Maneuver maneuver) {
            maneuverInfo = new ManeuverInfo(maneuver);
        }

        /**
         * Clearing first keeps a repeated load from duplicating events; a null event list leaves
         * the group empty.
         */
        private void loadTrafficEvents(Maneuver maneuver) {
            trafficEvents.clear();
            if ( maneuver.getTrafficEvents() != null ) {
                for ( TrafficEvent te : maneuver.getTrafficEvents() ) {
                    trafficEvents.add(new TrafficEventInfo(te));
                }
            }
        }

        public void setType(byte type) {
            this.type = type;
        }

        public void setManeuverInfo(ManeuverInfo maneuverInfo) {
            this.maneuverInfo = maneuverInfo;
        }

        public void setTrafficEvents(
                List<TrafficEventInfo> trafficEvents) {
            this.trafficEvents = trafficEvents;
        }

        public ManeuverInfo getManeuverInfo() {
            return maneuverInfo;
        }

        public List<TrafficEventInfo> getTrafficEvents() {
            return trafficEvents;
        }

        public byte getType() {
            return type;
        }

        /**
         * Out-of-range positions give null, which bindChildView logs and skips instead of
         * throwing.
         */
        public TrafficEventInfo getTrafficEvent(int position) {
            if ( trafficEvents != null && position >= 0
                    && position < trafficEvents.size() ) {
                return trafficEvents.get(position);
            }
            return null;
        }
    }

    /**
     * A traffic group with n events renders event 0 in its group row and events 1 to n-1 as
     * children, so child index c maps to event c + 1; three events give two children, and child 0
     * is event 1.
     */
    protected class ManeuverListAdapter extends BaseExpandableListAdapter {

        private final LayoutInflater inflater;

        public ManeuverListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * view is the info_item sub-view found by getGroupView, not the whole row. Traffic groups
         * are rejected here because they have no ManeuverInfo.
         */
        private void bindGroupView(View view, final int groupPosition) {
            ManeuverGroup group = getGroup(groupPosition);
            if (group == null
                    || (group.getType() != ManeuverGroup.TYPE_NORMAL && group.getType() != ManeuverGroup.TYPE_DESTINATION)) {
                Logt.e(TAG, "Maneuver is null!");
                return;
            }
            ManeuverInfo maneuverInfo = group.getManeuverInfo();
            TextView distanceText = (TextView) view
                    .findViewById(R.id.com_evridor_navui_widget_maneuver_list_distance);
            TurnView nextTurnView = (TurnView) view
                    .findViewById(R.id.com_evridor_navui_widget_maneuver_list_nextturn);
            TextView firstStreetText = (TextView) view
                    .findViewById(R.id.com_evridor_navui_widget_maneuver_list_firstname);
            TextView secondStreetText = (TextView) view
                    .findViewById(R.id.com_evridor_navui_widget_maneuver_list_secondname);
            View exitNumberContainer = view
                    .findViewById(R.id.com_evridor_navui_widget_maneuver_list_exitnumber_layout);
            TextView exitNumberText = (TextView) view
                    .findViewById(R.id.com_evridor_navui_widget_maneuver_list_exitnumber);
            // A missing distance view marks a layout without the expected children; the other
            // views are then assumed present and used without their own null checks.
            if ( distanceText != null ) {
                distanceText.setText((String) maneuverInfo
                        .getValue(ManeuverInfo.KEY_DISTANCE));
                nextTurnView.setNextTurn((String) maneuverInfo
                        .getValue(ManeuverInfo.KEY_ROUTING_TTF));
                String streetName = (String) maneuverInfo
                        .getValue(ManeuverInfo.KEY_PRIMARY_STREET);
                // An empty primary name is hidden with INVISIBLE so the row keeps its height,
                // while an empty secondary name uses GONE and collapses its space.
                if ( StringUtil2.isEmpty(streetName) ) {
                    firstStreetText.setVisibility(View.INVISIBLE);
                } else {
                    firstStreetText.setVisibility(View.VISIBLE);
                    firstStreetText.setText(streetName);
                }
                
                streetName = (String) maneuverInfo
                        .getValue(ManeuverInfo.KEY_SECONDARY_STREET);
                if ( StringUtil2.isEmpty(streetName) ) {
                    secondStreetText.setVisibility(View.GONE);
                } else {
                    secondStreetText.setVisibility(View.VISIBLE);
                    secondStreetText.setText(streetName);
                }
                
                String exitNumber = (String) maneuverInfo
                        .getValue(ManeuverInfo.KEY_EXIT_NUMBER);
                if ( StringUtil2.isEmpty(exitNumber) ) {
                    exitNumberContainer.setVisibility(View.GONE);
                } else {
                    exitNumberContainer.setVisibility(View.VISIBLE);
                    // The leading space separates the number from whatever precedes it in the
                    // container.
                    exitNumberText.setText(" " + exitNumber);
                }
            } else {
                Logt.e(TAG, "Invalid parent view!");
            }
        }

        /**
         * childPosition -1 means the call comes from bindTrafficGroup for the group row, where
         * getChild(-1) maps to event 0. isCollapsedGroup is true only from that path, when the
         * group has more than one event and is collapsed.
         */
        private void bindChildView(View view, final int groupPosition,
                final int childPosition, boolean isLastChild, boolean isCollapsedGroup) {
            TrafficEventInfo trafficEvent = getChild(groupPosition,
                    childPosition);
            if (trafficEvent == null) {
                Logt.e(TAG, "TrafficEvent is null!");
                return;
            }

            View itemLayout = view
                    .findViewById(R.id.com_evridor_navui_maneuver_list_traffic_item);
            ImageView trafficIcon = (ImageView) view
                    .findViewById(R.id.com_evridor_navui_widget_maneuver_list_traffic_icon);
            TextView trafficEventText = (TextView) view
                    .findViewById(R.id.com_evridor_navui_widget_maneuver_list_traffic_text);
            View delayInfoContainer = view
                    .findViewById(R.id.com_evridor_navui_widget_maneuver_list_traffic_delayinfo_container);
            TextView delayTextTitle = (TextView) view
                    .findViewById(R.id.com_evridor_navui_widget_maneuver_list_traffic_delay_title);
            TextView delayTelementText = (TextView) view
                    .findViewById(R.id.com_evridor_navui_widget_maneuver_list_traffic_delay_time);
            ImageView trafficDropdownButton = (ImageView) view
                    .findViewById(R.id.com_evridor_navui_widget_maneuver_list_traffic_dropdown);
            // The traffic icon doubles as the check that this view uses the traffic layout; the
            // other views found above are then used without checks.
            if (trafficIcon != null) {
                boolean isConsolidatedItem = childPosition == -1;
                // The dropdown and background are reset first because recycled views may still
                // carry state from another row.
                trafficDropdownButton.setVisibility(View.GONE);
                itemLayout.setBackgroundResource(
                        R.color.com_evridor_navui_traffic_list_color);
                if ( isCollapsedGroup ) {
                    // summary of all traffic events of a collapsed group
                    trafficIcon.setVisibility(View.VISIBLE);
                    trafficIcon.setImageResource(getTrafficIconResource(groupPosition));
                    trafficDropdownButton.setVisibility(View.VISIBLE);
                    trafficDropdownButton
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    expandGroup(groupPosition);
                                }
                            });
                    // Children plus one counts every event in the group, the one in the group row
                    // included; three events show "3 " followed by the incidents text.
                    trafficEventText.setText((getChildrenCount(groupPosition)+1) + " "+
                            ManeuverListView2.this.getResources().getString(R.string.com_evridor_navui_incidents_reported));
                    // The summary delay includes the group-row event as well as the child events,
                    // and the delay row is hidden when the sum truncates to 0.
                    long totalDelay = getTotalDelay(groupPosition);
                    if ( totalDelay != 0 ) {
                        delayInfoContainer.setVisibility(View.VISIBLE);
                        delayTextTitle.setText(
                                R.string.com_evridor_navui_total_delay_colon);
                        delayTelementText.setText(" "
                                + Utilities.getTimeIntervalFromSecond(
                                        getContext(), totalDelay));
                    } else {
                        delayInfoContainer.setVisibility(View.GONE);
                    }
                } else {
                    // The single-event delay title is set even though the container is then
                    // hidden, so the congestion branch only has to make it visible again.
                    delayTextTitle.setText(
                            R.string.com_evridor_navui_delay_colon);
                    delayInfoContainer.setVisibility(View.GONE);
                    
                    trafficIcon.setVisibility(View.VISIBLE);
                    byte eventType = (Byte) trafficEvent
                            .getValue(TrafficEventInfo.KEY_TYPE);
                    int trafficEventSeverity = (Integer) trafficEvent
                            .getValue(TrafficEventInfo.KEY_SEVERITY);
                    if (eventType == TrafficEvent.TYPE_CONGESTION){
                        int resId = 0;
                        // For congestion, severity 0 is yellow, 1 is orange and every other value
                        // is red.
                        switch ( trafficEventSeverity ) {
                            case 0:
                                resId = R.drawable.com_evridor_navui_icon_trafficlist_yellow;
                                break;
                            case 1:
                                resId = R.drawable.com_evridor_navui_icon_trafficlist_orange;
                                break;
                            default:
                                resId = R.drawable.com_evridor_navui_icon_trafficlist_red;
                        }
                        trafficIcon.setImageResource(resId);
                        delayInfoContainer.setVisibility(View.VISIBLE);
                        // The delay is a Double truncated to whole seconds before formatting.
                        delayTelementText.setText(" "
                                + Utilities.getTimeIntervalFromSecond(
                                        getContext(),
                                        ( (Double) trafficEvent
                                                .getValue(TrafficEventInfo.KEY_DELAY)).longValue()));
                        trafficEventText
                                .setText(R.string.com_evridor_navui_traffic_congestion_reported);
                    } else {
                        int resId;
                        // For incidents the order is reversed: 1 is orange, 2 or 3 is yellow, and
                        // 0 or any other value is red.
                        switch ( trafficEventSeverity ) {
                            case 1:
                                resId = R.drawable.com_evridor_navui_icon_incident_orange;
                                break;
                            case 2:
                            case 3:
                                resId = R.drawable.com_evridor_navui_icon_incident_yellow;
                                break;
                            default:
                                resId = R.drawable.com_evridor_navui_icon_incident_red;
                        }
                        trafficIcon.setImageResource(resId);
                        delayInfoContainer.setVisibility(View.GONE);
                        trafficEventText.setText((String) trafficEvent
                                .getValue(TrafficEventInfo.KEY_DESCRIPTION));
                    }
                    // The up arrow appears only on the last real child of an expanded group, and
                    // tapping it collapses the group. The group row never shows it, even for a
                    // single event, where isLastChild is true but the row is the consolidated
                    // item.
                    if ( !isConsolidatedItem && isLastChild ) {
                        trafficDropdownButton.setImageResource(
                                R.drawable.com_evridor_navui_traffic_dropdown_arrow_up);
                        trafficDropdownButton.setVisibility(View.VISIBLE);
                        trafficDropdownButton.setOnClickListener(
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        collapseGroup(groupPosition);
                                    }
                                });
                    } else {
                        trafficDropdownButton.setVisibility(View.GONE);
                    }
                }                
            } else {
                Logt.e(TAG, "Invalid parent view!");
            }
        }

        /**
         * The view passed in already carries the traffic_item id, and findViewById matches a
         * view's own id, so trafficItemLayout is that same view. An empty event list binds
         * nothing. A single event shows its details with no dropdown, and several events show a
         * summary when collapsed or event 0's details when expanded.
         */
        private void bindTrafficGroup(View view, int groupPosition) {
            ManeuverGroup group = getGroup(groupPosition);
            if (group == null || group.getType() != ManeuverGroup.TYPE_TRAFFIC) {
                Logt.e(TAG, "Traffic is null!");
                return;
            }
            View trafficItemLayout = view.findViewById(
                    R.id.com_evridor_navui_maneuver_list_traffic_item);
            if ( trafficItemLayout != null ) {
                List<TrafficEventInfo> trafficEvents = group
                        .getTrafficEvents();
                boolean isLastChild = true;
                boolean isCollapsedGroup = false;
                if ( trafficEvents != null && !trafficEvents.isEmpty() ) {
                    if ( trafficEvents.size() > 1 ) {
                        isLastChild = false;
                        isCollapsedGroup = !isGroupExpanded(groupPosition);
                    }

                    // the group row shows the first traffic event
                    bindChildView(trafficItemLayout, groupPosition, -1,
                            isLastChild, isCollapsedGroup);
                }
            } else {
                Logt.e(TAG, "Invalid parent view!");
            }
        }

        /**
         * Sums the delays of every event in the group and truncates the running total to long
         * after each addition. For delays of 90.7 and 30.6, 0 + 90.7 gives 90, then 90 + 30.6
         * gives 120.
         */
        private long getTotalDelay(int groupPosition) {
            long delayTime = 0;
            ManeuverGroup group = getGroup(groupPosition);
            if (group == null || group.getType() != ManeuverGroup.TYPE_TRAFFIC) {
                return delayTime;
            }
            List<TrafficEventInfo> teis = group
                    .getTrafficEvents();
            if (teis == null) {
                return delayTime;
            }
            for (TrafficEventInfo tei : teis) {
                delayTime = (long) (delayTime + (Double) tei
                        .getValue(TrafficEventInfo.KEY_DELAY));
            }
            return delayTime;
        }

        /**
         * Picks one icon for the whole group, starting from yellow congestion. A red case,
         * congestion severity 2 or incident severity 0, ends the scan at once. Severity 1 gives
         * orange for the event's kind, and a later orange overwrites an earlier one. For
         * [congestion 1, incident 0], the icon turns orange and then incident red.
         */
        private int getTrafficIconResource(int groupPosition) {
            int ret = R.drawable.com_evridor_navui_icon_trafficlist_yellow;
            ManeuverGroup group = getGroup(groupPosition);
            if (group == null || group.getType() != ManeuverGroup.TYPE_TRAFFIC) {
                return ret;
            }
            List<TrafficEventInfo> teis = group
                    .getTrafficEvents();
            if (teis == null) {
                return ret;
            }
            for (TrafficEventInfo tei : teis) {
                byte eventType = (Byte) tei
                        .getValue(TrafficEventInfo.KEY_TYPE);
                int trafficEventSeverity = (Integer) tei
                        .getValue(TrafficEventInfo.KEY_SEVERITY);
                if (eventType == TrafficEvent.TYPE_CONGESTION){
                    if ( trafficEventSeverity == 2 ) {
                        ret = R.drawable.com_evridor_navui_icon_trafficlist_red;
                        break;
                    } else if ( trafficEventSeverity == 1 ) {
                        ret = R.drawable.com_evridor_navui_icon_trafficlist_orange;
                    }
                } else {
                    if ( trafficEventSeverity == 0 ) {
                        ret = R.drawable.com_evridor_navui_icon_incident_red;
                        break;
                    } else if ( trafficEventSeverity == 1 ) {
                        ret = R.drawable.com_evridor_navui_icon_incident_orange;
                    }
                }
            }
            return ret;
        }

        @Override
        public int getGroupCount() {
            return groups != null ? groups.size() : 0;
        }

        /**
         * A traffic group with n events has n - 1 children because event 0 is in the group row;
         * maneuver groups have an empty event list and so no children.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            if ( groups == null || groupPosition >= groups.size() ) {
                return 0;
            }
            List<TrafficEventInfo> trafficEvents = groups.get(groupPosition).getTrafficEvents();
            return trafficEvents == null || trafficEvents.isEmpty() ? 0: trafficEvents.size() - 1;
        }

        @Override
        public ManeuverGroup getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public TrafficEventInfo getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).getTrafficEvent(childPosition+1);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Child ids equal the event index within their group, so they repeat across groups;
         * hasStableIds returning false keeps the list from relying on them.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition+1;
        }

        @Override
        public int getGroupTypeCount() {
            return ManeuverGroup.TYPE_COUNT;
        }

        /**
         * The stored type is the view type, so the convertView handed to getGroupView always comes
         * from the layout of the same group type.
         */
        @Override
        public int getGroupType(int groupPosition) {
            if ( groups != null && groupPosition < groups.size() ) {
                return groups.get(groupPosition).getType();
            } else {
                return super.getGroupType(groupPosition);
            }
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Every child uses the traffic layout. isCollapsedGroup is passed as false because
         * children are visible only while their group is expanded.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            if ( convertView == null ) {
                convertView = newChildView(isLastChild, parent);
            }
            bindChildView(convertView, groupPosition, childPosition, isLastChild,
                    false);
            return convertView;
        }

        /**
         * Normal and destination rows share bindGroupView but inflate different layouts; each case
         * binds only the sub-view its binder expects. An unknown type yields a null view.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {
            View view = null;
            int type = getGroupType(groupPosition);
            switch ( type ) {
            case ManeuverGroup.TYPE_NORMAL:
                if ( convertView == null ) {
                    view = this.inflater
                            .inflate(
                                    R.layout.com_evridor_navui_widget_maneuver_list_item_1,
                                    parent, false);
                } else {
                    view = convertView;
                }
                bindGroupView(view.findViewById(R.id.
                        com_evridor_navui_widget_maneuver_list_info_item),
                        groupPosition);
                break;
            case ManeuverGroup.TYPE_TRAFFIC:
                if ( convertView == null ) {
                    view = this.inflater.inflate(
                            R.layout.com_evridor_navui_widget_maneuver_list_item_traffic,
                            parent, false);
                } else {
                    view = convertView;
                }               
                bindTrafficGroup(view.findViewById(
                        R.id.com_evridor_navui_maneuver_list_traffic_item),
                        groupPosition);
                break;
            case ManeuverGroup.TYPE_DESTINATION:
                if ( convertView == null ) {
                    view = this.inflater
                            .inflate(
                                    R.layout.com_evridor_navui_widget_maneuver_list_item_destination_1,
                                    parent, false);
                } else {
                    view = convertView;
                }
                bindGroupView(view.findViewById(R.id.
                        com_evridor_navui_widget_maneuver_list_info_item),
                        groupPosition);
                break;
            default:
                view = null;
            }   
            return view;
        }

        public View newChildView(boolean is_last_child, ViewGroup parent) {
            return this.inflater
                    .inflate(
                            R.layout.com_evridor_navui_widget_maneuver_list_item_traffic,
                            parent, false);
        }
    }
}
