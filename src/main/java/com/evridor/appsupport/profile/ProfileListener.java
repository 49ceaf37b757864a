package com.evridor.appsupport.profile;

import com.evridor.common.LTKListener;

/**
 * This is the interface used for ProfileRequest callback.
 */
public interface ProfileListener extends LTKListener {
    /**
     * Event fired on completion of a profile request.
     * 
     * @param pProfileInformation
     *            Profile Information
     * @param pProfileRequest
     *            original request corresponds to the response
     */
    void onProfile(final ProfileInformation pProfileInformation, final ProfileRequest pProfileRequest);
}
