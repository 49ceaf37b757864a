/*
 * Location error carrying an integer code, with the known code constants and a static mapper that
 * rewrites incoming error codes.
 */
package com.jalnetec.nb.location;

import evridor.sdk.NavCore;

/**
 * Exception for NBLocation errors
 *
 */
public class NBLocationException extends Exception {

    public static final int ERROR_SUCCESS = 0;                       // 0        - SUCCESS

    public static final int INTERNAL_SERVER_ERROR = 4003;            // 4003     - INTERNAL SERVER ERROR

    public static final int ERROR_PROVIDER_UNAVAILABLE = 9030;        // Location Provider is unavailable
    public static final int ERROR_NOT_AUTHORIZED = 9031;            // User not authorized to use location services
    public static final int ERROR_NO_FIX = 9032;                    // Time out - No Fix
    public static final int ERROR_SERVICE_DENIED = 9033;            // Location Manager Service Denied
    public static final int ERROR_INVALID_REQUEST = 9035;            // Invalid request

    private static final int SERVER_ERROR_CODE = 4003;
    public static final int ERROR_FAILURE = 2000;
    public static final int ERROR_INVALID_ARGUMENT = 9001;
    /**
     * ERROR_CANCELLED shares the value 2000 with ERROR_FAILURE, so the two cannot be told apart by
     * code.
     */
    public static final int ERROR_CANCELLED = ERROR_FAILURE;

	private static final long serialVersionUID = 1L;
	private int mErrorCode = 0;


	public NBLocationException(int errorCode) {
		mErrorCode = errorCode;
	}

	/**
	 * Returns the code unchanged unless one of the cases below applies.
	 */
	public static int mapErrorCode(int lmsErrorCode) {
		int mappedErrorCode = lmsErrorCode;
		// Remapping happens only while feature 42 is not enabled: 9032 becomes 9031, 9030 stays
		// 9030. When the feature is enabled, every code passes through.
		if (!NavCore.getInstance().isFeatureEnabled(42)) {
			if (lmsErrorCode == NBLocationException.ERROR_PROVIDER_UNAVAILABLE) {
				mappedErrorCode = NBLocationException.ERROR_PROVIDER_UNAVAILABLE;
			} else if (lmsErrorCode == NBLocationException.ERROR_NO_FIX) {
				mappedErrorCode = NBLocationException.ERROR_NOT_AUTHORIZED;
			}
		}

		// A code equal to SERVER_ERROR_CODE is returned as INTERNAL_SERVER_ERROR, which has the
		// same value, 4003.
		if (mappedErrorCode == SERVER_ERROR_CODE) {
            return NBLocationException.INTERNAL_SERVER_ERROR;
        }
		return mappedErrorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
