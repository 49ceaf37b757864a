package com.jalnetec.nb.location;

import com.jalnetec.nb.ShortCallback;

import evridor.sdk.NavCore;
import evridor.sdk.RequestStatus2;

/**
 * This is the configuration for location functionalities. Set {@link #getDefaultInstance()}
 * through setting a corresponding configuration fields before you setup location provider.
 * <p>Usage: <br>
 * LocationConfig2 lc = LocationConfig2.getDefaultInstance();<br>
 * And use {@link LocationProvider2#getInstance(LocationConfig2)}.
 */
public class LocationConfig2 implements ShortCallback {
	/**
	 * Int settings hold 0 until set. Every int getter treats 0 or less as unset and returns the
	 * matching DEFAULT_ constant, so setting 0 restores the default.
	 */
	private String apiKey;
	
	private int maxWiFiAge = 0;
	private int networkLocationTimeout = 0;
	private int wiFiNetworkScanTimeout = 0;
	
	private int maxFastSGPSAge = 0;
	private int maxNormalSGPSAge = 0;
	private int fastSGPSFixTimeout = 0;
	private int normalSGPSFixTimeout = 0;
	private int accurateSGPSFixTimeout = 0;
	
	private int cellIDRequestTimer = 0;
	private int wiFiScanTimer = 0;
	
	private int warmupFixTimeout = 0;
	
	// Emulation mode
	private boolean emulationMode = false;
	private String locationFilename = "";
	/**
	 * Used both when setAccuracy gets a negative value and when getAccuracy finds a stored value
	 * of 0 or less.
	 */
	private static final float DEFAULT_ACCURACY = 5.5f;
	private boolean roaming = false;
	private int emuPlayStart = 0; // Emulation playback start Degree
	
	// Warm-up fix when initializing
	private boolean warmUpFix = true;
	
	// WiFi probe collection support
	private boolean collectWiFiProbes = false;
	
	// alternate gps location provider
	protected RequestStatus2 mAGPSProvider = null;
	
	// use customized network location engine instead of default one
	private boolean useOwnNetworkLocation = true;
	
	// allow mock location
	private boolean allowMockLocation = false;
	
	
	private float accuracy = DEFAULT_ACCURACY; 
	
	// default cellID Request Timer 15 seconds
	private static final int DEFAULT_CELL_ID_REQUEST_TIMER = 15 * 1000;
	// default WiFi scan timer
	private static final int DEFAULT_WIFI_SCAN_TIMER = 15*1000;
	// default level
	private static final int DEFAULT_MAX_WIFI_AGE = 10 * 1000;
	private static final int DEFAULT_NETWORK_LOCATION_TIMEOUT = 30 * 1000;
	private static final int DEFAULT_WIFI_NETWORK_SCAN_TIMEOUT = 6 * 1000;
	private static final int DEFAULT_MAX_FAST_SGPS_AGE = 15 * 1000;
	/**
	 * The normal-mode age default (2000 ms) is shorter than the fast-mode one (15000 ms).
	 */
	private static final int DEFAULT_MAX_NORMAL_SGPS_AGE = 2 * 1000;
 	private static final int DEFAULT_FAST_SGPS_FIX_TIMEOUT = 1 * 1000;
	private static final int DEFAULT_NORMAL_SGPS_FIX_TIMEOUT = 8 * 1000;
	private static final int DEFAULT_ACCURATE_SGPS_FIX_TIMEOUT = 120 * 1000;
	private boolean loopMode = true;
	/**
	 * 3 * 60 * 1000 = 180000 ms, three minutes.
	 */
	private static final int DEFAULT_WARMUP_FIX_TIMEOUT = 3 * 60 * 1000;
	
	private static LocationConfig2 instance;
	
		protected LocationConfig2()
		{
			this(null);
		}

