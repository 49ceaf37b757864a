/*
 * Wraps a ResultProvider as a reverse geocoding answer that holds exactly one location. The
 * constructor casts the given object and builds a MapLocation from its result once, so every
 * getMapLocation call returns that same instance. getResultCount always reports 1 and
 * hasMoreResults always false. When logging is enabled, those three accessors each log a pair of
 * calls around their result.
 */
package com.evridor.search.reversegeocode;

import com.evridor.common.LTKObject;
import com.evridor.common.data.MapLocation;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;

import evridor.sdk.ResultProvider;

/**
 * This class contains the ReverseGeocodeInformation for a Reverse Geocoding request.
 * 
 */
class ReverseGeocodeInformationImpl implements LTKObject,
        ReverseGeocodeInformation {

    ResultProvider internalResult;
    MapLocation mapLocation;

    public ReverseGeocodeInformationImpl(Object internalObject) {
        // The cast throws ClassCastException for any other type, so construction fails before a
        // MapLocation is built.
        this.internalResult = (ResultProvider) internalObject;
        // The location is built here rather than in getMapLocation, so any failure from getResult
        // surfaces at construction.
        this.mapLocation = new MapLocation(
                this.internalResult.getResult());

    }

    @Override
    public Object getInternalObject() {
        return this.internalResult;
    }

    @Override
    public MapLocation getMapLocation() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "ReverseGeocodeInformationImpl.getMapLocation()", "");
            SegmentLogger.logNbiApiCall((byte) 1,
                    "ReverseGeocodeInformationImpl.getMapLocation()", "");
        }
        return this.mapLocation;
    }

    public int getResultCount() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "ReverseGeocodeInformationImpl.getResultCount()", "");
        }
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "ReverseGeocodeInformationImpl.getResultCount()", 1 + "");
        }
        // Fixed at 1, matching the single mapLocation held.
        return 1;
    }

    @Override
    public boolean hasMoreResults() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "ReverseGeocodeInformationImpl.hasMoreResults()", "");
        }
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "ReverseGeocodeInformationImpl.hasMoreResults()", false + "");
        }
        // Paired with a count of 1, a caller never expects further pages.
        return false;
    }
}
