/*
 * Adapts the SDK's profile callback to the application-level ProfileListener, wrapping the raw
 * profile record before handing it on.
 */
package com.evridor.appsupport.profile.internal;

import com.evridor.appsupport.profile.ProfileListener;
import com.evridor.appsupport.profile.ProfileRequest;
import com.evridor.common.internal.RequestListenerAdapter;

import evridor.sdk.AbstractRequest2;
import evridor.sdk.NameAddressInfo;
import evridor.sdk.ProfileListener2;

public class ProfileListenerImpl extends RequestListenerAdapter implements
        ProfileListener2 {

    public ProfileListenerImpl(ProfileRequest request, ProfileListener listener) {
        super(request, listener);
    }

    /**
     * Casts the inherited mListener and mRequest to the profile types, so they must hold a
     * ProfileListener and a ProfileRequest, and creates a new wrapper around profileInfo on every
     * callback.
     */
    @Override
    public void onProfile(NameAddressInfo profileInfo, AbstractRequest2 request) {
        ((ProfileListener) mListener).onProfile(
                new ProfileInformationImpl(profileInfo),
                (ProfileRequest) mRequest);
    }

}