		/**
		 * Copies through the getters, so the copy gets effective values. A source field left at 0
		 * arrives as its default, e.g. cellIDRequestTimer 0 becomes 15000, and collectWiFiProbes
		 * arrives false while feature 42 is enabled.
		 */
		LocationConfig2(LocationConfig2 forkedFrom) {
			// reset runs before the copy, so fields that are not copied keep their initial values.
			reset();
			if (forkedFrom != null) {
				this.setMaxWiFiAge(forkedFrom.getMaxWiFiAge());
				this.setNetworkLocationTimeout(forkedFrom.getNetworkLocationTimeout());
				this.setWiFiNetworkScanTimeout(forkedFrom.getWiFiNetworkScanTimeout());
				this.setMaxFastSGPSAge(forkedFrom.getMaxFastSGPSAge());
				this.setMaxNormalSGPSAge(forkedFrom.getMaxNormalSGPSAge());
				this.setFastSGPSFixTimeout(forkedFrom.getFastSGPSFixTimeout());
				this.setNormalSGPSFixTimeout(forkedFrom.getNormalSGPSFixTimeout());
				this.setAccurateSGPSFixTimeout(forkedFrom.getAccurateSGPSFixTimeout());
				this.setCellIDRequestTimer(forkedFrom.getCellIDRequestTimer());
				this.setWiFiScanTimer(forkedFrom.getwiFiScanTimer());
				this.setWarmupFixTimeout(forkedFrom.getWarmupFixTimeout());
				this.setAccuracy(forkedFrom.getAccuracy());
				
				this.setEmulationMode(forkedFrom.isEmulationMode());
				this.setLocationFilename(forkedFrom.getLocationFilename());
				this.setRoaming(forkedFrom.isRoaming());
				this.setEmuPlayStart(forkedFrom.getEmuPlayStart());
				this.setWarmUpFix(forkedFrom.isWarmUpFix());
				this.setCollectWiFiProbes(forkedFrom.getCollectWiFiProbes());
				this.setAlternateGPSLocationProvider(forkedFrom.getAlternateGPSLocationProvider());
				this.setUseOwnNetworkLocation(forkedFrom.getUseOwnNetworkLocation());
				this.setAllowMockLocation(forkedFrom.getAllowMockLocation());
				this.setAPIKey(forkedFrom.getAPIKey());
				this.setLoopMode(forkedFrom.isLoopMode());
			}
		}

		/**
		 * @return default static shared instance of the location configuration.
		 */
		public static LocationConfig2 getDefaultInstance() {
			// Same as getInstance(null), so a newly created shared instance starts from field
			// defaults.
			return getInstance(null);
		}
		/**
		 * Entry method to get the shared location configuration.
		 * @param forkedFrom - if not null and no shared instance exists yet, its values are copied to the new configuration.
		 * @return the location configuration that is ready for location service.
		 */
		public static LocationConfig2 getInstance (LocationConfig2 forkedFrom) {
			// forkedFrom is used only when the shared instance is created. Once it exists, the
			// argument is ignored and the existing instance is returned unchanged.
			if (instance == null) {
				instance = new LocationConfig2(forkedFrom);
				// Registered with NavCore as user data. setState(1) clears the field, so the next
				// call builds a new instance.
				NavCore.getInstance().setUserData(instance);
			}
			
			return instance;
		}
		
		/**
		 * Puts the emulation fields and the alternate GPS provider back to their initial values;
		 * emulationMode and the int settings are not touched.
		 */
		private void reset() {
			this.roaming = false;
			this.emuPlayStart = 0;
			this.locationFilename = "";
			this.roaming = false;
			this.mAGPSProvider = null;
		}
	
		
		/**
		 * Return the accuracy in spherical distance in meters
		 * 
		 * @return Returns the accuracy.
		 */
		public float getAccuracy() {
			// A stored 0, which setAccuracy accepts, also reads back as 5.5 here.
			return (accuracy > 0) ? accuracy: DEFAULT_ACCURACY ;
		}

		/** 
		 * Drops the shared instance when the state is 1.
		 */
		@Override
		public void setState(short state) {
		// Holders of the old instance keep their reference, but it is no longer the shared one.
		if (state == 1)
			instance = null;
		}
	
		/**
		 * Get API Key
		 * 
		 * @return String
		 */
		public String getAPIKey() {
		    return apiKey;
		}

