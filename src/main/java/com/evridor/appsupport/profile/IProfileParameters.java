package com.evridor.appsupport.profile;

import com.evridor.common.data.Pair;

import java.util.Vector;

/**
 * Provide the common setter and getter function for ProfileParameters and
 * ProfileInformation
 */
public interface IProfileParameters {
    /**
     * Get the vector of key - value Pairs to get from the profile.
     *
     * @return vector of pairs. May return null
     */
    public Vector getGetValues();

    /**
     * Add one key - value Pair to get from the profile.
     *
     */
    public void addGetValue(Pair pair);

    /**
     * Get the vector of key - value Pairs to set in the profile.
     *
     * @return vector of pairs. May return null.
     */
    public Vector getSetValues();

    /**
     * Add one key - value Pair to set in the profile.
     *
     */
    public void addSetValue(Pair pair);

    /**
     * Get the user value.
     *
     * @return user name
     */
    public String getUser();

    /**
     * Set the user value.
     *
     */
    public void setUser(String pUser);

    /**
     * Get the value of the default parameter.
     *
     * @return the default flag
     */
    public boolean isDefaultValue();

    /**
     * Set the value of the default parameter.
     *
     */
    public void setDefaultValue(boolean pDefaultValue);

    /**
     * Set the value of the version parameter.
     *
     */
    public void setVersion(int pVersion);

    /**
     * Get the value of the version parameter.
     *
     * @return the version
     */
    public int getVersion();
}
