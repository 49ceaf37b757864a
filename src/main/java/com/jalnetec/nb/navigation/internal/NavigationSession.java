/*
 * Declares, without bodies, the methods an implementing session class must provide: argument-free
 * getters for current state, boolean setters, int-indexed accessors and Vector-based list edits.
 * Some getters and setters pair by shared type, such as getPosition and setPosition with
 * RouteOptions2, getRouteData and setRouteData with TrafficIncident2, and getOptions and
 * setOptions with Hashtable. No call order is declared, and because no method has a throws clause,
 * implementations cannot throw checked exceptions from them.
 */
package com.jalnetec.nb.navigation.internal;

import com.jalnetec.nb.data.Place2;
import com.jalnetec.nb.data.TrafficIncident2;

import java.util.Hashtable;
import java.util.Vector;

import evridor.sdk.RouteOptions2;
import evridor.sdk.RoutingConfig;

/**
 * Members are implicitly public and abstract. The raw Hashtable and Vector types leave their
 * contents unchecked by the compiler, so callers and implementations must agree on element types
 * themselves.
 */
public interface NavigationSession  {
	public boolean isEnabled();
	public double getDistance2();
	public long getElapsedTime();
	public boolean hasNaturalGuidance(int i, int j);
	public boolean hasLaneGuidance(int i, int j);
	public boolean isReady();
	public boolean isPaused();
	public int getCurrentManeuverIndex();
	public double getLatitude2();
	public double getLongitude2();
	public int getSpeed2();
	public double getHeading();
	public int getCount();
	public int getGuidanceMode();
	public boolean isInCongestion();
	public boolean isGuidanceOn();
	public boolean isFerryOnRoute();
	public int getFerryCount();
	public boolean isOffRoute();
	public double getRemainingDistance();
	public boolean hasArrived();
	public TrafficIncident2 getRouteData();
	public boolean isRerouting();
	public boolean isStarted();
	public void startGuidance();
	public void stopGuidance();
	public Hashtable getOptions();
	public boolean isValid();
	public boolean hasSpeedCamera();
	public boolean isUpdated();
	public boolean isVisible();
	public void resetState();
	public void refresh();
	public void clearCache();
	public boolean canRecalculate();
	public boolean canNavigate();
	public String getFirstManeuverHeading();
	public boolean hasWarning();
	public void resetStacking();
	public boolean hasStackPosition();
	public int getStackPosition();
	public double getAccuracy();
	public long getTimestamp();
	public Place2 getStart();
	public Place2 getDestination();
	public int getMode();
	public String getLabel();
	public double getMaxDistance();
	public int getCongestionIndex();
	public String getTrafficIncidentPronun();
	public boolean isPreparePlayed();
	public boolean isContinuePlayed();
	/**
	 * This no-argument getPosition returns a RouteOptions2 and is overloaded by getPosition(int)
	 * further down, which returns an int.
	 */
	public RouteOptions2 getPosition();
	public boolean isSuccess();
	public double getTripRemainingDistance();
	public long getTripRemainingTime();
	public long getEndTime();
	public String getHeadingToRouteStart();
	public boolean isComplete();
	public boolean isCancelled();
	public String getDescription();
	public void setSegments(Vector v);
	public void setWaypoints(Vector v);
	public boolean update(int i, int j, int k, boolean b);
	public void setPosition(RouteOptions2 ro2);
	public void setListener(RoutingConfig rc);
	public void setShowLanes(boolean b);
	public void setVoiceEnabled(boolean b);
	public void setTrafficAware(boolean b);
	public void setShowSignage(boolean b);
	public void setAvoidHighways(boolean b);
	public void setShowLabels(boolean b);
	public void setStackEnabled(boolean b);
	public void setDebug(boolean b);
	public void setRecordEnabled(boolean b);
	public void setActive(boolean b);
	public void setSilent(boolean b);
	public void setLocked(boolean b);
	public void setRepeat(boolean b);
	public void setFlag(boolean b);
	/**
	 * insertItems, replaceItems, removeItems, appendItems and mergeItems share one shape, an int
	 * followed by a raw Vector, and return nothing, so any effect is seen only through the
	 * getters.
	 */
	public void insertItems(int i, Vector v);
	public void replaceItems(int i, Vector v);
	public void removeItems(int i, Vector v);
	public int findNextSignificant(int i);
	public boolean isSupported(String s);
	public void appendItems(int i, Vector v);
	public void setStartPoint(Place2 p2);
	public void setRouteData(TrafficIncident2 ti2);
	public void setOptions(Hashtable h);
	/**
	 * Each method from here on takes an int as its first argument; the interface declares no valid
	 * range for it.
	 */
	public int getStep(int i);
	public int getTotalSteps(int i);
	public double getDistanceAt(int i);
	public double getTimeAt(int i);
	public void select(int i);
	public double getWeightAt(int i);
	public double getCostAt(int i);
	public double getRateAt(int i);
	public String getNameAt(int i);
	public boolean isFlaggedAt(int i);
	public boolean isBlockedAt(int i);
	public boolean isOpenAt(int i);
	public String getTextAt(int i);
	public String getLabelAt(int i);
	public String getIconAt(int i);
	public String getUrlAt(int i);
	public String getPhoneAt(int i);
	public String getAddressAt(int i);
	public String getCityAt(int i);
	public String getZipAt(int i);
	public boolean isDestinationPronunAvailable(int i);
	public boolean isOriginPronunAvailable(int i);
	public boolean isVisibleAt(int i);
	/**
	 * Declared among the indexed getters, but it pairs with getStackPosition, hasStackPosition and
	 * resetStacking above.
	 */
	public void setStackPosition(int i);
	public double getScaleAt(int i);
	public double getRatioAt(int i);
	public String getNoteAt(int i);
	public String getCodeAt(int i);
	public boolean isEnabledAt(int i);
	public String getTitleAt(int i);
	public boolean isRequiredAt(int i);
	public String getValueAt(int i);
	public String getKindAt(int i);
	public String getTypeAt(int i);
	public String getSubtitleAt(int i);
	public String getPrefixAt(int i);
	public String getSuffixAt(int i);
	public String getFormatAt(int i);
	/**
	 * Java picks this form or the RouteOptions2 one by the argument list alone, since it does not
	 * overload on return type.
	 */
	public int getPosition(int i);
	public String getTurnCode(int i);
	public String getStackCode(int i);
	public int getNextIndex(int i);
	public String getGroupAt(int i);
	public boolean isHiddenAt(int i);
	public boolean isLockedAt(int i);
	public boolean isDeletedAt(int i);
	public void mergeItems(int i, Vector v);
}
