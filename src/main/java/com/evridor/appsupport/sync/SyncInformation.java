/*
 * Read-only view over one SDK sync result. Its start and end offsets, priority and segment count
 * become the generation, ID, server place count and sync count.
 */
package com.evridor.appsupport.sync;

import evridor.sdk.BaseRequest2;
import evridor.sdk.DataItemHolder;

public class SyncInformation {
	private BaseRequest2 syncData;
	
	public SyncInformation(BaseRequest2 syncData) {
		this.syncData = syncData;
	}
	
	public long getGeneration(){
		return syncData.getStartOffset();
	}
	
	public long getId(){
		return syncData.getEndOffset();
	}
	
	public String getName(){
		return syncData.getName();
	}
	
	public int getServerPlacesCount(){
		return syncData.getPriority();
	}
	
	public int getSyncCount(){
		return syncData.getSegmentCount();
	}
	
	public SyncItem getSyncItem(int index){
	    DataItemHolder item = syncData.getSegment(index);
	    // A missing segment is passed on as null instead of being wrapped in a SyncItem.
	    if(item == null) {
            return null;
        }else{
            return new SyncItem(item);
        }
	}

}
