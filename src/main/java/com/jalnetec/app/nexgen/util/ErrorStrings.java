/*
 * Turns numeric error codes into Android string resource ids for user-facing messages. The public
 * entry point divides the code by 1000 to pick a thousand-wide range. It then passes the whole
 * code to the private mapper for that range. Each mapper returns a specific id for the codes it
 * lists and a range-wide fallback for any other code. The class keeps no state, so calls can come
 * in any order.
 */
package com.jalnetec.app.nexgen.util;

import com.alvedor.Generic.R;

public class ErrorStrings {

	// Maps an error code to the id of its message string; codes of 9000 and above give 0.
	public static int getErrorStringId(int navBuilderErrorCode) {
		// Integer division picks the range: 4033 gives 4. Any negative code is forced into range
		// 0, so it reaches the GPS mapper's fallback.
		int errorRange = navBuilderErrorCode < 0 ? 0 : (navBuilderErrorCode / 1000);
		int errorStringId = 0;
		// Ranges 9 and up match no case, so errorStringId keeps its initial 0, which is not a
		// valid resource id.
		switch (errorRange) {
		case 0:
			errorStringId = mapGpsError(navBuilderErrorCode);
			break;
		case 1:
			errorStringId = mapLocationError(navBuilderErrorCode);
			break;
		case 2:
			errorStringId = mapRequestError(navBuilderErrorCode);
			break;
		case 3:
			errorStringId = mapRouteError(navBuilderErrorCode);
			break;
		case 4:
			errorStringId = mapServerError(navBuilderErrorCode);
			break;
		// The 5xxx and 6xxx ranges share one mapper, so 6001 gives the server-communication
		// message.
		case 5:
		case 6:
			errorStringId = mapHttpError(navBuilderErrorCode);
			break;
		case 7:
			errorStringId = mapFacebookError(navBuilderErrorCode);
			break;
		case 8:
			errorStringId = mapDefaultError(navBuilderErrorCode);
			break;
		}
		return errorStringId;
	}

	/**
	 * Error codes 4000-4999.
	 */
	private static int mapServerError(int navBuilderErrorCode) {
		// Example: 4106 falls in range 4 and returns the phone-check message, while an unlisted
		// code such as 4500 takes the default server-communication message.
		switch (navBuilderErrorCode) {
		case 4004:
		case 4010:
		case 4016:
			return R.string.IDS_ERROR_SENDING_REQUEST;
		case 4000:
		case 4001:
		case 4002:
		case 4003:
		case 4011:
		case 4012:
		case 4017:
		case 4018:
		case 4019:
		case 4020:
		case 4021:
		case 4022:
		case 4023:
		case 4024:
		case 4030:
		case 4032:
		case 4040:
		case 4041:
		case 4042:
		case 4043:
		case 4100:
		case 4101:
		case 4102:
		case 4103:
		case 4104:
		case 4105:
		case 4108:
		case 4109:
		case 4300:
		case 4302:
		case 4303:
		case 4304:
		case 4305:
			return R.string.IDS_ERROR_SERVER_COMMUNICATION;
		case 4013:
		case 4014:
		case 4015:
			return R.string.IDS_ERROR_UPDATING_ROUTE;
		case 4031:
			return R.string.IDS_ERROR_LOCATION_SETTING;
		case 4033:
			return R.string.IDS_ERROR_NO_MAP_DATA;
		case 4106:
		case 4107:
			return R.string.IDS_PLEASE_ENSURE_THAT_THE_PHONE_YOU;
		case 4277:
			return R.string.IDS_ERROR_UNSUPPORTED_REGION;
		case 4299:
			return R.string.IDS_ERROR_EXPIRED_SUBSCRIPTION;
		case 4399:
			return R.string.IDS_ERROR_SERVER_COMMUNICATION;
		default:
			return R.string.IDS_ERROR_SERVER_COMMUNICATION;
		}
	}

	/**
	 * Error codes 8000-8999.
	 */
	private static int mapDefaultError(int navBuilderErrorCode) {
		// Every code in this range, 8000 included, yields the server-communication message.
		switch (navBuilderErrorCode) {
		case 8000:
		{
			return R.string.IDS_ERROR_SERVER_COMMUNICATION;
		}

		default:
			return R.string.IDS_ERROR_SERVER_COMMUNICATION;
		}
	}

	/**
	 * Error codes 5000-6999.
	 */
	private static int mapHttpError(int navBuilderErrorCode) {
		// The listed 54xx and 55xx codes give the HTTP-error message. Any other code from 5000 to
		// 6999, such as 5400, falls to the connection-unavailable message, apart from 6001 and
		// 6002.
		switch (navBuilderErrorCode) {
		case 5403:
		case 5404:
		case 5405:
		case 5406:
		case 5418: {
			return R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST_HTTP_ERROR;
		}
		case 5500:
		case 5501:
		case 5502:
		case 5503:
		case 5504:
		case 5505: {
			return R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST_HTTP_ERROR;
		}
		case 6001:
		case 6002: {
			return R.string.IDS_ERROR_SERVER_COMMUNICATION;
		}

		default:
			return R.string.IDS_CONNECTION_NOT_AVAILABLE_PLEASE;
		}
	}

