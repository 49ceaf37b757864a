package com.evridor.common.geocode;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.Address;
import com.evridor.common.data.MapLocation;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import tellanex.SegmentLogger;
import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.Range;

import evridor.sdk.GeocodeHandler;
import evridor.sdk.RouteDataSource;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.SegmentCursor;
import evridor.sdk.ServiceRequest2;

/**
 * A class that represents a geocode request. A geocode request accepts
 * multiple parameters, for instance, the address to be geocoded.
 *
 */

public class GeocodeRequest implements LTKObject, LTKRequest {
    /**
     * Created by beginGeocode. Cancel and progress queries act on it.
     */
    private ServiceRequest2 request;
    /**
     * Holds the parameters that startRequest passes to execute.
     */
    private SegmentCursor searchRequest;
    private LTKContext context;
    private GeocodeListener listener;

    /**
     * Leaves every field null, so start, cancel and progress calls on such an instance throw
     * NullPointerException.
     */
    GeocodeRequest() {
    }

    /**
     * Constructor for a geocode request based on the address form of the
     * address input.
     *
     * @param context The LTKContext object
     * @param address The address of the geocode
     * @param maxResultNum The maximum number of results, -1 for the default
     * @param listener The geocode listener
     *
     * @throws IllegalArgumentException If any of the context, address or the
     * listener is null or maxResultNum is 0 or out of the range of [-1,50]
     */


    public GeocodeRequest(LTKContext context, Address address,
                           int maxResultNum, GeocodeListener listener) {
        // Valid sizes are -1 or 1 to 50. The combined test comes first. The inner tests only
        // choose the message, checking context, address, size and listener in that order, so the
        // first failure in that order is reported.
        if(context == null || address == null ||
                maxResultNum < -1 || maxResultNum > 50
                || maxResultNum == 0 || listener == null) {
            if(context == null) {
                throw new IllegalArgumentException("context is null");
            }

            if(address == null) {
                throw new IllegalArgumentException("address is null");
            }

            if(maxResultNum < -1 || maxResultNum > 50 || maxResultNum == 0) {
                // This message refers to maxResultNum.
                throw new IllegalArgumentException("sliceSize is incorrect");
            }

            if(listener == null) {
                throw new IllegalArgumentException("listener is null");
            }
        }

        // The first field is passed as an empty string. The remaining parts are copied from the
        // address without null checks.
        Location2 location = new Location2();
        location.setAddress("", address.getNumber(), address.getStreet(),
                            address.getCity(), address.getCounty(),
                            address.getState(), address.getPostal(),
                            address.getCountry());
        SegmentCursor param = new SegmentCursor(location);

        beginGeocode(context, param, maxResultNum, listener);
    }

    /**
     * Constructor for geocode request based on the address with cross streets.
     *
     * @param context The LTKContext object
     * @param address The address of the geocode
     * @param intersectionStreet The intersection of cross streets
     * @param maxResultNum The maximum number of results, -1 for the default
     * @param listener The geocode listener
     *
     * @throws IllegalArgumentException If any of the context, address,
     * crossStreet or the listener is null or maxResultNum is 0 or out of the
     * range of [-1,50]
     */
    public GeocodeRequest(LTKContext context, Address address,
                          String intersectionStreet, int maxResultNum,
                          GeocodeListener listener) {
        // Messages are chosen in the order context, address, crossStreet, size, listener.
        if(context == null || address == null || intersectionStreet == null
                || maxResultNum < -1 || maxResultNum > 50
                || maxResultNum == 0 || listener == null) {
            if(context == null) {
                throw new IllegalArgumentException("context is null");
            }

            if(address == null) {
                throw new IllegalArgumentException("address is null");
            }

            if(intersectionStreet == null) {
               throw new IllegalArgumentException("crossStreet is null");
            }

            if(maxResultNum < -1 || maxResultNum > 50 || maxResultNum == 0) {
                throw new IllegalArgumentException("sliceSize is incorrect");
            }

            if(listener == null) {
                throw new IllegalArgumentException("listener is null");
            }
        }

        Location2 location = new Location2();
        // The cross street goes first, followed by the address street. The address number is not
        // used in this form.
        location.setIntersection(intersectionStreet, address.getStreet(),
                                 address.getCity(), address.getCounty(),
                                 address.getState(), address.getPostal(),
                                 address.getCountry());
        SegmentCursor param = new SegmentCursor(location);

        beginGeocode(context, param, maxResultNum, listener);
    }

