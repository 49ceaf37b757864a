package com.evridor.location;

/**
 * LocationProvider copies these values only when it first creates its instance. Later calls to
 * LocationProvider.getInstance re-apply only a changed location filename.
 */
public class LocationConfig {
	private boolean emulationMode;
	private String locationFilename;
	private boolean roaming;
	private int emuPlayStart;
	private boolean warmUpFix;
	private boolean collectWiFiProbes;
	private boolean useOwnNetworkLocation;
	private boolean allowMockLocation;
	private boolean loopMode;
	
	private static LocationConfig instance = null;
	
	/**
	 * Factory method. Provides an instance of this class
	 * 
	 * @return - an instance of the LocationConfig object
	 */
	public static LocationConfig createLocationConfig() {
		// Built lazily on first call, and every later call returns the same object. A setter
		// called through one reference is therefore seen by every holder.
		if (null == instance)
			instance = new LocationConfig();
		return instance;
	}
	
	/**
	 * Protected rather than private, so subclasses can still call it directly and bypass
	 * createLocationConfig.
	 */
	protected LocationConfig(){
		emulationMode = false;
		roaming = false;
		emuPlayStart = 0;
		warmUpFix = true;		// Warm up fix is turned on at start
		collectWiFiProbes = false;
		// The filename is never null; setLocationFilename keeps this so LocationProvider can
		// compare it with equals.
		locationFilename = "";
		useOwnNetworkLocation = true;
		allowMockLocation = false;
		loopMode = true;		
	}
	
	/** 
	 * @return the emulationMode
	 */
	public boolean isEmulationMode() {
		return emulationMode;
	}
	/** 
	 * @param emulationMode the emulationMode to set
	 */
	public void setEmulationMode(boolean emulationMode) {
		this.emulationMode = emulationMode;
	}
	/**
	 * @return the locationFilename
	 */
	public String getLocationFilename() {
		return locationFilename;
	}
	/**
	 * @param locationFile the locationFilename to set; null is stored as an empty string
	 */
	public void setLocationFilename(String locationFile) {
		this.locationFilename = locationFile == null? "" : locationFile;
	}
	
	/**
	 * @return the roaming
	 */
	public boolean isRoaming() {
		return roaming;
	}
	/**
	 * @param roaming the roaming to set
	 */
	public void setRoaming(boolean roaming) {
		this.roaming = roaming;
	}
	/**
	 * @return the emuPlayStart
	 */
	public int getEmuPlayStart() {
		return emuPlayStart;
	}
	/**
	 * @param emuPlayStart the emuPlayStart to set
	 */
	public void setEmuPlayStart(int emuPlayStart) {
		this.emuPlayStart = emuPlayStart;
	}
	
	/**
	 * @return boolean - Warm up fix on
	 */
	public boolean isWarmUpFix() {
		return warmUpFix;
	}
	
	/**
	 * Set Warm up fix on when this feature is needed 
	 * 
	 * @param val - boolean
	 */
	public void setWarmUpFix(boolean val) {
		warmUpFix = val;
	}	
	
	/**
	 * Set to collect WiFi Probes data
	 * 
	 * @param val - boolean
	 */
	public void setCollectWiFiProbes(boolean val) {
		collectWiFiProbes = val;
	}
	
	/**
	 * Did we allow wiFi probes collection
	 * @return - boolean true collect
	 */
	public boolean getCollectWiFiProbes() { 
		return collectWiFiProbes;
	}
	
	/**
	 * Turn on using own location for network fixes or phone networks (i.e. cell fixes)
	 * @param use_own_val	- true	use own netloc, false use phone's netloc provider
	 */
	public void setUseOwnNetworkLocation(boolean use_own_val) {
		useOwnNetworkLocation = use_own_val;
	}
	
	/**
	 * Did we use own location for network fixes or phone network fixes?
	 * @return	- boolean: true own net location, false phone's network location provider
	 */
	public boolean getUseOwnNetworkLocation() {
		return useOwnNetworkLocation;
	}
	
	/** Set to allow mock locations
	 * 
	 * @param allowMock - boolean
	 */
	public void setAllowMockLocation(boolean allowMock) {
		allowMockLocation = allowMock;		
	}
	/**
	 * Get allow mock location flag
	 * @return - boolean true allow mock locations
	 */
	public boolean getAllowMockLocation() {
		return allowMockLocation;
	}

	/**
	 * @return boolean loop mode state
	 */
	public boolean isLoopMode() {
		return loopMode;
	}
	
	/**
	 * @param loopMode - boolean loop or not flag 
	 */
	public void setLoopMode(boolean loopMode) {
		this.loopMode = loopMode;
	}
}
