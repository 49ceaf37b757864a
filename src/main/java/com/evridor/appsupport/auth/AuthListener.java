package com.evridor.appsupport.auth;

import com.evridor.common.LTKListener;

/**
 * This interface is used to handle the asynchronous authenticate request.
 *
 */

public interface AuthListener extends LTKListener {
    /**
     * Gets the results of an auth request; the response from the server is passed as an
     * {@link AuthInformation} object.
     *
     * @param authInfo the auth information
     * @param request  the {@link AuthRequest} object associated to this auth request.
     */
    public void onAuth(AuthInformation authInfo, AuthRequest request);

}
