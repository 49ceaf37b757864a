package com.evridor.common;

import com.jalnetec.nb.NBException;

/**
 * The LTKException class is an exception defined within the Location Toolkit API. It is the basis of the error-handling
 * mechanism for the LTK API.
 * 
 */
public class LTKException
        extends Exception
        implements LTKObject
{

    /**
     * Occurs when the dispatch of LTK requests from the requester thread to the dispatch thread is interrupted.
     */
    public static final int LTK_NETWORK_ERROR2000 = 2000;

    /**
     * The API key is invalid.
     */
    public static final int LTK_SERVER_ERROR_INVALID_API_KEY = 4040;

    /**
     * Number of licensed MDN connects has reached or exceeded the limit agreed in the contract.
     */
    public static final int LTK_SERVER_ERROR_MDN_LIMIT_REACHED = 4046;

    /**
     * The channel or connection is timed out from a socket error or an infinitive waiting.
     */
    public static final int LTK_NETWORK_ERROR2001 = 2001;

    /**
     * Failed to write data to the socket.
     */
    public static final int LTK_NETWORK_WRITE_ERROR = 2005;

    /**
     * Remote peer is closed before the full message is received.
     */
    public static final int LTK_NETWORK_ERROR2003 = 2003;

    /**
     * Failed during sending a request and read resault.
     */
    public static final int LTK_NETWORK_ERROR2004 = 2004;

    /**
     * Failed to read data through a socket.
     */
    public static final int LTK_NETWORK_READ_ERROR = 2006;

    /**
     * Failed during calling iStream_open.
     */
    public static final int LTK_NETWORK_ERROR2002 = 2002;

    /**
     * Cannot get reverse geocode results.
     */
    public static final int LTK_NETWORK_NO_REVERSE_GEOCODE = 2009;

    /**
     * Server is unable to process the request.
     */
    public static final int LTK_SERVER_ERROR4000 = 4000;

    /**
     * Dres failed to create the XML document in response to a server request.
     */
    public static final int LTK_SERVER_ERROR4014 = 4014;

    /**
     * Dres failed to parse a previously created XML document.
     */
    public static final int LTK_SERVER_ERROR4015 = 4015;

    /**
     * Dres failed sending the XML document in response to a server request.
     */
    public static final int LTK_SERVER_ERROR4016 = 4016;

    /**
     * No results corresponding to the input are found.
     */
    public static final int LTK_SERVER_ERROR4017 = 4017;

    /**
     * Neutrino failed to find street address name from the street address record store.
     */
    public static final int LTK_SERVER_ERROR4020 = 4020;

    /**
     * Neutrino failed to find street address number from the street address record store.
     */
    public static final int LTK_SERVER_ERROR4021 = 4021;

    /**
     * Neutrino failed to find postal code from the street address record store.
     */
    public static final int LTK_SERVER_ERROR4022 = 4022;

    /**
     * Neutrino failed to find a GID GIDBB with a face on its route.
     */
    public static final int LTK_SERVER_ERROR4030 = 4030;

    /**
     * Neutrino failed to find GIDBB, linear offset on route from the record store.
     */
    public static final int LTK_SERVER_ERROR4031 = 4031;

    /**
     * Serialization version of this exception.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The GID GIDBB is invalid.
     */
    public static final int LTK_SERVER_ERROR4001 = 4001;

    /**
     * The LINKID is invalid.
     */
    public static final int LTK_SERVER_ERROR4002 = 4002;

    /**
     * Unable to process the request because an error has occurred in the Other Server Component.
     */
    public static final int LTK_SERVER_ERROR4003 = 4003;

    /**
     * This service failed because a unique Identifier record limitation was exceeded.
     */
    public static final int LTK_SERVER_ERROR4010 = 4010;

    /**
     * Number of licensed client connects to the server has reached or exceeded the limit that was agreed upon in the
     * contract.
     */
    public static final int LTK_SERVER_ERROR_QUERY_LIMIT_REACHED = 4026;

    /**
     * The requested feature is not available.
     */
    public static final int LTK_SERVER_FEATURE_NOT_AVAILABLE = 4277;

    /**
     * The documented codes fall into bands: 2000–2009 network, 4000–4299 server, 8001–8004
     * connection and HTTP, 9000–9034 client-side, and 10001 for uncaught errors. 3010 sits alone
     * between the bands. Callers can tell errors apart only by the int returned from
     * getErrorCode(), so each value must stay fixed and distinct.
     */
    public static final int LTK_ROUTE_NODETOUR = 3010;

    /**
     * The requested feature is not supported.
     */
    public static final int LTK_SERVER_FEATURE_NOT_SUPPORTED = 4299;

    public static final int LTK_ERROR_8000 = 8000;

    /**
     * Failed to establish a connection.
     */
    public static final int LTK_ERROR_8001 = 8001;

    /**
     * Failed due to invalid http code.
     */
    public static final int LTK_ERROR_8002 = 8002;

    /**
     * Failed during hostname resolution.
     */
    public static final int LTK_ERROR_8003 = 8003;

    /**
     * Failed due to http timeout.
     */
    public static final int LTK_ERROR_8004 = 8004;

    /**
     * An LtkResponseNotifier sent a complete event without processing the response.
     */
    public static final int LTK_ERROR_9002 = 9002;

    /**
     * The specified location is invalid.
     */
    public static final int LTK_ERROR_INVALID_LOCATION = 9003;

    /**
     * An internal error occurred in RGC.
     */
    public static final int LTK_ERROR_BAD_PLACE = 9004;

    /**
     * An internal error occured due to no valid direction found in direction search.
     */
    public static final int LTK_ERROR_INVALID_DIRECTIONS = 9005;

    /**
     * the index provided was out of bounds when an operation on the map was requests.
     */
    public static final int LTK_ERROR_INVALID_INDEX = 9006;

    /**
     * An operation was requested on the map with an invalid set of parameters.
     */
    public static final int LTK_ERROR_INVALID_PARAMETER = 9007;

    /**
     * The pintype was invalid for some operations on the map.
     */
    public static final int LTK_ERROR_INVALID_PIN_TYPE = 9008;

    /**
     * The specified coordinates represent an invalid location.
     */
    public static final int LTK_ERROR_INVALID_POSITION = 9009;

    /**
     * MapKit methods have been called before the map has scene data loaded.
     */
    public static final int LTK_ERROR_MAP_NOT_INITIALIZED = 9011;

    /**
     * Observer has been set with photo allowed and image not valid. Rathen than pass the exception over the UI Thread
     * pass back a notice instead
     */
    public static final int LTK_ERROR_NO_IMAGE_ALLOWED = 9012;

    /**
     * A pin has been tapped and passed back to applications layer but no pin can be found in the internal map
     * collection.
     */
    public static final int LTK_ERROR_NO_PIN_SELECTED = 9013;

    /**
     * A query for pins of a certain type has yielded no results.
     */
    public static final int LTK_ERROR_NO_PINS_FOUND = 9014;

    /**
     * Setting a pin image has been attempted on a pintype that does not support custom imagery.
     */
    public static final int LTK_ERROR_PINTYPE_CUSTOM_IMAGE = 9015;

    /**
     * Traffic query could not be created due to incidents service unavailable.
     */
    public static final int LTK_ERROR_TRAFFIC_INCIDENTS_UNAVAILABLE = 9016;

    /**
     * Traffic query could not be created due to traffic service unavailable.
     */
    public static final int LTK_ERROR_TRAFFIC_UNAVAILABLE = 9017;

    /**
     * The map has not been initialized.
     */
    public static final int LTK_ERROR_UNINITIALIZED_MAP = 9018;

    /**
     * The language code is unknown.
     */
    public static final int LTK_ERROR_UNKNOWN_LANGUAGE_CODE = 9019;

    /**
     * There was a problem when trying to set an image for a PIN's container type, with the image either not being found
     * or the image being invalid.
     */
    public static final int LTK_ERROR_MISSING_IMAGE = 9020;

    public static final int LTK_ERROR_9021 = 9021;

    /**
     * Out of memory error
     */
    public static final int LTK_ERROR_NO_MEMORY = 9022;

    /**
     * Null cookie is passed
     */
    public static final int LTK_ERROR_9023 = 9023;

    public static final int LTK_ERROR_9024 = 9024;

    /**
     * Error due to invalid altitude while updating the data
     */
    public static final int LTK_ERROR_INVALID_ALTITUDE = 9025;

    /**
     * Error due to invalid heading while updating the data
     */
    public static final int LTK_ERROR_INVALID_HEADING = 9026;

    /**
     * Error due to invalid speed while updating the data
     */
    public static final int LTK_ERROR_INVALID_SPEED = 9027;

    /**
     * Error due to invalid parameters being passed while requesting data from network
     */
    public static final int LTK_ERROR_9028 = 9028;

    /**
     * Error due to image size being transformed while obtaining the image from NBM. 
     */
    public static final int LTK_ERROR_9029 = 9029;

    /**
     * Error due to missing tile size parameter that is required to obtain an image from NBM.
     */
    public static final int LTK_ERROR_MISSING_TILE_SIZE_PARAMETER = 9034;
    
    /**
     * Error in NBI context's command handler.
     */
    public static final int INTERNAL_ERROR = 9000;

    /**
     * Uncaught application error.
     */
    public static final int LTK_ERROR_UNCAUGHT_EXCEPTION = 10001;

    /**
     * This instance is hold the value of the exception's internal object (an NBException object).
     */
    private NBException impl;
	
	/**
	 * No NBException is attached, so impl stays null. getInternalObject() then returns null, and
	 * getErrorCode() and toString() throw NullPointerException.
	 */
	public LTKException() {
	}

    /**
     * Constructs an LTKException object.
     * 
     * @param
     *            internalObject
     *            The internal object (of type NBException), which is the actual exception used internally.
     */

    public LTKException(Object internalObject) {
        // Anything other than an NBException throws ClassCastException, while null is accepted and
        // leaves impl null. The inherited message and cause are never set, so all details come
        // only through impl.
        impl = (NBException) internalObject;
    }

    /**
     * Gets the error code of the LTK exception.
     * 
     * @return 
     * The error code corresponding to the runtime exception.
     */
    public int getErrorCode()
    {
        // Requires impl to be set, and reports whatever code the NBException carries.
        return impl.getErrorCode();
    }

    /**
     * Gets the internal object, which is the actual exception used internally. This method must be called by the
     * internal objects and classes.
     */
    @Override
    public Object getInternalObject()
    {
        return impl;
    }

    /**
     * Throwable.printStackTrace() prints toString(), so traces show the NBException's text instead
     * of this class name.
     */
    @Override
    public String toString() {
        return impl.toString();
    }
}
