package com.evridor.appsupport.auth;

import evridor.sdk.NamedEntry2;

/**
 * Feature is used to get the feature information from the server.
 */
public class Feature {
    /**
     * Feature type code "t".
     * <br> <code>static final String TYPE_T           = "t";</code>
     */
    public static final String TYPE_T = "t";

    /**
     * Feature type code "m".
     * <br> <code>static final String TYPE_M           = "m";</code>
     */
    public static final String TYPE_M = "m";

    /**
     * Feature type code "w".
     * <br> <code>static final String TYPE_W           = "w";</code>
     */
    public static final String TYPE_W = "w";

    /**
     * Feature type code "r".
     * <br> <code>static final String TYPE_R           = "r";</code>
     */
    public static final String TYPE_R = "r";

    /**
     * Feature type code "n".
     * <br> <code>static final String TYPE_N           = "n";</code>
     */
    public static final String TYPE_N = "n";

    /**
     * Feature type code "d".
     * <br> <code>static final String TYPE_D           = "d";</code>
     */
    public static final String TYPE_D = "d";

    /**
     * The TYPE_ constants are the codes that getType is compared against.
     */
    private NamedEntry2 data;

    /**
     * The NamedEntry of the feature.
     *
     * @param namedEntryFeature the named entry for the Feature
     */
    public Feature(Object namedEntryFeature) {
        // Any object is accepted, but it must be a NamedEntry2 or the cast throws
        // ClassCastException. A null is stored as given, and every getter then throws
        // NullPointerException.
        data = (NamedEntry2) namedEntryFeature;
    }

    /**
     * Gets the end date for feature license.
     *
     * @return end of license
     */
    public int getEndDate() {
        // The end date is taken from the entry's code field.
        return data.getCode();
    }

    /**
     * Gets the feature name.
     *
     * @return the feature name
     */
    public String getName() {
        return data.getName();
    }


    /**
     * Gets the regions in which the feature is present.
     *
     * @return array of region codes
     */
    public String[] getRegions() {
        return data.getValues();
    }

    /**
     * Gets the feature type of this feature indicated by {@link #TYPE_D} etc
     *
     * @return the type
     */
    public String getType() {
        // The type is read from the entry's single value, while the regions come from its value
        // list.
        return data.getValue();
    }

    /**
     * Checks whether the feature is an external app.
     *
     * @return true, if is external app
     */
    public boolean isExternalApp() {
        return data.isEnabled();
    }
}
