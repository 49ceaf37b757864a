/*
 * Callbacks that report sync status and sync results, each as an array.
 */
package com.evridor.appsupport.sync;

import com.evridor.common.LTKListener;

public interface SyncListener extends LTKListener {

	void onStatusUpdate(SyncStatusInformation[] syncStatusInformation);

	void onSync(SyncInformation[] syncInformation);
}
