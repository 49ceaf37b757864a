/*
 * Holds the fields of one license entry (key, request id, product id, error fields and bundles) in
 * a single RequestParams2 object, and reads them back through that object's accessors. Callers
 * fill a License through the setters or the three-argument constructor, then put it in the Vector
 * given to LicenseRequest, which takes the RequestParams2 through getInternalObject. Each field
 * maps to one accessor: key uses host, request id uses path, product id uses scheme, error code
 * uses name and error description uses query.
 */
package com.evridor.appsupport.license;

import java.util.Vector;

import evridor.sdk.RequestParams2;

public class License {
    public static final String BUNDLE_TYPE_NON_RECURRING = "n";
    public static final String BUNDLE_TYPE_RECURRING = "r";
    public static final String BUNDLE_TYPE_MONTH = "m";
    public static final String BUNDLE_TYPE_WEEK = "w";
    public static final String BUNDLE_TYPE_DAY = "d";
    public static final String BUNDLE_TYPE_TRIAL = "t";
    public static final String BUNDLE_TYPE_FREE_FEATURES = "f";

    /**
     * All seven single-letter bundle type codes, in declaration order; addBundle passes pType
     * through without checking it against this list.
     */
    public static final String[] BUNDLE_TYPES = {BUNDLE_TYPE_NON_RECURRING, BUNDLE_TYPE_RECURRING, BUNDLE_TYPE_MONTH,
            BUNDLE_TYPE_WEEK, BUNDLE_TYPE_DAY, BUNDLE_TYPE_TRIAL, BUNDLE_TYPE_FREE_FEATURES};

    /**
     * Holds a bundle's name, end date and type, which only the constructor sets.
     */
    public static class Bundle {
        private String name;
        private String endDate;
        private String type;

        public Bundle(String pName, String pEndDate, String pType) {
            super();
            name = pName;
            endDate = pEndDate;
            type = pType;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }

    private RequestParams2 internalLicense;

    public License() {
        internalLicense = new RequestParams2();
    }

    /**
     * Keeps the given RequestParams2 by reference, so setters on this License change that same
     * object; any other argument type fails the cast with ClassCastException.
     */
    public License(Object pLicense) {
        internalLicense = (RequestParams2) pLicense;
    }

    public License(String pKey, String pLicRequestId, String pProductId) {
        internalLicense = new RequestParams2(pKey, pLicRequestId, pProductId);
    }

    /**
     * @param pName
     *            - bundle name
     * @param pEndDate
     *            - bundle end date
     * @param pType
     *            - bundle type, one of BUNDLE_TYPES
     */
    public void addBundle(String pName, String pEndDate, String pType) {
        // Bundle data goes straight to addParam, and getBundles returns whatever getParams holds.
        internalLicense.addParam(pName, pEndDate, pType);
    }

    public Vector getBundles() {
        return internalLicense.getParams();
    }

    public String getErrorCode() {
        return internalLicense.getName();
    }

    public String getErrorDescription() {
        return internalLicense.getQuery();
    }

    public Object getInternalObject() {
        return internalLicense;
    }

    public String getKey() {
        return internalLicense.getHost();
    }

    /**
     * Request Id
     */
    public String getLicRequestId() {
        return internalLicense.getPath();
    }

    public String getProductId() {
        return internalLicense.getScheme();
    }

    public void setErrorCode(String pErrorCode) {
        internalLicense.setName(pErrorCode);
    }

    public void setErrorDescription(String pDescription) {
        internalLicense.setQuery(pDescription);
    }

    public void setKey(String pKey) {
        internalLicense.setHost(pKey);
    }

    public void setLicRequestId(String pLicRequestId) {
        internalLicense.setPath(pLicRequestId);
    }

    public void setProductId(String pProductId) {
        internalLicense.setScheme(pProductId);
    }
}
