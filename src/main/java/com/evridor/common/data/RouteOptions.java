/*
 * Wraps route settings exchanged with the SDK's RouteOptions2 and translates this class's
 * transportation mode numbers to and from the SDK's vehicle constants. One constructor takes plain
 * values and the other reads a RouteOptions2. getInternalObject builds a fresh RouteOptions2 from
 * the current fields on each call, so setter changes show up only in objects built afterwards.
 */
package com.evridor.common.data;

import com.evridor.common.LTKObject;

import evridor.sdk.RouteOptions2;

/**
 * The route options of a navigation: route type, transportation mode (0 car, 1 truck, 2 bicycle,
 * 3 pedestrian), avoid features (1 carpool lanes, 2 tolls, 4 highways, 16 ferries) and the
 * pronunciation style of the announcements.
 */
public class RouteOptions implements LTKObject {

    /**
     * These match the mode numbers in the class comment; car and bicycle need no constant because
     * both conversions treat them as the default.
     */
    private static final int PEDESTRIAN = 3;
    private static final int TRUCK = 1;

    private int routeType;
    private int transportationMode;
    private int avoidFeatures;
    private String pronunStyle = "";

    public RouteOptions(int routeType, int transportationMode, int avoidFeatures) {
        this.routeType = routeType;
        this.transportationMode = transportationMode;
        this.avoidFeatures = avoidFeatures;
    }

    public RouteOptions(Object options) {
        RouteOptions2 internal = (RouteOptions2) options;
        routeType = internal.getRouteType();
        // Any vehicle type other than pedestrian or truck leaves the mode at its default 0, car.
        if (internal.getVehicleType() == RouteOptions2.VEHICLE_PEDESTRIAN) {
            transportationMode = PEDESTRIAN;
        } else if (internal.getVehicleType() == RouteOptions2.VEHICLE_TRUCK) {
            transportationMode = TRUCK;
        }
        avoidFeatures = internal.getAvoidFlags();
        pronunStyle = internal.getPronunStyle();
    }

    /**
     * A new RouteOptions2 of the current values; bicycle routes as a car.
     */
    @Override
    public Object getInternalObject() {
        // Mode 2, bicycle, falls through to car, so a bicycle object converted to RouteOptions2
        // and read back has mode 0.
        int vehicle = transportationMode == PEDESTRIAN ? RouteOptions2.VEHICLE_PEDESTRIAN
                : transportationMode == TRUCK ? RouteOptions2.VEHICLE_TRUCK : RouteOptions2.VEHICLE_CAR;
        return new RouteOptions2(routeType, vehicle, avoidFeatures, pronunStyle, 0, 0);
    }

    public int getAvoidFeatures() {
        return avoidFeatures;
    }

    public void setAvoidFeatures(int avoidFeatures) {
        this.avoidFeatures = avoidFeatures;
    }

    public int getTransportationMode() {
        return transportationMode;
    }

    public void setTransportationMode(int transportationMode) {
        this.transportationMode = transportationMode;
    }

    public boolean isPedestrian() {
        return transportationMode == PEDESTRIAN;
    }

    public String getPronunStyle() {
        return pronunStyle;
    }

    public void setPronunStyle(String pronunStyle) {
        this.pronunStyle = pronunStyle;
    }
}
