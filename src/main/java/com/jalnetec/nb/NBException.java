package com.jalnetec.nb;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

import evridor.sdk.DebugLog;

/**
 * Exception that encapsulates an error code with a particular meaning.
 */
public class NBException extends Exception
{

	/**
	 * Error codes
	 */
	public static final int NE_OK = 0;
	/** No memory */
	public static final int NE_NOMEM = 1;
	/** Invalid data */
	public static final int NE_BADDATA= 2;
	/** Try again later */
	public static final int NE_AGAIN = 3;
	/** Item not found */
	public static final int NE_NOENT = 4;
	/** Invalid argument */
	public static final int NE_INVAL = 5;
	/** Insufficient permission */
	public static final int NE_PERM = 6;
	/** General network error */
	public static final int NE_NET = 7;
	/** Socket-related error */
	public static final int NE_SOCK = 8;
	/** Network service error */
	public static final int NE_NETSVC = 9;
	public static final int NE_INST = 10;
	/** Item already exists */
	public static final int NE_EXIST = 11;
	/** File system error */
	public static final int NE_FSYS = 12;
	/** Range error */
	public static final int NE_RANGE = 13;
	/** Resource error */
	public static final int NE_RES = 14;
	/** Internal GPS error */
	public static final int NE_GPS = 15;
	/** API error */
	public static final int NE_API = 16;
	/** Not initialized */
	public static final int NE_NOTINIT = 17;
	/** Operation not supported */
	public static final int NE_NOSUPPORT = 18;
	/** resource busy */
	public static final int NE_BUSY = 19;
	/** An unexpected error */
	public static final int NE_UNEXPECTED = 20;
	/** Operation interrupted */
	public static final int NE_INTERRUPTED = 21;
	/** GPS operation is denied due to privacy settings */
	public static final int NE_GPS_PRIVACY = 22;
    /**
     * Codes 23 to 29 continue the base sequence. Later codes are spread over separate ranges, so
     * check a new value against every constant here, not just its neighbours.
     */
    public static final int NE_CORRUPTED = 23;
    public static final int NE_DECLINED = 24;
	public static final int NE_CANCELLED = 25;
    public static final int NE_GPS_TIMEOUT = 26;
    public static final int NE_GPS_NO_INFO = 27;
    public static final int NE_GPS_BUSY = 28;
    public static final int NE_GPS_NO_CDMA = 29;
    public static final int NE_RECORD_STORE_ERROR = 52;
    public static final int NE_LOW_BATTERY_NO_GPS = 54;
    public static final int NE_NULL_POINTER_ERROR = 0x32; //50
    public static final int NE_IO_EXCEPTION_ERROR = 0x33; //51
    public static final int NE_BLACKBERRY_PERMISSION = 0x50; //80
    public static final int NE_PLACELIST_FULL = 101;
    public static final int NE_INTERNAL_ERROR = 66;
    public static final int NE_UNKNOWN = 99;
    public static final int NE_NIM_RUNTIME_ERROR = 98;
    public static final int NE_DS_STORE_ERROR = 70;
    public static final int NE_DS_RETRIEVE_ERROR = 71;

    public static final int NE_LOCATION_NO_LOCATION_AVAILABLE = 9030;
    public static final int NE_LOCATION_TIMEOUT = 9032;

    /**
     * File system errors
     */
    public static final int NE_FSYS_OPEN_ERROR = 6500;
    public static final int NE_FSYS_PERMISSION_ERROR = 6501;
    public static final int NE_FSYS_WRITE_ERROR = 6502;
    public static final int NE_FSYS_NETWORK_READ_ERROR = 6503;
    public static final int NE_FSYS_UNZIP_READ_ERROR = 6504;
    public static final int NE_FSYS_CLOSE_ERROR = 6505;
    public static final int NE_FSYS_DELETE_ERROR = 6506;
    public static final int NE_FSYS_RENAME_ERROR = 6507;

