/*
 * Host services the startup controller uses from its owner: stored settings and state bytes,
 * location, exit, and session pause and resume.
 */
package com.jalnetec.app.nexgen.startup;

import com.evridor.location.Location;
import com.evridor.search.ui.common.LocationProvider;
import com.jalnetec.app.nexgen.resources.TaskScheduler;

public interface StartupSession extends TaskScheduler {
	Location getCurrentLocation();
	/**
	 * Chooses the path in buildTaskList(): false gives the normal task order and true the other.
	 */
	boolean isReady();
	boolean isUpdateAvailable();
	void setName(String guid);
	String getGpsFileName();
	void setValue(String registerTag);
	void setFullScreen(boolean enable);
	
	void setLocation(double latitude, double longitude);
	void addLocationListener(LocationProvider.LocationListener listener, int requestType);
	
	/**
	 * The startup controller passes false in every call.
	 */
	void requestExit(boolean confirmFirst);

	String getStringSetting();
	byte[] getBytesSetting();

	void storeBytes(byte[] cache);
	long getStartNanos();
	void setMode(int mode);

	void pauseSession();	
	
	void resumeSession();

	void save();
}
