package com.evridor.appsupport.license;

import com.evridor.common.LTKListener;

/**
 * The LicenseListener is used to implement a callback for a LicenseRequest
 */
public interface LicenseListener extends LTKListener {

    /**
     * Called with the LicenseInformation received for a LicenseRequest.
     * 
     * @param licenseInfo
     *            LicenseInformation
     * @param request
     *            LicenseRequest
     */
    void onLicenses(LicenseInformation licenseInfo, LicenseRequest request);
}