    /**
     * Network errors
     */
    public static final int NE_UNKNOWN_NETWORK_ERROR = 2000;
    public static final int NE_REQUEST_FAILED = 2001;                   // response indicate error
    public static final int NE_REQUEST_TIMEDOUT = 2002;             // timeout because server take too long to respond
    public static final int NE_UNKNOWN_LOCAL_ERROR = 2003;
    public static final int NE_CONNECTION_NOT_FOUND = 2004;
    public static final int NE_NETWORK_WRITE_ERROR = 2005;
    public static final int NE_NETWORK_READ_ERROR = 2006;
    public static final int NE_NETWORK_REGISTRATION_SERVICE = 2008;
    public static final int NE_UNSUPPORTED_LOCATION = 2009;

    /**
     * Route errors
     */
    public static final int NE_ROUTE_NONE = 3000;
    public static final int NE_ROUTE_TIMEOUT = 3001;
    public static final int NE_ROUTE_BADDEST = 3002;
    public static final int NE_ROUTE_BADORG = 3003;
    public static final int NE_ROUTE_CANNOTROUTE = 3004;
    public static final int NE_ROUTE_EMPTYROUTE = 3005;
    public static final int NE_ROUTE_NETERROR = 3006;
    public static final int NE_ROUTE_UNKNOWN = 3007;
    public static final int NE_ROUTE_NOMATCH = 3008;
    public static final int NE_ROUTE_SERVERERROR = 3009;
    public static final int NE_ROUTE_NODETOUR = 3010;
    public static final int NE_ROUTE_PED_TOOLONG = 3011;
    public static final int NE_ROUTE_PEDESTRIAN_DETOUR = 3012;
    public static final int NE_ROUTE_ORIGIN_COUNTRY_UNSUPPORTED = 3013;
    public static final int NE_ROUTE_DESTINATION_COUNTRY_UNSUPPORTED = 3014;

    /**
     * Web request errors
     * 5000 + HTTP status code
     */
    public static final int NE_HTTP_BASE = 5000;
    /**
     * Each HTTP code is NE_HTTP_BASE plus the status, e.g. 404 gives 5404, the same value
     * translateHttpStatusErrorCode returns.
     */
    public static final int NE_HTTP_NO_CONTENT = NE_HTTP_BASE + 204; // The server has fulfilled the request but there is no new information
    public static final int NE_HTTP_NOT_MODIFIED = NE_HTTP_BASE + 304; // The requested resource has not been modified
    public static final int NE_HTTP_BAD_REQUEST = NE_HTTP_BASE + 400;  // Bad syntax in the request
    public static final int NE_HTTP_FORBIDDEN = NE_HTTP_BASE + 403;
    public static final int NE_HTTP_NOT_FOUND = NE_HTTP_BASE + 404;     // Nothing found that matches the requested address
    public static final int NE_HTTP_METHOD_NOT_ALLOWED = NE_HTTP_BASE + 405; // This method is not allowed for whatever reason
    public static final int NE_HTTP_NOT_ACCEPTABLE = NE_HTTP_BASE + 406;    // None of the datatypes suggested in the "accept" header were acceptable
    public static final int NE_HTTP_INTERNAL_SERVER_ERROR = NE_HTTP_BASE + 500; // Server broke
    public static final int NE_HTTP_NOT_IMPLEMENTED = NE_HTTP_BASE + 501;
    public static final int NE_HTTP_BAD_GATEWAY = NE_HTTP_BASE + 502;
    public static final int NE_HTTP_SERVICE_UNAVAILABLE = NE_HTTP_BASE + 503;
    public static final int NE_HTTP_GATEWAY_TIMEOUT = NE_HTTP_BASE + 504;
    public static final int NE_HTTP_VERSION_NOT_SUPPORTED = NE_HTTP_BASE + 505;
    /**
     * Top of the HTTP range: 5000 + 999, the largest status translateHttpStatusErrorCode accepts.
     */
    public static final int NE_HTTP_LAST = 5999;