		/**
		 * @return Returns the accurateSGPSFixTimeout.
		 */
		public int getAccurateSGPSFixTimeout() {
			return (accurateSGPSFixTimeout > 0) ? accurateSGPSFixTimeout : DEFAULT_ACCURATE_SGPS_FIX_TIMEOUT;
		}

		/**
		 * Allowing using mock location
		 * 
		 * @return Returns the allowMockLocation.
		 */
		public boolean getAllowMockLocation() {
			return allowMockLocation;
		}

		/**
		 * return alternate GPS provider.
		 * @return alternate gps provider
		 * 
		 */
		public RequestStatus2 getAlternateGPSLocationProvider() {
		    return mAGPSProvider;
		}
		
		/**
		 * @return Returns the cellIDRequestTimer.
		 */
		public int getCellIDRequestTimer() {
			return (cellIDRequestTimer > 0) ? cellIDRequestTimer : DEFAULT_CELL_ID_REQUEST_TIMER;
		}

		/**
		 * Whether WiFi levels are scanned and collected; always false while feature 42 is enabled
		 * 
		 * @return boolean
		 */
		public boolean getCollectWiFiProbes() {
	        if (NavCore.getInstance().isFeatureEnabled(42)) {
	            return false;
	        }
			return collectWiFiProbes;
		}

		/**
		 * @return Returns the emulation playback start degree.
		 */
		public int getEmuPlayStart() {
			return emuPlayStart;
		}
		
		/**
		 * @return Returns the fastSGPSFixTimeout.
		 */
		public int getFastSGPSFixTimeout() {
			return (fastSGPSFixTimeout > 0) ? fastSGPSFixTimeout : DEFAULT_FAST_SGPS_FIX_TIMEOUT;
		}
		
		/**
		 * @return Returns the file name where the location will be read
		 *         from if in emulation mode.
		 */
		public String getLocationFilename() {
			// Never null, because the field starts as "" and setLocationFilename stores null as
			// "". LocationProvider2.getInstance calls equals on it without a null check.
			return locationFilename;
		}
		
		/**
		 * @return Returns the maxFastSGPSAge.
		 */
		public int getMaxFastSGPSAge() {
			return (maxFastSGPSAge > 0) ? maxFastSGPSAge : DEFAULT_MAX_FAST_SGPS_AGE;
		}
				
		/**
		 * @return Returns the maxNormalSGPSAge.
		 */
		public int getMaxNormalSGPSAge() {
			return (maxNormalSGPSAge > 0) ? maxNormalSGPSAge : DEFAULT_MAX_NORMAL_SGPS_AGE;
		}

		/**
		 * @return Returns the maxWiFiAge.
		 */
		public int getMaxWiFiAge() {
			return (maxWiFiAge > 0) ? maxWiFiAge : DEFAULT_MAX_WIFI_AGE;
		}

		/**
		 * @return Returns the networkLocationTimeout, in ms
		 */
		public int getNetworkLocationTimeout() {
			return (networkLocationTimeout > 0) ? networkLocationTimeout : DEFAULT_NETWORK_LOCATION_TIMEOUT;
		}

		/**
		 * @return Returns the normalSGPSFixTimeout.
		 */
		public int getNormalSGPSFixTimeout() {
			return (normalSGPSFixTimeout > 0) ? normalSGPSFixTimeout : DEFAULT_NORMAL_SGPS_FIX_TIMEOUT;
		}

		/**
		 * use customized network location engine instead of default one
		 * 
		 * @return boolean
		 */
		public boolean getUseOwnNetworkLocation() {
			return useOwnNetworkLocation;
		}

		/**
		 * @return Returns the warmupFixTimeout.
		 */
		public int getWarmupFixTimeout() {
			return (warmupFixTimeout > 0) ? warmupFixTimeout : DEFAULT_WARMUP_FIX_TIMEOUT;
		}
		
		
		/**
		 * @return Returns the wiFiNetworkScanTimeout.
		 */
		public int getWiFiNetworkScanTimeout() {
			return (wiFiNetworkScanTimeout > 0) ? wiFiNetworkScanTimeout : DEFAULT_WIFI_NETWORK_SCAN_TIMEOUT;
		}

