/*
 * Wraps a ResultProvider as a ReverseGeocodeInformation that always holds exactly one result. The
 * MapLocation is built once in the constructor from getResult(), so getMapLocation returns that
 * same instance on every call. The count is fixed at 1 and hasMoreResults is fixed at false.
 */
package com.evridor.common.geocode;

import com.evridor.common.LTKObject;
import com.evridor.common.data.MapLocation;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;

import evridor.sdk.ResultProvider;

class ReverseGeocodeInformationImpl implements LTKObject, ReverseGeocodeInformation{

	ResultProvider internalResult;
	MapLocation mapLocation;
	public ReverseGeocodeInformationImpl(Object result){
		// A non-ResultProvider argument throws ClassCastException here, and a null one passes the
		// cast and then throws NullPointerException on getResult.
		this.internalResult = (ResultProvider)result;
		this.mapLocation = new MapLocation(this.internalResult.getResult());
	}
	/**
	 * Returns the NB object that is represented by this object.
	 * 
	 * @return the NB object source.
	 */
	public Object getInternalObject() {
		return this.internalResult;
	}

	
	public MapLocation getMapLocation() {
		boolean bLogging = LtkConstants.LOGGING_ENABLED;
		if(bLogging){
			SegmentLogger.logNbiApiCall((byte) 0, "ReverseGeocodeInformationImpl.getMapLocation()", "");
		}
		// No work sits between entry and exit, so both log calls happen back to back.
		if(bLogging){
			SegmentLogger.logNbiApiCall((byte) 1, "ReverseGeocodeInformationImpl.getMapLocation()", "");
		}
		return this.mapLocation;
	}

	
	public int getResultCount() {
		boolean bLogging = LtkConstants.LOGGING_ENABLED;
		if(bLogging){
			SegmentLogger.logNbiApiCall((byte) 0, "ReverseGeocodeInformationImpl.getResultCount()", "");
		}
		if(bLogging){
			SegmentLogger.logNbiApiCall((byte) 1, "ReverseGeocodeInformationImpl.getResultCount()", 1 + "");
		}
		return 1;
	}

	
	public boolean hasMoreResults() {
		boolean bLogging = LtkConstants.LOGGING_ENABLED;
		if(bLogging){
			SegmentLogger.logNbiApiCall((byte) 0, "ReverseGeocodeInformationImpl.hasMoreResults()", "");
		}
		if(bLogging){
			SegmentLogger.logNbiApiCall((byte) 1, "ReverseGeocodeInformationImpl.hasMoreResults()", false + "");
		}
		return false;
	}

}
