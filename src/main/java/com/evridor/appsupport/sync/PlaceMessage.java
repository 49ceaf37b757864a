/*
 * Read-only view over an SDK PlaceMessage2 that forwards the ID, message text and signature. The
 * Place is built anew from the banner on each call, or is null when there is no banner.
 */
package com.evridor.appsupport.sync;

import com.evridor.common.data.Place;

import evridor.sdk.PlaceMessage2;

public class PlaceMessage {
	private PlaceMessage2 placeMessageData;

	public PlaceMessage(PlaceMessage2 placeMessageData) {
		this.placeMessageData = placeMessageData;
	}
	
	public String getBannerID(){
		return placeMessageData.getId();
	}

	public String getMessage(){
		return placeMessageData.getName();
	}

	public Place getPlace(){
		if(placeMessageData.getBanner() != null){
			return new Place(placeMessageData.getBanner());
		}
		return null;
	}

	public String getSignature(){
		return placeMessageData.getSignature();
	}

}
