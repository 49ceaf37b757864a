/*
 * Wraps an SDK NameAddressInfo record so that callers see it as a ProfileInformation. Each
 * accessor reads or writes one field of that record: error code and message are stored in name2
 * and address, and user, version and default flag have matching fields. Get values are kept as the
 * record's secondary pairs and set values as its primary pairs. Adding a pair unwraps the common
 * Pair to its jalnetec Pair, and reading the pairs wraps each element in a new common Pair.
 */
package com.evridor.appsupport.profile.internal;

import com.evridor.appsupport.profile.ProfileInformation;
import com.evridor.common.data.Pair;

import java.util.Vector;

import evridor.sdk.NameAddressInfo;

public class ProfileInformationImpl implements ProfileInformation {

    /**
     * The single backing record; every method reads or writes it, so this wrapper keeps no state
     * of its own.
     */
    private NameAddressInfo profileData;

    public ProfileInformationImpl(Object profileDataObject) {
        // The argument must be a NameAddressInfo, or the cast throws ClassCastException.
        profileData = (NameAddressInfo) profileDataObject;
    }

    @Override
    public void addGetValue(Pair getValue) {
        if (getValue != null) {
            // A null argument is silently ignored; otherwise its internal object must be a
            // jalnetec Pair or the cast throws.
            com.jalnetec.nb.data.Pair internalPair = (com.jalnetec.nb.data.Pair) getValue
                    .getInternalObject();
            profileData.addSecondaryPair(internalPair);
        }
    }

    @Override
    public void addSetValue(Pair setValue) {
        if (setValue != null) {
            com.jalnetec.nb.data.Pair internalPair = (com.jalnetec.nb.data.Pair) setValue
                    .getInternalObject();
            profileData.addPrimaryPair(internalPair);
        }
    }

    @Override
    public String getErrorCode() {
        return profileData.getName2();
    }

    @Override
    public String getErrorMsg() {
        return profileData.getAddress();
    }

    @Override
    public Vector getGetValues() {
        // If the record has no secondary pairs, its own null or empty Vector is returned as is;
        // otherwise a new Vector is built, so three stored entries give a new Vector of three
        // wrapped Pairs.
        Vector result = profileData.getSecondaryPairs();
        if (result != null && result.size() > 0) {
            Vector getValues = new Vector();
            for (int index = 0; index < result.size(); index++) {
                Pair pair = new Pair(result.get(index));
                getValues.add(pair);
            }
            return getValues;
        }
        return result;
    }

    @Override
    public Vector getSetValues() {
        // Works like getGetValues, but over the primary pairs that addSetValue fills.
        Vector result = profileData.getPrimaryPairs();
        if (result != null && result.size() > 0) {
            Vector setValues = new Vector();
            for (int index = 0; index < result.size(); index++) {
                Pair pair = new Pair(result.get(index));
                setValues.add(pair);
            }
            return setValues;
        }
        return result;
    }

    @Override
    public String getUser() {
        return profileData.getTargetUser();
    }

    @Override
    public int getVersion() {
        return profileData.getVersion();
    }

    @Override
    public boolean isDefaultValue() {
        return profileData.isDefault();
    }

    @Override
    public void setDefaultValue(boolean flag) {
        profileData.setDefault(flag);
    }

    @Override
    public void setErrorCode(String errCode) {
        profileData.setName2(errCode);
    }

    @Override
    public void setErrorMsg(String errMsg) {
        profileData.setAddress(errMsg);
    }

    @Override
    public void setUser(String user) {
        profileData.setTargetUser(user);
    }

    @Override
    public void setVersion(int version) {
        profileData.setVersion(version);
    }

}
