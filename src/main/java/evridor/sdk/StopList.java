/*
 * Holds an array of route paths as stops and returns the same array reference.
 */
package evridor.sdk;

public class StopList implements PlaceListTypes {
    private RoutePath[] stops;

    public StopList(RoutePath[] stops) {
        this.stops = stops;
    }

    public RoutePath[] getStops() {
        return this.stops;
    }
}
