/*
 * Collects the parameters of a profile request in a PrivacySettings object, which ProfileRequest
 * sends when started. Values to read from the profile are kept as its secondary pairs and values
 * to write as its primary pairs; user, version and the default flag map to its name, level and
 * enabled fields. Pairs go in as the SDK pair inside each common Pair and come back out wrapped in
 * new common Pair objects.
 */
package com.evridor.appsupport.profile;

import com.evridor.common.data.Pair;

import java.util.Vector;

import evridor.sdk.PrivacySettings;

/**
 * Parameters of a profile request.
 */
public class ProfileParameters implements IProfileParameters {
    /**
     * Profile key and value strings for callers to use when building Pairs.
     */
    public static final String KEY_ACT_CODE = "fb:activation-code";
    public static final String KEY_ACT_CODE_URL = "fb:activation-code-url";

    public static final String PRIVACY_ALLOW = "allow";
    public static final String PRIVACY_DENY = "deny";
    public static final String PRIVACY_ASK = "ask";
    public static final String KEY_PRIVACY = "privacy";

    public static final String PROBES_EULA_ACCEPTED = "accepted";
    public static final String PROBES_EULA_DECLINED = "declined";
    public static final String KEY_PROBES_EULA = "probes_participation";

    public static final String KEY_MDN = "mdn";

    public static final String KEY_HIDE_POI_ON_MAP = "hide-nav-map-pois";
    public static final String KEY_HIDE_POI_ON_MAP_TIMESTAMP = "hide-nav-map-pois-timestamp";

    /**
     * Version value a caller can pass to setVersion.
     */
    public static final int VALUE_VERSION_1 = 1;

    private PrivacySettings internalParameters;

    public ProfileParameters() {
        internalParameters = new PrivacySettings();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.evridor.appsupport.profile.IProfileParameters#addGetValue(
     * com.evridor.common.data.Pair)
     */
    @Override
    public void addGetValue(Pair pPair) {
        // A null pair is ignored. The pair's internal object must be a
        // com.jalnetec.nb.data.Pair, or the cast throws ClassCastException.
        if (pPair != null) {
            com.jalnetec.nb.data.Pair internalPair = (com.jalnetec.nb.data.Pair) pPair.getInternalObject();
            internalParameters.addSecondaryPair(internalPair);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.evridor.appsupport.profile.IProfileParameters#addSetValue(
     * com.evridor.common.data.Pair)
     */
    @Override
    public void addSetValue(Pair pPair) {
        // Same rules as addGetValue: a null pair is ignored and the internal object must be an SDK
        // Pair, but this method adds to the primary (set) list.
        if (pPair != null) {
            com.jalnetec.nb.data.Pair internalPair = (com.jalnetec.nb.data.Pair) pPair.getInternalObject();
            internalParameters.addPrimaryPair(internalPair);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.evridor.appsupport.profile.IProfileParameters#getGetValues()
     */
    @Override
    public Vector getGetValues() {
        // Returns null when getSecondaryPairs gives null, and returns that list unchanged when it
        // is empty; otherwise it builds a new Vector, so two stored SDK pairs give a Vector of two
        // new Pair wrappers, and adding to the result does not change the settings.
        Vector value = null;
        value = internalParameters.getSecondaryPairs();
        if (value != null && value.size() > 0) {
            Vector v = new Vector();
            for (int i = 0; i < value.size(); i++) {
                v.add(new Pair(value.get(i)));
            }
            value = v;
        }
        return value;
    }

    /**
     * Gets the internal object of ProfileParameters.
     *
     * @return internalParameters
     */
    public PrivacySettings getInternalObject() {
        // Returns the field itself, not a copy, so ProfileRequest sends whatever was added before
        // startRequest.
        return internalParameters;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.evridor.appsupport.profile.IProfileParameters#getSetValues()
     */
    @Override
    public Vector getSetValues() {
        // Same conversion as getGetValues, applied to the primary pairs.
        Vector value = null;
        value = internalParameters.getPrimaryPairs();
        if (value != null && value.size() > 0) {
            Vector v = new Vector();
            for (int i = 0; i < value.size(); i++) {
                v.add(new Pair(value.get(i)));
            }
            value = v;
        }
        return value;
    }

    /**
     * Gets the user in internalParameters.
     *
     * @return the user
     */
    @Override
    public String getUser() {
        return internalParameters.getName();
    }

    @Override
    public int getVersion() {
        // Version is stored as the settings' level, so this returns the value setVersion last
        // stored, or the settings' own value if setVersion was never called.
        return internalParameters.getLevel();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.evridor.appsupport.profile.IProfileParameters#isDefaultValue()
     */
    @Override
    public boolean isDefaultValue() {
        // The default flag is stored as the settings' enabled flag.
        return internalParameters.isEnabled();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.evridor.appsupport.profile.IProfileParameters#setDefaultValue
     * (boolean)
     */
    @Override
    public void setDefaultValue(boolean pDefaultValue) {
        internalParameters.setEnabled(pDefaultValue);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.evridor.appsupport.profile.IProfileParameters#setUser(java.lang.String)
     */
    @Override
    public void setUser(String pUser) {
        internalParameters.setName(pUser);
    }

    @Override
    public void setVersion(int pVersion) {
        internalParameters.setLevel(pVersion);
    }
}