    /**
     * 5418, inside the HTTP range although it is not grouped with the statuses above.
     */
    public static final int NE_HTTP_NIM_IO_ERROR = NE_HTTP_BASE + 418;
    //Adding error codes for NE_LICENSE
    public static final int NE_LICENSE_REGION_EXPIRED = 4277;
    public static final int NE_LICENSE_FEATURE_EXPIRED = 4299;

    public static final int NE_IDEN_DOCUMENT_ERROR = 4043;
    public static final int NE_IDEN_AUTHORIZATION_ERROR = 4040;
    public static final int NE_IDEN_CLIENTID_ERROR = 4041;
    public static final int NE_IDEN_CONFIG_ERROR = 4042;
    public static final int NE_IDEN_MAX_REQUEST_REACHED_ERROR = 4026;
    public static final int NE_IDEN_MAX_USERS_ERROR = 4046;
    public static final int NE_IDEN_FILESET_IS_MISSING = 4045;

    //Adding error codes for NBM errors
    public static final int NE_NBM_READ_TILE_STREAM_ERROR = 9500;
    public static final int NE_NBM_READ_TILE_STREAM_EMPTY = 9501;
    public static final int NE_NBM_LAM_NOT_EXIST= 9502;

    public static final int NE_UNKNOWN_HOST_EXCEPTION_ERROR = 9450;

    /**
     * TPS error
     * 4000 ~ 4999 Tps errors
     */
    public static final int NE_TPS_LIBRARY_ERROR = 4000;
    public static final int NE_TPS_PROTOCOL_ERROR = 4001;
    public static final int NE_TPS_DOCUMENT_ERROR = 4002;
    public static final int NE_TPS_INTERNAL_ERROR = 4003;
    public static final int NE_TPS_UNSUPPORTED_ERROR = 4010;
    public static final int NE_TPS_PLACE_DATABASE_ERROR = 4017;
    public static final int NE_TPS_UNSUPPORTED_NAV_OPTIMIZATION = 4013;
    public static final int NE_TPS_VALUE_ERROR = 4030;

    public static final int NE_TPS_NIM_DS_DATABASE_ERROR = 4018;
    public static final int NE_TPS_NIM_DS_SEARCHBUILDER_DATABASE_ERROR = 4019;

    // Facebook error codes
    public static final int NE_FACEBOOK_SYSTEM_ERROR = 7000;
    public static final int NE_FACEBOOK_WEB_ERROR = 7001;
    public static final int NE_FACEBOOK_ACTIVATION_FAILURE = 7002;
    public static final int NE_FACEBOOK_MESSAGING_FAILURE = 7003;
    public static final int NE_FACEBOOK_INVALID_TOKEN = 7004;

    public static final int NE_TPS_SMS_GATEWAY_ERROR = 4024;

    public static final int NE_TPS_USER_DATABASE_ERROR = 4016;

    public static final int NE_TPS_UNSUPPORTED_NAV_VEHICLE = 4014;
    public static final int NE_TPS_UNSUPPORTED_NAV_AVOID = 4015;
    public static final int NE_TPS_UNSUPPORTED_LANGUAGE_ERROR = 4027;

    public static final int NE_TPS_NIM_DB_FAILED_CONNECT = 4300;
    public static final int NE_TPS_NIM_DB_NO_CONNECTION = 4302;
    public static final int NE_TPS_NIM_DB_CONNECTION_TIMEOUT = 4303;
    public static final int NE_TPS_NIM_DB_QUERY_TIMEOUT = 4304;
    public static final int NE_TPS_NIM_DB_QUERY_ERROR = 4305;
    public static final int NE_TPS_NIM_DB_BYPASS_ERROR = 4399;

