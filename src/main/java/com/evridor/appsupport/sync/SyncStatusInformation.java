/*
 * Read-only view over an SDK TimedName: its name is the sync name and its timestamp is the sync
 * generation.
 */
package com.evridor.appsupport.sync;

import evridor.sdk.TimedName;

public class SyncStatusInformation {
	private TimedName statusData;

	public SyncStatusInformation(TimedName statusData) {
		this.statusData = statusData;
	}

	public long getSyncGeneration(){
		return statusData.getTimestamp();
	}

	public String getSyncName(){
		return statusData.getName();
	}
}
