package com.evridor.common.data;

/**
 * A part of the route line with the color of its traffic.
 */
public class RouteTrafficSegment {

    private final Coordinates[] coordinates;
    private final ColorSegment colorSegment;

    public RouteTrafficSegment(Coordinates[] coordinates, ColorSegment colorSegment) {
        this.coordinates = coordinates;
        this.colorSegment = colorSegment;
    }

}
