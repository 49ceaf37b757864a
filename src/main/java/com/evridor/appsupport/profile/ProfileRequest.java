/*
 * Keeps the context, the listener adapter and the parameters from construction, and creates the
 * SDK AbstractRequest2 only when startRequest runs. Until then internalRequest is null, so
 * cancelRequest does nothing and isRequestInProgress returns false; after that, both pass through
 * to the most recent request.
 */
package com.evridor.appsupport.profile;

import com.evridor.appsupport.profile.internal.ProfileListenerImpl;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.LTKRequest;
import com.evridor.common.internal.NBIContextImpl;

import evridor.sdk.AbstractRequest2;
import evridor.sdk.PrivacySettings;

/**
 * Request that sends the profile parameters to the server and reports the
 * result to a ProfileListener.
 */
public class ProfileRequest implements LTKObject, LTKRequest {

    private AbstractRequest2 internalRequest;
    private ProfileParameters parameters;

    private LTKContext ltkContext;
    private ProfileListenerImpl listenerImpl;

    /**
     * Instantiates a new profile request.
     *
     * @param ltkContext
     *            the {@link LTKContext}
     * @param profileListener
     *            the profile callback {@link ProfileListener}
     * @param internalParameters
     *            the {@link ProfileParameters}
     */
    public ProfileRequest(LTKContext ltkContext, ProfileListener profileListener,
            ProfileParameters internalParameters) {
        // All three arguments are required; a null one throws IllegalArgumentException before any
        // field is set.
        if (ltkContext == null) {
            throw new IllegalArgumentException("ltkContext is null");
        }
        if (profileListener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        if (internalParameters == null) {
            throw new IllegalArgumentException("parameter is null");
        }
        this.ltkContext = ltkContext;
        this.listenerImpl = new ProfileListenerImpl(this, profileListener);
        // The parameters object is kept by reference, so values added to it after construction but
        // before startRequest are still passed to process.
        this.parameters = internalParameters;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evridor.common.LTKRequest#cancelRequest()
     */
    @Override
    public void cancelRequest() {
        if (internalRequest != null) {
            internalRequest.cancelRequest();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evridor.common.LTKObject#getInternalObject()
     */
    @Override
    public Object getInternalObject() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evridor.common.LTKRequest#isRequestInProgress()
     */
    @Override
    public boolean isRequestInProgress() {
        if (internalRequest != null) {
            return internalRequest.isRequestInProgress();
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evridor.common.LTKRequest#startRequest()
     */
    @Override
    public void startRequest() {
        // The PrivacySettings is read when the request starts, not when it is constructed.
        PrivacySettings param = parameters.getInternalObject();
        // Each call creates a new AbstractRequest2 and replaces the field, so cancelRequest and
        // isRequestInProgress reach only the latest one.
        internalRequest = AbstractRequest2.create(listenerImpl,
                ((NBIContextImpl) ltkContext.getInternalObject()).getNavBuilderContext());
        internalRequest.process(param);
    }
}