	/**
	 * Error codes below 1000.
	 */
	private static int mapGpsError(int navBuilderErrorCode) {
		// Reached for codes 0 to 999 and, through the range clamp, for negative codes. Unlisted
		// values such as 0 or -5 give the sending-request message.
		switch (navBuilderErrorCode) {
		case 6: {
			return R.string.IDS_ERROR_PERMISSION_SETTINGS;
		}
		case 22: {
			return R.string.IDS_ERROR_PRIVACY_SETTING;
		}
		case 23:
			return R.string.IDS_CORRUPT_DATA_DETECTED_INVALID;

		case 4:
			return R.string.IDS_ERROR_NO_RESULTS;
		case 29: {
			return R.string.IDS_ERROR_WEAK_SIGNAL;
		}
		case 15:
		case 26:
			return R.string.IDS_FINDING_YOUR_LOCATION_FOR_BEST;
		case 28: {
			return R.string.IDS_ERROR_NAV_VOICE_CALL;
		}

		case 27:
			return R.string.IDS_COULD_NOT_PROCESS_YOUR_GPS;

		default:
			return R.string.IDS_ERROR_SENDING_REQUEST;
		}
	}

	/**
	 * Error codes 1000-1999.
	 */
	private static int mapLocationError(int navBuilderErrorCode) {
		// Many codes share the finding-location and weak-signal messages. Any unlisted code from
		// 1000 to 1999, for example 1020, gets the GPS-processing fallback.
		switch (navBuilderErrorCode) {
		case 1001:
		case 1003:
		case 1004:
		case 1006: {
			return R.string.IDS_ERROR_FINDING_YOUR_LOCATION;
		}
		case 1007:
		case 1008:
		case 1009:
		case 1010:
		case 1014:
		case 1015:
		case 1016:
		case 1019: {
			return R.string.IDS_ERROR_FINDING_YOUR_LOCATION;
		}
		case 1002:
			return R.string.IDS_FINDING_YOUR_LOCATION_FOR_BEST;

		case 1005:
			return R.string.IDS_ERROR_PRIVACY_SETTING;

		case 1011: {
			return R.string.IDS_ERROR_NAV_VOICE_CALL;
		}
		case 1012: {
			return R.string.IDS_ERROR_LOCATION_SETTING;
		}
		case 1030: {
			return R.string.IDS_ERROR_AIRPLANE_MODE;
		}

		case 1013: {
			return R.string.IDS_ERROR_WEAK_SIGNAL;
		}
		case 1017: {
			return R.string.IDS_ERROR_RECHARGE_BATTERY;
		}
		case 1018: {
			return R.string.IDS_ERROR_RESET_BATTERY;
		}
		case 1021:
		case 1027: {
			return R.string.IDS_ERROR_FINDING_YOUR_LOCATION;
		}
		case 1022:
		case 1024:
		case 1026: {
			return R.string.IDS_ERROR_WEAK_SIGNAL;
		}
		case 1023: {
			return R.string.IDS_ERROR_LOCATION_SETTING;
		}
		case 1025: {
			return R.string.IDS_ERROR_MDN_INACTIVE;
		}
		case 1099: {
			return R.string.IDS_ERROR_FINDING_YOUR_LOCATION;
		}

		default:
			return R.string.IDS_COULD_NOT_PROCESS_YOUR_GPS;
		}
	}


	/**
	 * Error codes 2000-2999.
	 */
	private static int mapRequestError(int navBuilderErrorCode) {
		// Codes 2000 to 2004 all give the server-communication message. Unlisted codes, for
		// example 2007, get the generic could-not-process message.
		switch (navBuilderErrorCode) {
		case 2006:
		case 2005: {
			return R.string.IDS_ERROR_SENDING_REQUEST;
		}
		case 2000: {
			return R.string.IDS_ERROR_SERVER_COMMUNICATION;
		}
		case 2001:
		case 2004:
		case 2003:
		case 2002: {
			return R.string.IDS_ERROR_SERVER_COMMUNICATION;
		}
		case 2009: {
			return R.string.IDS_NO_DATA_AVIALABLE_FOR_REQUESTED;
		}

		default:
			return R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST;
		}
	}

	/**
	 * Error codes 3000-3999.
	 */
	private static int mapRouteError(int navBuilderErrorCode) {
		// Start and destination road problems and an invalid destination get their own messages.
		// Every other code here, listed or not, reports a server-communication error.
		switch (navBuilderErrorCode) {
		case 3003:
		case 3008: {
			return R.string.IDS_ERROR_START_NOT_NEAR_A_ROAD;
		}
		case 3000:
		case 3001:
		case 3005:
		case 3006:
		case 3007:
		case 3009: {
			return R.string.IDS_ERROR_SERVER_COMMUNICATION;
		}
		case 3002: {
			return R.string.IDS_ERROR_DESTINATION_NOT_NEAR_A_ROAD;
		}
		case 3004: {
			return R.string.IDS_ERROR_INVALID_DESTINATION;
		}

		default:
			return R.string.IDS_ERROR_SERVER_COMMUNICATION;
		}
	}

	/**
	 * Error codes 7000-7999.
	 */
	private static int mapFacebookError(int navBuilderErrorCode) {
		// 7002 maps to the invalid-activation message and 7004 to the invalid-token message.
		// Unlisted codes repeat the connection message used for 7000 and 7001.
		switch (navBuilderErrorCode) {

		case 7000:
		case 7001: {
			return R.string.IDS_ERROR_CONNECTING_TO_FACEBOOK;
		}
		case 7002: {
			return R.string.IDS_ERROR_INVALID_ACTIVATION_CODE;
		}
		case 7003: {
			return R.string.IDS_ERROR_SERVER_COMMUNICATION;
		}
		case 7004: {
			return R.string.IDS_ACCESS_TOKEN_IS_NOT_VALID;
		}

		default:
			return R.string.IDS_ERROR_CONNECTING_TO_FACEBOOK;
		}
	}
}
