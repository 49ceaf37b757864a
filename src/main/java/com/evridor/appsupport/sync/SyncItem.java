/*
 * Read-only view over one synced DataItemHolder: its name is the ID, its callback becomes place
 * message info and its source becomes a Place. Each is built anew on every call, and is null when
 * that part is missing.
 */
package com.evridor.appsupport.sync;

import com.evridor.common.data.Place;

import evridor.sdk.DataItemHolder;

public class SyncItem {
	private DataItemHolder syncItemData;

	public SyncItem(DataItemHolder syncItemData) {
		this.syncItemData = syncItemData;
	}

	public String getId(){
		return syncItemData.getName();
	}

	public SyncPlaceMessageInfo getPlaceMessageInfo(){
		if(syncItemData.getCallback() != null){
			return new SyncPlaceMessageInfo(syncItemData.getCallback());
		}
		return null;
	}

	public Place getSyncPlace(){
		if(syncItemData.getSource() != null){
			return new Place(syncItemData.getSource());
		}
		return null;
	}
}
