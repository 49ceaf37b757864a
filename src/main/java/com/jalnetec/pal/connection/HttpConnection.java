package com.jalnetec.pal.connection;

/**
 * Defines an adaptor for the actual HTTP connection. Introduces access to HTTP headers
 * and HTTP response code(s).
 */
public interface HttpConnection extends StreamConnection {
	/**
	 * HTTP OK response constant (see respective HTTP specification for more info).
	 */
	public final static int HTTP_OK = 200;

	/**
	 * HTTP Partial Content response constant (see respective HTTP specification for more info).
	 */
	public final static int HTTP_PARTIAL_CONTENT = 206;

	/**
	 * HTTP PAYMENT_REQUIRED response constant (see respective HTTP specification for more
	 * info).
	 */
	public final static int HTTP_PAYMENT_REQUIRED = 402;

	/**
	 * HTTP PRECONDITION_FAILED response constant (see respective HTTP specification for
	 * more info).
	 */
	public final static int HTTP_PRECONDITION_FAILED = 412;

	/**
	 * HTTP PROXY_AUTH_REQUIRED response constant (see respective HTTP specification for
	 * more info).
	 */
	public final static int HTTP_PROXY_AUTH_REQUIRED = 407;

	/**
	 * HTTP REQUEST_URI_TOO_LONG response constant (see respective HTTP specification for
	 * more info).
	 */
	public final static int HTTP_REQUEST_URI_TOO_LONG = 414;

	/**
	 * HTTP RESET_CONTENT response constant (see respective HTTP specification for
	 * more info).
	 */
	public final static int HTTP_RESET_CONTENT = 205;

	/**
	 * HTTP SEE_OTHER response constant (see respective HTTP specification for
	 * more info).
	 */
	public final static int HTTP_SEE_OTHER = 303;

	/**
	 * HTTP INTERNAL_SERVER_ERROR response constant (see respective HTTP
	 * specification for more info).
	 */
	public final static int HTTP_INTERNAL_SERVER_ERROR = 500;

	/**
	 * HTTP USE_PROXY response constant (see respective HTTP specification for
	 * more info).
	 */
	public final static int HTTP_USE_PROXY = 305;

	/**
	 * HTTP UNAUTHORIZED response constant (see respective HTTP specification
	 * for more info).
	 */
	public final static int HTTP_UNAUTHORIZED = 401;

	/**
	 * HTTP UNSUPPORTED_MEDIA_TYPE response constant (see respective HTTP
	 * specification for more info).
	 */
	public final static int HTTP_UNSUPPORTED_MEDIA_TYPE = 415;

	/**
	 * HTTP SERVICE_UNAVAILABLE response constant (see respective HTTP
	 * specification for more info).
	 */
	public final static int HTTP_SERVICE_UNAVAILABLE = 503;

	/**
	 * HTTP VERSION_NOT_SUPPORTED response constant (see respective HTTP
	 * specification for more info).
	 */
	public final static int HTTP_VERSION_NOT_SUPPORTED = 505;

	/**
	 * POST method name constant (see respective HTTP specification for more info).
	 */
	public final static String METHOD_POST = "POST";

	/**
	 * GET method name constant (see respective HTTP specification for more info).
	 */
	public final static String METHOD_GET = "GET";
	
	/**
	 * http protocol scheme.
	 */
	public static final String HTTP_PREFIX = "http://";
	
	/**
	 * https protocol scheme.
	 */
	public static final String HTTPS_PREFIX = "https://";

	/**
	 * HTTP ACCEPTED response constant (see respective HTTP
	 * specification for more info).
	 */
	public final static int HTTP_ACCEPTED = 202;


	/**
	 * HTTP BAD_GATEWAY response constant (see respective HTTP
	 * specification for more info).
	 */
	public final static int HTTP_BAD_GATEWAY = 502;

	/**
	 * HTTP METHOD_NOT_ALLOWED response constant (see respective HTTP
	 * specification for more info).
	 */
	public final static int HTTP_METHOD_NOT_ALLOWED = 405;

	/**
	 * HTTP BAD_REQUEST response constant (see respective HTTP
	 * specification for more info).
	 */
	public final static int HTTP_BAD_REQUEST = 400;

	/**
	 * HTTP REQUEST_TIMEOUT response constant (see respective HTTP
	 * specification for more info).
	 */
	public final static int HTTP_REQUEST_TIMEOUT = 408;

	/**
	 * HTTP CONFLICT response constant (see respective HTTP
	 * specification for more info).
	 */
	public final static int HTTP_CONFLICT = 409;

	/**
	 * HTTP CREATED response constant (see respective HTTP
	 * specification for more info).
	 */
	public final static int HTTP_CREATED = 201;

	/**
	 * HTTP REQUEST_TOO_LARGE response constant (see respective HTTP
	 * specification for more info).
	 */
	public final static int HTTP_REQUEST_TOO_LARGE = 413;

	/**
	 * HTTP FORBIDDEN response constant (see respective HTTP
	 * specification for more info).
	 */
	public final static int HTTP_FORBIDDEN = 403;

	/**
	 * HTTP GATEWAY_TIMEOUT response constant (see respective HTTP
	 * specification for more info).
	 */
	public final static int HTTP_GATEWAY_TIMEOUT = 504;

	/**
	 * HTTP GONE response constant (see respective HTTP
	 * specification for more info).
	 */
	public final static int HTTP_GONE = 410;

	/**
	 * HTTP SERVER_ERROR response constant (see respective HTTP
	 * specification for more info).
	 */
	public final static int HTTP_SERVER_ERROR = 500;

	/**
	 * HTTP LENGTH_REQUIRED response constant (see respective HTTP
	 * specification for more info).
	 */
	public final static int HTTP_LENGTH_REQUIRED = 411;

	/**
	 * HTTP MOVED_PERMANENTLY response constant (see respective HTTP
	 * specification for more info).
	 */
	public final static int HTTP_MOVED_PERMANENTLY = 301;

	/**
	 * HTTP FOUND response constant (see respective HTTP
	 * specification for more info).
	 */
	public final static int HTTP_FOUND = 302;

	/**
	 * HTTP MULTIPLE_CHOICES response constant (see respective HTTP
	 * specification for more info).
	 */
	public final static int HTTP_MULTIPLE_CHOICES = 300;

	/**
	 * HTTP NO_CONTENT response constant (see respective HTTP
	 * specification for more info).
	 */
	public final static int HTTP_NO_CONTENT = 204;

	/**
	 * HTTP NOT_ACCEPTABLE response constant (see respective HTTP
	 * specification for more info).
	 */
	public final static int HTTP_NOT_ACCEPTABLE = 406;

	/**
	 * HTTP NON_AUTHORITATIVE response constant (see respective HTTP
	 * specification for more info).
	 */
	public final static int HTTP_NON_AUTHORITATIVE = 203;

	/**
	 * HTTP NOT_FOUND response constant (see respective HTTP
	 * specification for more info).
	 */
	public final static int HTTP_NOT_FOUND = 404;

	/**
	 * HTTP NOT_IMPLEMENTED response constant (see respective HTTP
	 * specification for more info).
	 */
	public final static int HTTP_NOT_IMPLEMENTED = 501;

	/**
	 * HTTP NOT_MODIFIED response constant (see respective HTTP
	 * specification for more info).
	 */
	public final static int HTTP_NOT_MODIFIED = 304;
	
	/**
	 * Gets the header value for the specified header field.
	 * 
	 * @param key the header field
	 * @return String the value of the header field
	 */
	public String getHeader(String key);
}
