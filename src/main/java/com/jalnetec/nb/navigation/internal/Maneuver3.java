/*
 * Holds the values of one maneuver, all set once by the constructor and read back through getters;
 * no method here changes them after construction.
 */
package com.jalnetec.nb.navigation.internal;

import evridor.sdk.ItemReference;

/**
 * Data of a maneuver: icon, texts, distance, position and heading.
 */
public class Maneuver3 {
    private ItemReference icon;

    private double distance;
    private double heading;
    private double latitude;
    private double longitude;

    private String primaryText;
    private String secondaryText;
    private String imageTTF;

    /**
     * The parameter order differs from the field order: imageTTF comes right after the two texts,
     * and heading comes last after latitude and longitude. Positional calls must follow this
     * order, because swapping two doubles or two strings would still compile.
     */
    public Maneuver3(ItemReference icon, double distance, String primaryText, String secondaryText, String imageTTF,
            double latitude, double longitude, double heading) {
        this.icon = icon;
        this.distance = distance;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.latitude = latitude;
        this.longitude = longitude;
        this.heading = heading;
        this.imageTTF = imageTTF;
    }

    public ItemReference getIcon() {
        return this.icon;
    }

    public String getPrimaryText() {
        return this.primaryText;
    }

    public String getSecondaryText() {
        return this.secondaryText;
    }

    public String getImageTTF() {
        return this.imageTTF;
    }

    public double getDistance() {
        return this.distance;
    }

    public double getHeading() {
        return this.heading;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

}