		/**
		 * @return Returns the wiFiScanTimer.
		 */
		public int getwiFiScanTimer() {
			return (wiFiScanTimer > 0) ? wiFiScanTimer : DEFAULT_WIFI_SCAN_TIMER;
		}
		
		/**
		 * @return Returns the emulationMode.
		 */
		public boolean isEmulationMode() {
			return emulationMode;
		}
		
		public boolean isLoopMode(){
			return loopMode;
		}
		
		/**
		 * @return Returns the roaming.
		 */
		public boolean isRoaming() {
			return roaming;
		}
		
		/**
		 * warm up fix enabling
		 *
		 */
		public boolean isWarmUpFix() {
			return warmUpFix;
		}
		
		/**
		 * Configure the accuracy for the location fix provided by this location provider
		 * 
		 * @param accuracy
		 *            The desired accuracy for the location fix provided by this location provider. Must be > = 0.
		 *            For a negative value the default value of accuracy is used.
		 */
		public void setAccuracy(float accuracy) {
			// A negative input is replaced by 5.5 here, while 0 is stored and only replaced on
			// read.
			this.accuracy = (accuracy >= 0) ? accuracy: DEFAULT_ACCURACY;
		}

		/**
		 * Set API Key
		 */
		public void setAPIKey(String apiKey) {
		    // apiKey stays null until set, and the forking constructor copies it along with the
		    // other fields.
		    this.apiKey = apiKey;
		}
		
		/**
		 * Configure the timeout for the accurate fix mode of the GPS chip
		 * 
		 * @param accurateSGPSFixTimeout
		 *            Timeout in milliseconds
		 */
		public void setAccurateSGPSFixTimeout(int accurateSGPSFixTimeout) {
			this.accurateSGPSFixTimeout = accurateSGPSFixTimeout;
		}
		
		/**
		 * Allow using mock location
		 * 
		 * @param allowMockLocation
		 *            Allow using mock location
		 */
		public void setAllowMockLocation(boolean allowMockLocation) {
			this.allowMockLocation = allowMockLocation;
		}
		
		/**
		 * Set alternate gps location provider.
		 * 
		 * @param AlternateGPSLocationProvider
		 * @see #getAlternateGPSLocationProvider()
		 */
		public void setAlternateGPSLocationProvider (RequestStatus2 AlternateGPSLocationProvider) {
		    // Stored as given; null means no alternate provider. The forking constructor copies
		    // this same reference.
		    this.mAGPSProvider = AlternateGPSLocationProvider;
		}
		
		
		/**
		 * Configure the periodicity of cell id requests
		 * 
		 * @param cellIDRequestTimer
		 *            Time interval (in milliseconds) in between two
		 *            consecutive requests
		 */
		public void setCellIDRequestTimer(int cellIDRequestTimer) {
			this.cellIDRequestTimer = cellIDRequestTimer;
		}
	
		/**
		 * Configure the feature to scan and collect WiFi levels
		 * 
		 * @param collectWiFiProbes
		 *            Set the Collect WiFi Probe fields
		 */
		public void setCollectWiFiProbes(boolean collectWiFiProbes) {
			this.collectWiFiProbes = collectWiFiProbes;
		}
		
		/**
		 * Set the start Degree of Emulation playback
		 * @param emuPlayStart_Degree
		 *            The desired start location Degree for location emulation
		 */
		public void setEmuPlayStart(int emuPlayStart_Degree) {
			this.emuPlayStart = emuPlayStart_Degree;
		}
		
		/**
		 * Set the behavior to emulation mode or normal mode
		 * @param emulationMode
		 *            true for emulation mode
		 */
		public void setEmulationMode(boolean emulationMode) {
			this.emulationMode = emulationMode;
		}
		
		/**
		 * Configure the timeout for the fast fix mode of the GPS chip
		 * 
		 * @param fastSGPSFixTimeout
		 *            Timeout in milliseconds
		 */
		public void setFastSGPSFixTimeout(int fastSGPSFixTimeout) {
			this.fastSGPSFixTimeout = fastSGPSFixTimeout;
		}
		
