package com.evridor.navigation.widget;

import com.evridor.common.data.POI;
import com.evridor.common.data.Place;
import com.evridor.common.data.RouteOptions;
import com.evridor.navigation.Preferences;

/**
 * Navigation Paramters.
 * 
 */
public class NavigationParameters {

    /**
     * Plain holder: every field starts null, and each setter stores the reference as given, with
     * no validation.
     */
    private NavigationConfiguration configuration;
    /**
     * Origin and destination can each hold both a POI and a Place. Nothing here keeps the two
     * consistent.
     */
    private POI destinationPOI;
    private Place destinationPlace;
    private POI originPOI;
    private Place originPlace;
    private Preferences preference;
    private RouteOptions routeOptions;

    /**
     * Get the configuration parameter.
     * 
     * @return NavigationConfiguration.
     */
    public NavigationConfiguration getConfiguration() {
        // NavigationFragment.getController calls useSpeakerAlways() on this, so set it before
        // passing these parameters there.
        return configuration;
    }

    /**
     * Get the poi.
     * 
     * @return POI destinationPoi
     */
    public POI getDestinationPOI() {
        return destinationPOI;
    }

    /**
     * Get the destination place.
     * 
     * @return Place.
     */
    public Place getDestinationPlace() {
        return destinationPlace;
    }

    /**
     * Get the originPOI.
     * 
     * @return the the originPOI
     */
    public POI getOriginPOI() {
        return originPOI;
    }

    /**
     * Get the origin place.
     * 
     * @return launch point of the route.
     */
    public Place getOriginPlace() {
        return originPlace;
    }

    /**
     * Get user preference for the navigation.
     * 
     * @return user preference.
     */
    public Preferences getPreference() {
        return preference;
    }

    /**
     * Route options for the navigation.
     * 
     * @return Route options.
     */
    public RouteOptions getRouteOptions() {
        return routeOptions;
    }

    /**
     * Set the configuration parameter.
     * 
     * @param configuration configuration parameter.
     */
    public void setConfiguration(NavigationConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Set the destinationPOI.
     * 
     * @param poi the poi.
     */
    public void setDestinationPOI(POI poi) {
        this.destinationPOI = poi;
    }

    /**
     * Set the destination place.
     * 
     * @param destination the destination.
     */
    public void setDestinationPlace(Place destination) {
        this.destinationPlace = destination;
    }

    /**
     * Set the originPOI.
     * 
     * @param poi the poi.
     */
    public void setOriginPOI(POI poi) {
        this.originPOI = poi;
    }

    /**
     * Set the origin place.
     * 
     * @param origin the origin.
     */
    public void setOriginPlace(Place origin) {
        this.originPlace = origin;
    }

    /**
     * Set the user preference for navigation.
     * 
     * @param preference the preference.
     */
    public void setPreference(Preferences preference) {
        this.preference = preference;
    }

    /**
     * Set route options for the navigation.
     * 
     * @param routeOptions Route options.
     */
    public void setRouteOptions(RouteOptions routeOptions) {
        this.routeOptions = routeOptions;
    }
}