    /**
     * Constructor for geocode request based on the MapLocation.
     *
     * @param context The LTKContext object
     * @param location The map location of the geocode
     * @param maxResultNum The maximum number of results, -1 for the default
     * @param listener The geocode listener
     *
     * @throws IllegalArgumentException If any of the context, location or the
     * listener is null or maxResultNum is 0 or out of the range of [-1,50]

     */
    public GeocodeRequest(LTKContext context, MapLocation location,
                           int maxResultNum, GeocodeListener listener) {
         // Messages are chosen in the order context, location, size, listener. Valid sizes are -1
         // or 1 to 50.
         if(context == null || location == null || maxResultNum < -1
                 || maxResultNum > 50 || maxResultNum == 0
                 || listener == null) {
             if(context == null) {
                 throw new IllegalArgumentException("context is null");
             }

             if(location == null) {
                 throw new IllegalArgumentException("location is null");
             }

             if(maxResultNum < -1 || maxResultNum > 50 || maxResultNum == 0) {
                 throw new IllegalArgumentException("sliceSize is incorrect");
             }

             if(listener == null) {
                 throw new IllegalArgumentException("listener is null");
             }
         }

         // Uses the location's internal object as it stands. The cast fails unless it is a
         // Location2.
         SegmentCursor param = new SegmentCursor((Location2)
                                                 location.getInternalObject());


        beginGeocode(context, param, maxResultNum, listener);
    }

    /**
     * Geocode based on an existing search. The parameter is obtained from a
     * previous search result.
     *
     * @param context The LTKContext object
     * @param searchInformation The search information
     * @param iterationCommand The search iteration command, 2 or 3
     * @param listener The geocode listener
     *
     * @throws IllegalArgumentException If any of the context, searchInformation
     * or the listener is null or iterationCommand is neither 2 nor 3
     */
    public GeocodeRequest(LTKContext context,
                          GeocodeInformation searchInformation,
                          int iterationCommand, GeocodeListener listener) {

        // This form takes no result count. Messages are chosen in the order context, information,
        // listener, command.
        if(context == null || searchInformation == null || listener == null
                || !(iterationCommand == 2 || iterationCommand == 3)) {
            if(context == null) {
                throw new IllegalArgumentException("context is null");
            }

            if(searchInformation == null) {
                throw new IllegalArgumentException("information is null");
            }

            if(listener == null) {
                throw new IllegalArgumentException("listener is null");
            }

            if(!(iterationCommand == 2 || iterationCommand == 3)) {
                throw new IllegalArgumentException("incorrect iterationCommand");
            }
        }

        // The byte cast keeps the value, since only 2 or 3 get here. The information's internal
        // object must be a RouteDataSource, or ClassCastException is thrown.
        SegmentCursor param =
                new SegmentCursor (searchInformation.getJccLocation(),
                                   (RouteDataSource) searchInformation.
                                   getInternalObject(),
                                   (byte) iterationCommand);
        // Uses the overload that sets no range.
        beginGeocode(context, param, listener);
    }

    /**
     * Constructor for geocode request based on the airport code.
     *
     * @param context The LTKContext object
     * @param airportCode The airport code of the geocode
     * @param maxResultNum The maximum number of results, -1 for the default
     * @param listener The geocode listener
     *
     * @throws IllegalArgumentException If any of the context, airportCode or the
     * listener is null or maxResultNum is 0 or out of the range of [-1,50]
     */

    public GeocodeRequest(LTKContext context, String airportCode,
                          int maxResultNum, GeocodeListener listener) {
        if(context == null || airportCode == null || maxResultNum < -1
                || maxResultNum > 50|| maxResultNum == 0 || listener == null) {
            if(context == null) {
                throw new IllegalArgumentException("context is null");
            }

            if(airportCode == null) {
                 throw new IllegalArgumentException("airport is null");
            }

            if(maxResultNum < -1 || maxResultNum > 50 || maxResultNum == 0) {
                 throw new IllegalArgumentException("sliceSize is incorrect");
            }

            if(listener == null) {
                 throw new IllegalArgumentException("listener is null");
            }
        }

        Location2 location = new Location2();
        // The airport code is passed as given. An empty string passes the null check.
        location.setAirport(airportCode);
        SegmentCursor param = new SegmentCursor(location);
        beginGeocode(context, param, maxResultNum, listener);
    }


    /**
     * Constructor for geocode request based on a freeform address.
     *
     * @param context The LTKContext object
     * @param freeformAddress The freeform address to be searched for
     * @param country The country to be searched within.
     * @param maxResultNum The maximum number of results, -1 for the default
     * @param listener The geocode listener
     *
     * @throws IllegalArgumentException If any of the context, freeformAddress,
     *  country or the listener is null or maxResultNum is 0 or out of the range
     * of [-1,50]

     */