		/**
		 * Set the file name where the location will be read from in
		 * emulation mode
		 * @param locationFilename
		 *            The desired file name for location emulation, null is stored as ""
		 */
		public void setLocationFilename(String locationFilename) {
			this.locationFilename = (locationFilename != null) ? locationFilename : "";
		}
		
		/**
		 * Set Loop mode configuration. default loop mode is enabled.
		 * @param loopmode loop mode
		 */
		public void setLoopMode(boolean loopmode) {
			this.loopMode = loopmode;
		}
		
		/**
		 * Max age of fast sgps fix values that are acceptable as
		 * response to a fast location request
		 * 
		 * @param maxFastSGPSAge
		 *            Time in milliseconds
		 */
		public void setMaxFastSGPSAge(int maxFastSGPSAge) {
			this.maxFastSGPSAge = maxFastSGPSAge;
		}
		
		/**
		 * Max age of normal mode SGPS fix values that are acceptable as
		 * response to normal location requests
		 * 
		 * @param maxNormalSGPSAge
		 *            Time in milliseconds
		 */
		public void setMaxNormalSGPSAge(int maxNormalSGPSAge) {
			this.maxNormalSGPSAge = maxNormalSGPSAge;
		}

		/**
		 * Max age of most recently scanned WiFi values that are acceptable as
		 * response to an update request.
		 * 
		 * @param maxWiFiAge
		 *            Time in milliseconds :defaults to 10 seconds
		 */
		public void setMaxWiFiAge(int maxWiFiAge) {
			this.maxWiFiAge = maxWiFiAge;
		}
		
		/**
		 * The timeout for network location
		 * 
		 * @param networkLocationTimeout
		 *            Time in milliseconds
		 */
		public void setNetworkLocationTimeout(int networkLocationTimeout) {
			this.networkLocationTimeout = networkLocationTimeout;
		}
		
		/**
		 * Configure the timeout for the normal fix mode of the GPS
		 * 
		 * @param normalSGPSFixTimeout
		 *            Timeout in milliseconds
		 */
		public void setNormalSGPSFixTimeout(int normalSGPSFixTimeout) {
			this.normalSGPSFixTimeout = normalSGPSFixTimeout;
		}
		
		
		/**
		 * Set the time after which a WiFi network scan is given up.
		 * 
		 * @param wiFiNetworkScanTimeout
		 *            Time in ms
		 */
		public void setWiFiNetworkScanTimeout(int wiFiNetworkScanTimeout) {
			this.wiFiNetworkScanTimeout = wiFiNetworkScanTimeout;
		}
		
		/**
		 * Configure the roaming flag
		 * <p>true - Enable roaming
		 * @param roaming
		 *          boolean
		 */
		public void setRoaming(boolean roaming) {
			this.roaming = roaming;
		}
		
		/**
		 * Enable/disable customized network location engine instead of default one
		 * 
		 * @param useOwnNetworkLocation
		 */
		public void setUseOwnNetworkLocation(boolean useOwnNetworkLocation) {
			this.useOwnNetworkLocation = useOwnNetworkLocation;
		}
 
		/**
		 * Set warm up fix. Enabled by default
		 * @param warmUpFix
		 *            true indicates enabled.
		 */
		public void setWarmUpFix(boolean warmUpFix) {
			this.warmUpFix = warmUpFix;
		}
		
		/**
		 * @param warmupFixTimeout The warmupFixTimeout to set.
		 */
		public void setWarmupFixTimeout(int warmupFixTimeout) {
			this.warmupFixTimeout = warmupFixTimeout;
		}

		/**
		 * Configure the periodicity of wifi scans
		 * 
		 * @param wiFiScanTimer
		 *            Time interval (in milliseconds) in between two
		 *            consecutive scans
		 */
		public void setWiFiScanTimer(int wiFiScanTimer) {
			this.wiFiScanTimer = wiFiScanTimer;
		}
}