    public static final int NE_TPS_EXTERNAL_ERROR = 4100;
    public static final int NE_TPS_EXTERNAL_TIMEOUT = 4101;
    public static final int NE_TPS_EXTERNAL_GET_SUB_ERROR = 4102;
    public static final int NE_TPS_EXTERNAL_GET_SUB_TIMEOUT = 4103;
    public static final int NE_TPS_EXTRENAL_VOL_CHAGED_ERROR = 4104;
    public static final int NE_TPS_EXTERNAL_VOL_CHAREGED_TIMEOUT = 4105;
    public static final int NE_TPS_EXTERNAL_GET_FAMILY_ERROR = 4106;
    public static final int NE_TPS_EXTERNAL_GET_FAMILY_TIMEOUT = 4107;
    public static final int NE_TPS_EXTERNAL_LOCATION_ERROR = 4108;
    public static final int NE_TPS_EXTERNAL_LOCATION_TIMEOUT = 4109;

    public static final int NE_TPS_UNSUPPORTED_FILESET = 4011;
    public static final int NE_TPS_UNSUPPORTED_PROUNUN_STYLE = 4012;
    public static final int NE_TPS_SERVER_UNAVAILABLE = 4021;
    public static final int NE_TPS_PROCESSING_ERROR = 4020;

    public static final int NE_TPS_EXTERNAL_PROCESSING_ERROR = 4022; //External processing errors

    public static final int NE_TPS_IMAGE_PROCESSING_ERROR = 4023;  //Map image processing error

    // proxpoi
    public static final int NE_PROXPOI_EXTERNAL_CONNECTION_ERROR = 8000;
    public static final int NE_PROXPOI_EXTERNAL_REQUEST_ERROR = 8001;
    public static final int NE_PROXPOI_EXTERNAL_REQUEST_TIMEOUT = 8002;

    /** Network web request errors */
    public static final int NE_WEB_REQUEST_FAILED    =  6001;
    public static final int NE_WEB_REQUEST_TIMEOUT   =  6002;

    public static final int NE_TPS_INVALID_COORDINATE = 4031;
    public static final int NE_TPS_INVALID_IMAGE = 4032;
    public static final int NE_TPS_INVALID_MAP_COORDINATE = 4033;

    /**
     * GPS errors
     */
    public static final int NEGPS_BASE = 1000;
    public static final int NEGPS_GENERAL = NEGPS_BASE + 1;
    public static final int NEGPS_TIMEOUT = NEGPS_BASE + 2;
    public static final int NEGPS_ACCURACY_UNAVAIL = NEGPS_BASE + 3;
    public static final int NEGPS_INFO_UNAVAIL = NEGPS_BASE + 4;
    public static final int NEGPS_PRIVACY_REFUSED = NEGPS_BASE + 5;
    public static final int NEGPS_RESERVED1 = NEGPS_BASE + 6;
    public static final int NEGPS_RESERVED2 = NEGPS_BASE + 7;
    public static final int NEGPS_RESERVED3 = NEGPS_BASE + 8;
    public static final int NEGPS_RESERVED4 = NEGPS_BASE + 9;
    public static final int NEGPS_STALE_BS = NEGPS_BASE + 10;
    public static final int NEGPS_RECEIVER_BUSY = NEGPS_BASE + 11;
    public static final int NEGPS_LOCATION_OFF = NEGPS_BASE + 12;
    public static final int NEGPS_NO_FIX_IN_ALLOTTED_TIME = NEGPS_BASE + 13;
    public static final int NEGPS_DEGRADED_FIX_IN_ALLOTTED_TIME = NEGPS_BASE + 14;
    public static final int NEGPS_TIMEOUT_NO_FIX_NO_ASSIS_DATA = NEGPS_BASE + 15;
    public static final int NEGPS_TIMEOUT_DEGRADED_FIX_NO_ASSIST_DATA = NEGPS_BASE + 16;
    public static final int NEGPS_LOW_BATTERY = NEGPS_BASE + 17;
    public static final int NEGPS_CHIPSET_DEAD = NEGPS_BASE + 18;
    public static final int NEGPS_INVALID_REQUEST = NEGPS_BASE + 19;
    public static final int NEGPS_ALMANAC_OUTDATED = NEGPS_BASE + 21;
    public static final int NEGPS_SERVICE_UNAVAILABLE = NEGPS_BASE + 22;
    public static final int NEGPS_GPS_LOCKED = NEGPS_BASE + 23;
    public static final int NEGPS_NO_SATELLITE_IN_VIEW = NEGPS_BASE + 24;
    public static final int NEGPS_AUTHENTICATION_FAILURE = NEGPS_BASE + 25;
    public static final int NEGPS_NETWORK_CONNECTION_FAILURE = NEGPS_BASE + 26;
    public static final int NEGPS_INVALID_NETWORK_CREDENTIAL = NEGPS_BASE + 27;
    public static final int NEGPS_RESTART_IN_ASSISTED_MODE = NEGPS_BASE + 28;
    public static final int NEGPS_RESTART_IN_AUTONOMOUS_MODE = NEGPS_BASE + 29;
    public static final int NEGPS_RADIO_OFF = NEGPS_BASE + 30;
    public static final int NEGPS_UNKNOWN = NEGPS_BASE + 99;

