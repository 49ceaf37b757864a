/*
 * Wraps a RouteDataSource geocode result as GeocodeInformation: map locations come from its
 * segments, matches from its maneuvers, and paging state from its header Range. A Location2 can be
 * attached after construction through setJccLocation and is handed back unchanged. When
 * LtkConstants.LOGGING_ENABLED is set, most accessors log an entry call with code 0 and an exit
 * call with code 1 through SegmentLogger.
 */
package com.evridor.common.geocode;

import com.evridor.common.LTKObject;
import com.evridor.common.data.MapLocation;
import com.evridor.common.data.MapLocationMatch;
import com.evridor.common.data.ResultSlice;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.jalnetec.nb.data.Range;

import evridor.sdk.RouteDataSource;

class GeocodeInformationImpl implements LTKObject,GeocodeInformation{
	
	private RouteDataSource internalResult = null;
	
	private com.jalnetec.nb.data.Location2 jccLocation;
	public GeocodeInformationImpl(Object result){
		// The cast throws ClassCastException if the argument is not a RouteDataSource, so a wrong
		// result type fails here and not on first access.
		this.internalResult = (RouteDataSource)result;
	}
	
	void setJccLocation(com.jalnetec.nb.data.Location2 mlocation){
		this.jccLocation = mlocation;
	}
	/**
	 * Returns the NB object that is represented by this object.
	 * 
	 * @return the NB object source.
	 */
	public Object getInternalObject() {
		return this.internalResult;
	}
	/**
	 *	Returns the Location2 object set for this result.
	 */
	public com.jalnetec.nb.data.Location2 getJccLocation(){
		return this.jccLocation;
	}

	
	public MapLocation getMapLocation(int index) {
		// The flag is read once, so the entry and exit logs stay paired even if LOGGING_ENABLED
		// changes during the call.
		boolean bLogging = LtkConstants.LOGGING_ENABLED;
		if(bLogging){
			SegmentLogger.logNbiApiCall((byte) 0, "GeocodeInformationImpl.getMapLocation()" , index + "");
		}
		// The index goes straight to getSegment with no range check in this method.
		MapLocation loc = new MapLocation(internalResult.getSegment(index));
		if(bLogging){
			SegmentLogger.logNbiApiCall((byte) 1, "GeocodeInformationImpl.getMapLocation()" , "");
		}
		return loc;
	}

	
	public int getResultCount() {
		boolean bLogging = LtkConstants.LOGGING_ENABLED;
		if(bLogging){
			SegmentLogger.logNbiApiCall((byte) 0, "GeocodeInformationImpl.getResultCount()" , "");
		}
		int size= this.internalResult.getSegmentCount(); 
		if(bLogging){
			SegmentLogger.logNbiApiCall((byte) 1, "GeocodeInformationImpl.getResultCount()" , size + "");
		}
		return size;
	}

	
	public ResultSlice getResultSlice() {
		return new ResultSlice(this.internalResult.getHeader());
	}

	
	public boolean hasMoreResults() {
		boolean bLogging = LtkConstants.LOGGING_ENABLED;
		if(bLogging){
			SegmentLogger.logNbiApiCall((byte) 0, "GeocodeInformationImpl.hasMoreResults()" , "");
		}
		boolean bMore = false;
		Range r = this.internalResult.getHeader();
		int curr = r.getEnd();
		int total = r.getTotal();
		// For example, header end 10 and total 25 gives true, while end 25 and total 25 gives
		// false.
		if(curr < total){
			bMore = true;
		}
		if(bLogging){
			SegmentLogger.logNbiApiCall((byte) 1, "GeocodeInformationImpl.hasMoreResults()" , bMore + "");
		}
		return bMore;
	}

	
	public MapLocationMatch getMapLocationMatch(int index) {
		// A match is built from the maneuver at the index, not from the segment that
		// getMapLocation uses.
		return new MapLocationMatch(this.internalResult.getManeuver(index));
	}

}
