/*
 * Read-only view over an SDK RequestContext for a place message. The owner becomes the
 * PlaceMessage, the status identifier the recipient, the result key the sender number and the
 * start time the send time.
 */
package com.evridor.appsupport.sync;

import evridor.sdk.RequestContext;

public class SyncPlaceMessageInfo {
	private RequestContext placeMessageInfoData;

	public SyncPlaceMessageInfo(RequestContext placeMessageInfoData) {
		this.placeMessageInfoData = placeMessageInfoData;
	}

	public PlaceMessage getPlaceMessage(){
		// Each getter that reaches into a sub-object returns null when that sub-object is absent,
		// so callers must check the result.
		if(placeMessageInfoData.getOwner() != null){
			return new PlaceMessage(placeMessageInfoData.getOwner());
		}
		return null;
	}

	public String getRecipient(){
		if(placeMessageInfoData.getStatus() != null) {
			return placeMessageInfoData.getStatus().getIdentifier();
		}
		return null;
	}

	public long getSendTime(){
		return placeMessageInfoData.getStartTime();
	}

	public String getSenderNumber(){
		if(placeMessageInfoData.getResult() != null){
			return placeMessageInfoData.getResult().getKey();
		}
		return null;
	}

}