    /**
     * Alias of NE_GPS_PRIVACY (22), so this GPS code lies outside the 1000-based range.
     */
    public static final int NEGPS_PRIVACY_ACCESS_DENIED = NE_GPS_PRIVACY;

    public static final int NE_UNCAUGHT_ERROR = 10001;

    /**
     * Shared instances: their stack trace is the one captured when this class is initialized, and
     * customData set on one is seen by every user of it.
     */
    public static final NBException UnknownError = new NBException( NE_UNKNOWN );
    public static final NBException OutOfMemoryError = new NBException( NE_NOMEM );
    public static final NBException InternalError = new NBException( NE_INTERNAL_ERROR );

	private int errorCode;
	private Exception innerException;
	private byte[] streamError;
    private Object customData;

    /**
     * Without a message the text is built from the code, e.g. 7 gives "Error Code: 7".
     */
    public NBException( int errorCode ) {
        this(errorCode, "Error Code: " + errorCode);
    }

	/**
	 * Constructs an NBException.
	 * @param errorCode the error code
	 * @param innerException  exception that raised this exception
	 */
	public NBException( int errorCode, Exception innerException ) {
		// Goes through the single-argument constructor, so the message is "Error Code: N" and
		// getMessage appends the inner exception's message to it.
		this( errorCode );
		this.innerException = innerException;
	}

    /**
     * Constructs an NBException.
     * @param errorCode the error code
     * @param innerException  exception that raised this exception
     */
    public NBException( int errorCode, String message, Exception innerException ) {
        super( message );
        this.errorCode = errorCode;
        this.innerException = innerException;
    }

    /**
     * Constructs an NBException.
     * @param errorCode the error code
     * @param message the message associated with this exception object
     */
    public NBException( int errorCode, String message ) {
        super( message );
        this.errorCode = errorCode;
    }

    /**
     * Constructs an NBException.
     * @param errorCode the error code
     * @param message the message associated with this exception object
     */
    public NBException( int errorCode, String message, Object customData ) {
        super( message );
        this.errorCode = errorCode;
        this.customData = customData;
    }

	/**
	 * Constructs an NBException with a stream error
	 * @param errorCode the error code
	 * @param streamError the stream error that caused the exception
	 */
	public NBException( int errorCode, byte[] streamError ) {
		// Message is "Error Code: N". The array reference is stored as passed and returned by
		// getStreamError.
		this( errorCode );

		this.streamError = streamError;
	}

	public Object getCustomData() {
		return customData;
	}