    public GeocodeRequest(LTKContext context, String freeformAddress,
                          String country, int maxResultNum,
                          GeocodeListener listener) {
        if(context == null || freeformAddress == null || country == null
                || maxResultNum < -1 || maxResultNum > 50
                || maxResultNum == 0 || listener == null) {
            if(context == null) {
                throw new IllegalArgumentException("context is null");
            }

            if(freeformAddress == null) {
                 throw new IllegalArgumentException("freeform is null");
            }

            if(country == null) {
                throw new IllegalArgumentException("country is null");
            }

            if(maxResultNum < -1 || maxResultNum > 50 || maxResultNum == 0) {
                 throw new IllegalArgumentException("sliceSize is incorrect");
            }

            if(listener == null) {
                 throw new IllegalArgumentException("listener is null");
            }
        }

        // Empty freeform or country strings pass the null checks and are sent as they are.
        Location2 location = new Location2();
        location.setFreeform(freeformAddress);
        location.setCountry(country);
        SegmentCursor param = new SegmentCursor(location);
        beginGeocode(context, param, maxResultNum, listener);
    }

    /**
     * Stores the parameters and builds the service request but sends nothing. Nothing goes out
     * until startRequest.
     */
    private void beginGeocode(LTKContext context, SegmentCursor request,
                              int maxResultNum, GeocodeListener listener) {
        this.searchRequest = request;
        this.context = context;
        this.listener = listener;

        // -1 selects the default slice size
        int size = maxResultNum;
        // For example, -1 gives new Range(0, 10) and 25 gives new Range(0, 25).
        if (maxResultNum == -1) {
            size = 10;
        }

        searchRequest.setRange(new Range(0, size));

        // The wrapper receives this request along with the listener, matching the two arguments of
        // onGeocode.
        GeocodeListenerImpl geocodeListener =
            new GeocodeListenerImpl(this, this.listener);

        // The context's internal object must be an NBIContextImpl, or the constructor throws
        // ClassCastException.
        NBIContextImpl context_nbi = (NBIContextImpl) this.context.
                                                          getInternalObject();

        this.request = SearchRequestFactory.createGeocodeRequest(new GeocodeHandler(geocodeListener),
                                                    context_nbi.getNavBuilderContext());
    }

    /**
     * Same setup as the other overload, but the cursor's range is left untouched.
     */
    private void beginGeocode(LTKContext context, SegmentCursor request,
                              GeocodeListener listener) {
        this.searchRequest = request;
        this.context = context;
        this.listener = listener;

        GeocodeListenerImpl geocodeListener =
            new GeocodeListenerImpl(this, this.listener);

        NBIContextImpl context_nbi = (NBIContextImpl) this.context
                .getInternalObject();

        this.request = SearchRequestFactory.createGeocodeRequest(new GeocodeHandler(geocodeListener),
                                                    context_nbi.getNavBuilderContext());

    }

     /**
      * Cancel current outstanding request.
      */

    @Override
    public void cancelRequest() {
        // The two log calls bracket the cancel. If the cancel throws, only the first is written.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "GeocodeRequest.cancelRequest()", "");
        }

        request.cancelRequest();

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "GeocodeRequest.cancelRequest()", "");
        }

    }

    /**
     * Get the internal object wrapped by this object.
     *
     * @return The internal object wrapped by this object.
     */

    @Override
    public Object getInternalObject() {
       // Returns the service request, not the search parameters.
       return request;
    }

    /**
     * Package-private. It reads the location from the stored parameters.
     */
    Location2 getJccLocation() {
        return searchRequest.getSegment();
    }

    /**
     * Query whether a request is in progress.
     *
     * @return true if a request is in progress. false otherwise.
     */
    @Override
    public boolean isRequestInProgress() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "GeocodeRequest.isRequestInProgress()", "");
        }

        // Captured before the second log call, so the logged value matches the returned one.
        boolean isInProgress = request.isRequestInProgress();

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "GeocodeRequest.isRequestInProgress()", "" + isInProgress);
        }

        return isInProgress;
    }

    /**
     *  Start the geocode request processed asynchronously.
     *  Result will be returned through
     *  {@link GeocodeListener#onGeocode}.
     */


    @Override
    public void startRequest() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "GeocodeRequest.startRequest()", "");
        }
        // Sends the parameters built at construction. Each call executes the same cursor, and
        // results arrive through the listener.
        request.execute(searchRequest);
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "GeocodeRequest.startRequest()", "");
        }
    }
 }
