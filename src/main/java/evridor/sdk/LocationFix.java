/*
 * Declares read-only accessors for one navigation fix: position (plain, adjusted, original and
 * snapped), heading, speed, altitude, accuracy and timestamp; maneuver, turn and trip progress;
 * street, sign and lane data; and status flags such as validity, staleness, off-track and pending
 * recalculation. Only the method signatures are given here, so units and value ranges come from
 * the implementing class.
 */
package evridor.sdk;

import com.jalnetec.nb.data.FormattedTextList;
import com.jalnetec.nb.navigation.internal.LocationState;

public interface LocationFix {
    public double getAccuracy();

    public int getCurrentManeuverIndex();

    public boolean isValid();

    public short getFlags();

    public LocationState getLocationState();

    public FormattedTextList getPosition();

    public String getCurrentStreet();

    public String getDescription();

    public String getDestinationName();

    public String getRouteName();

    public GpsLocation getOriginalLocation();

    public GpsLocation getSnappedLocation();

    /**
     * Adjusted latitude and longitude are separate from getLatitude and getLongitude below; this
     * interface states no rule linking them.
     */
    public double getAdjustedLatitude();

    public double getAdjustedLongitude();

    public double getTurnDistance();

    public FormattedTextList getNextManeuver();

    public String getNextStreet();

    public String getSignText();

    public String getExitName();

    public long getTimestamp();

    public double getTripRemainingDistance();

    public double getTravelledDistance();

    public double getAltitude();

    public long getTripRemainingTime();

    public String getTurnImageId();

    public CustomDataHolder getSignInfo();

    public LaneGuidance getMapMatch();

    public double getTurnRemainingDistance();

    public long getTurnRemainingTime();

    /**
     * getManeuverIndex and getCurrentManeuverIndex are distinct methods with no stated relation.
     */
    public int getManeuverIndex();

    public boolean isOpen();

    public String getTurnCode();

    public boolean isStale();

    public RouteInfo2 getGeometry();

    public ContentAccessor getLaneGuidance();

    public boolean isSignVisible();

    public boolean isSelected();

    public boolean isEnabled();

    public boolean isOffTrack();

    public boolean isRouteCalculated();

    public ResultListFilter getParent();

    public boolean isVisible();

    public boolean isExpired();

    public boolean isRecalcPending();

    public int getLevel();

    public short getCode();

    public boolean hasGuidance();

    public ItemReference getRouteSummary();

    public double getHeading();

    public double getLatitude();

    public double getLongitude();

    public double getSpeed();

    public SpeedLimitInfo getSource();

    public boolean isAvailable();

}