	/**
	 * Get the error code
	 * @return the error code
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Get the error code from the reply
	 * @param  xmlReply  the reply node
	 * @return  the reply code received from the reply 
	 */
	public static int getReplyErrorCode( Node xmlReply ) {
		// Logged only when present. A missing node is treated as code "2000", which is
		// NE_UNKNOWN_NETWORK_ERROR.
		if( xmlReply != null )
		    DebugLog.logDefaultDebug( xmlReply );
		String errStr = (xmlReply != null) ? StringAttributes.getStringOrEmpty(xmlReply, "code") : "2000";
		try {
			// Code text that is not a decimal int, including one outside int range, gives
			// NE_UNKNOWN (99) instead of an exception.
			int errCode = Integer.parseInt( errStr );
			return errCode;
		} catch ( NumberFormatException e ) {
			return NE_UNKNOWN;
		}
	}

	public Exception getInnerException() {
        return innerException;
    }

	/**
	 * @return the message string of the exception object
	 */
	public String getMessage() {
		// The inner message goes on a new line, e.g. "Error Code: 7\nConnection refused". An inner
		// message of null is appended as the text "null".
		String msg = super.getMessage();
		if( innerException != null ) {
			msg += "\n" + innerException.getMessage();
		}
		return msg;
	}

	/**
	 * Get the thrown stream error
	 * @return the stream error that caused the exception
	 */
	public byte[] getStreamError() {
			return streamError;
	}

	public boolean hasInnerException() {
		return innerException != null;
	}

	/**
	 * Whether the exception has a stream error
	 * @return true if there's a corresponding stream error
	 */
	public boolean hasStreamError() {
		return streamError != null;
	}

	/**
	 * Output a stack trace for this exception object
	 */
	public void printStackTrace() {
		// The inner exception is never handed to the superclass as the cause, so its trace is
		// printed separately here.
		super.printStackTrace();
		if( innerException != null ) {
			innerException.printStackTrace();
		}
	}

    public void setCustomData(Object customData) {
		this.customData = customData;
	}

	/**
	 * Returns only the message, without the class name that Throwable.toString would add.
	 */
	public String toString() {
		return getMessage();
	}
	/**
	 * Maps the result code of a file operation to the matching NBException error code.
	 *
	 * @param error the error code returned from the file operation
	 * @return the mapped error code
	 */
	public static int translateFileOperationErrorCode(int error) {
		//create default return item
		int retCode = NE_FSYS;

		// 0 means success and 2 cancellation. 10 to 17 map in order to 6500 to 6507, e.g. 13 gives
		// 6503. 1 and any other value give NE_FSYS.
		switch (error) {
			case 0:  retCode = NE_OK; 				 break;
			case 1:  retCode = NE_FSYS; 			 break;
			case 2:  retCode = NE_CANCELLED; 	 break;
			case 10: retCode = NE_FSYS_OPEN_ERROR; 	 break;
			case 11: retCode = NE_FSYS_PERMISSION_ERROR; break;
			case 12: retCode = NE_FSYS_WRITE_ERROR;  break;
			case 13: retCode = NE_FSYS_NETWORK_READ_ERROR; break;
			case 14: retCode = NE_FSYS_UNZIP_READ_ERROR; break;
			case 15: retCode = NE_FSYS_CLOSE_ERROR;   break;
			case 16: retCode = NE_FSYS_DELETE_ERROR; break;
			case 17: retCode = NE_FSYS_RENAME_ERROR; break;
			default: retCode = NE_FSYS; 			 break;
		}

		return retCode;
	}

    public static int translateHttpStatusErrorCode( int httpStatusCode ) {
        // Only values above 999 are rejected. Anything else, zero or negative included, is added
        // to NE_HTTP_BASE, e.g. 503 gives 5503.
        if (httpStatusCode > 999)
            throw new IllegalArgumentException("Http Status Code is expected to be larger than 1 and smaller than 999. The real number = " + httpStatusCode);
        return NBException.NE_HTTP_BASE + httpStatusCode;
    }

}
