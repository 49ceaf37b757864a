package com.jalnetec.nb.data;

/**
 * The state of a region of the route: the maneuver indices and offsets that bound it, its
 * distances and end points, its traffic and direction flags, and when it is next updated.
 */
public interface RouteState {

    void setEndLatitude(double endLatitude);
    void copyFrom(RouteState routeState);
    void clear();
    void setStartManeuverIndex(int startManeuverIndex);
    void setEndManeuverIndex(int endManeuverIndex);
    long getTime();
    void setTime(long time);
    void setStartManeuverOffset(double startManeuverOffset);
    void setEndManeuverOffset(double endManeuverOffset);
    int getStartManeuverIndex();
    int getEndManeuverIndex();
    double getStartManeuverOffset();
    double getEndManeuverOffset();
    double getDistanceRemaining();
    double getStartDistance();
    double getEndDistance();
    double getRouteDistance();
    boolean hasTraffic();
    boolean isReversed();
    double getStartLatitude();
    double getStartLongitude();
    double getEndLatitude();
    double getEndLongitude();
    void setRouteDistance(double routeDistance);
    void setStartLatitude(double startLatitude);
    void setStartLongitude(double startLongitude);
    void setEndLongitude(double endLongitude);
    void setDistanceRemaining(double distanceRemaining);
    void setHasTraffic(boolean hasTraffic);
    void setReversed(boolean reversed);
    void setFlags(short flags);
    void setNextUpdateTime(long nextUpdateTime);
    long getStateTime();
    short getStateCode();
    void setStartDistance(double startDistance);
    void setEndDistance(double endDistance);
}
