package com.evridor.common.route;

/**
 * {@link #ROUTE_EMPTY_ROUTE} when a route could not be computed while the server
 * tried detour and found no detour. In this case no RouteInformation result.</br></br>
 * {@link #ROUTE_NO_PEDESTRIAN_DETOUR} when a route could not be computed around
 * the restriction but there is a pedestrian route that satisfies the user's
 * settings. This error code does not work in conjunction with the default
 * settings for route service.</br></br>
 * {@link #ROUTE_PED_ROUTE_TOO_LONG} when a route could not be computed around
 * the restriction. This code is never used in conjunction with the
 * {@link #ROUTE_NO_PEDESTRIAN_DETOUR} code.
 */

public interface RouteErrorCode {

	/**
	 *  internal Server Error.
	 */
	public final static short LTK_ROUTE_ERROR3001 = 3001;

	/**
	 *  bad destination.
	 */
	public final static short LTK_ROUTE_BAD_DESTINATION = 3002;

	/**
	 *  bad origin.
	 */
	public final static short LTK_ROUTE_BAD_ORIGIN = 3003;

	/**
	 *  could not compute route.
	 */
	public final static short LTK_ROUTE_CANNOT_ROUTE = 3004;

	/**
	 * Empty route.
	 */
	public final static short ROUTE_EMPTY_ROUTE = 3005;

	/**
	 *  missing destination.
	 */
	public final static short LTK_ROUTE_ERROR3006 = 3006;

	/**
	 *  missing language.
	 */
	public final static short LTK_ROUTE_ERROR3007 = 3007;

	/**
	 *  missing mdn.
	 */
	public final static short LTK_ROUTE_ERROR3008 = 3008;

	/**
	 *  missing origin.
	 */
	public final static short LTK_ROUTE_ERROR3009 = 3009;

	/**
	 *  no OnBoard route detour.
	 */
	public final static short ROUTE_NO_DETOUR = 3010;

	/**
	 * Pedestrian Route too long.
	 */
	public final static short ROUTE_PED_ROUTE_TOO_LONG = 3011;

	/**
	 * No Pedestrian detour.
	 */
	public final static short ROUTE_NO_PEDESTRIAN_DETOUR = 3012;

	/**
	 * origin not in supported country.
	 */
	public final static short ROUTE_ORIGIN_NOT_IN_SUPPORTED_COUNTRIES = 3013;

	/**
	 * destination not in supported country.
	 */
	public final static short ROUTE_DESTINATION_NOT_IN_SUPPORTED_COUNTRIES = 3014;

	/**
	 *  none of the errors listed above.
	 */
	public static final short ROUTE_NONE = 3000;



}
