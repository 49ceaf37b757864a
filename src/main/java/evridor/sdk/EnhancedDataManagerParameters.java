package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.data.GpsPoint;
import com.jalnetec.pal.connection.ConnectionFactory;

/**
 * <p>
 * Enhanced data manager parameters.
 * </p>
 * Required parameters are checked by validate().
 *   
 * <p>
 * Must paramters are :
 * <ul>
 * <li>context, connection handler, country, language and all cache paths cannot be null.</li>
 * <li>int Screen Height: default is 585, cannot less than 0.</li>
 * <li>int Screen Width: default is 780, cannot less than 0.</li>
 * <li>int Screen Resolution: default is 456300, cannot less than 0.</li>
 * </ul>
 */
public class EnhancedDataManagerParameters {
	
	/**
	 * Independent of downloadThreads and downloadThreadCount. validate() checks none of the thread
	 * counts.
	 */
	private int threadCount;
	
	private String enhancedCityModelCachePath;
	private String motorwayJunctionCachePath ;
	private String textureCachePath ;
	private String realisticSignCachePath ;
	private String speedLimitSignCachePath ;
	private String specialRegionSignCachePath;
	
	
	
	/**
	 * <code>enhancedCityModelCachePath</code>
	 * , cannot be null.
	 * 
	 * @param cachePath
	 */
	public void setEnhancedCityModelCachePath(String cachePath) {
		this.enhancedCityModelCachePath = cachePath;
	}
	
	/**
	 * <code>motorwayJunctionCachePath</code>
	 * , cannot be null.
	 * 
	 * @param cachePath
	 */
	public void setMotorwayJunctionCachePath(String cachePath) {
		this.motorwayJunctionCachePath = cachePath;
	}
	
	/**
	 * <code>textureCachePath</code>
	 * , cannot be null.
	 * 
	 * @param cachePath
	 */
	public void setTextureCachePath(String cachePath) {
		this.textureCachePath = cachePath;
	}
	
	/**
	 * <code>realisticSignCachePath</code>
	 * , cannot be null.
	 * 
	 * @param cachePath
	 */
	public void setRealisticSignCachePath(String cachePath) {
		this.realisticSignCachePath = cachePath;
	}
	
	/**
	 * <code>speedLimitSignCachePath</code>
	 * , cannot be null.
	 * 
	 * @param cachePath
	 */
	public void setSpeedLimitSignCachePath(String cachePath) {
		this.speedLimitSignCachePath = cachePath;
	}
	
	/**
	 * <code>specialRegionSignCachePath</code>
	 * , cannot be null.
	 * 
	 * @param cachePath
	 */
	public void setSpecialRegionSignCachePath(String cachePath) {
		this.specialRegionSignCachePath = cachePath;
	}
	
	public String getEnhancedCityModelCachePath() {
		return enhancedCityModelCachePath;
	}
	
	public String getMotorwayJunctionCachePath() {
		return motorwayJunctionCachePath;
	}
	
	public String getTextureCachePath() {
		return textureCachePath;
	}
	
	public String getRealisticSignCachePath() {
		return realisticSignCachePath;
	}
	
	public String getSpeedLimitSignCachePath() {
		return speedLimitSignCachePath;
	}
	
	public String getSpecialRegionSignCachePath() {
		return specialRegionSignCachePath;
	}	
	
	
	/**
	 * All caches default to enabled. Disabling a cache does not relax the cache path checks in
	 * validate().
	 */
	private boolean tileCacheEnabled = true;
	private boolean mapCacheEnabled = true;
	private boolean signCacheEnabled = true;
	
	/**
	 * Set tile cache enabled or disabled.
	 * @param enabled - boolean tile cache enabled value
	 */
	public void setTileCacheEnabled(boolean enabled) {
		this.tileCacheEnabled = enabled;
	}
	
	/**
	 * Set map cache enabled or disabled.
	 * @param enabled - boolean map cache enabled value
	 */
	public void setMapCacheEnabled(boolean enabled) {
		this.mapCacheEnabled = enabled;
	}
	
	/**
	 * Set sign cache enabled or disabled.
	 * @param enabled - boolean realistic sign cache enabled value
	 */
	public void setSignCacheEnabled(boolean enabled) {
		this.signCacheEnabled = enabled;
	}
	
	/**
	 * Get tile cache enabled or disabled.
	 * @return boolean tile cache enabled value.
	 */
	public boolean isTileCacheEnabled() {
		return this.tileCacheEnabled;
	}
	
	/**
	 * Get map cache enabled or disabled.
	 * @return boolean map cache enabled value.
	 */
	public boolean isMapCacheEnabled() {
		return this.mapCacheEnabled;
	}
	
	/**
	 * Get sign cache enabled or disabled.
	 * @return boolean realistic sign cache enabled value.
	 */
	public boolean isSignCacheEnabled() {
		return this.signCacheEnabled;
	}		
	
	/**
	 * Stored as a string and passed through unchecked.
	 */
	private String nbgmVersion = "1";
	
	/**
	 * <code>nbgmVersion</code>
	 * if not set, then default is "1";
	 * 
	 * @param version
	 */
	public void setNbgmVersion(String version) {
		this.nbgmVersion = version;
	}
	
	public String getNbgmVersion() {
		return this.nbgmVersion;
	}
	
	/**
	 * The defaults are positive, so an object that never sets them passes the screen checks in
	 * validate().
	 */
	private int screenHeight = 585;
	private int screenWidth  = 780;
	
	/**
	 * Set <code>screenHeight</code>, 
	 * if not set, then default is 585;
	 * 
	 * @param height
	 */
	public void setScreenHeight(int height) {
		this.screenHeight = height;
	}
	
	/**
	 * Get screenHeight
	 * @return int screenHeight
	 */
	public int getScreenHeight() {
		return this.screenHeight;
	}
	
	/**
	 * Set screenWidth 
	 * if not set, then default is 780;
	 * 
	 * @param width
	 */
	public void setScreenWidth(int width) {
		this.screenWidth = width;
	}
	
	/**
	 * Get screenWidth
	 * @return int screenWidth
	 */
	public int getScreenWidth() {
		return this.screenWidth;
	}
	
	// screen resolution = 780 * 585
	private int screenResolution = 780*585;
	
	/**
	 * <code>screenResolution</code>, 
	 * if not set, then default is 780 * 585;
	 * 
	 * @param resolution
	 */
	public void setScreenResolution(int resolution) {
		// Not tied to width or height. Changing either leaves the 780*585 = 456300 default in
		// place unless this is also set.
		this.screenResolution = resolution;
	}
		
	/**
	 * Get screenResolution
	 * @return int screenResolution
	 */
	public int getScreenResolution() {
		return this.screenResolution;
	}
	
	/**
	 * imageFormat, if not set, then default is "PNG"
	 */
	private String imageFormat = "PNG";
	/**
	 * signFormat, if not set, then default is "PNG"
	 */
	private String signFormat = "PNG";
	/**
	 * tileFormat, if not set, then default is "PNG"
	 */
	private String tileFormat = "PNG";
	
	/**
	 * binaryFormat, if not set, then default is "BIN"
	 */
	private String binaryFormat = "BIN";
	
	/**
	 * dataFormat, if not set, then default is "BIN"
	 */
	private String dataFormat = "BIN";
	
	/**
	 * archiveFormat, if not set, then default is "zip"
	 */
	private String archiveFormat = "zip";
    
	/**
	 * image format; if not set, then default is "PNG".
	 * @param format
	 */
	public void setImageFormat(String format) {
		// Format values are not validated; null and any string are accepted.
		this.imageFormat = format;
	}
		
	/**
	 * get image format; if its not set, default is PNG.
	 * 
	 * @return format of image
	 */
	public String getImageFormat() {
		return this.imageFormat;
	}
	
	/**
	 * sign format; if not set, then default is "PNG".
	 * @param format
	 */
	public void setSignFormat(String format) {
		this.signFormat = format;
	}
		
	/**
	 * get sign format; if its not set, default is PNG.
	 * 
	 * @return format of sign
	 */
	public String getSignFormat() {
		return this.signFormat;
	}
	
	/**
	 * tile format; if not set, then default is "PNG".
	 * @param format
	 */
	public void setTileFormat(String format) {
		this.tileFormat = format;
	}
		
	/**
	 * get tile format; if its not set, default is PNG.
	 * 
	 * @return format of tile
	 */
	public String getTileFormat() {
		return this.tileFormat;
	}
	
	public void setBinaryFormat(String format) {
		this.binaryFormat = format;
	}
	
	public String getBinaryFormat() {
		return this.binaryFormat;
	}
	
	public void setDataFormat(String format) {
		this.dataFormat = format;
	}
	
	public String getDataFormat() {
		return this.dataFormat;
	}
	
	public void setArchiveFormat(String format) {
		this.archiveFormat = format;
	}
	
	public String getArchiveFormat() {
		return this.archiveFormat;
	}
	
	/**
	 * <code>country</code>, cannot be null.
	 */
	private String country;
	/**
	 * <code>language</code>, cannot be null.
	 */
    private String language;
    /**
     * <code>guid</code>, cannot be null when
     * guidRequired is set.
     */
	private String guid;
	/**
	 * <code>location</code>
	 */
	private GpsPoint location;	
	/**
	 * <code>guidRequired</code>
	 */
	private boolean guidRequired;
	/**
	 * <code>useCachedData</code>
	 */
	private boolean useCachedData;
	/**
	 * <code>nbContext</code>, cannot be null.
	 */
	private NavEngine nbContext;
	/**
	 * <code>connectionHandler</code>, cannot be null.
	 */
	private ConnectionFactory connectionHandler;
	
	
	/**
	 * These default to 0 and validate() does not check them.
	 */
	private int batchSize ;
    private int tileCount;
    private int downloadThreads;
    private int retryCount;
    // has no setter
    private int downloadThreadCount;
	
	/**
	 * Check to see if a guid value is required.
	 * 
	 * @return true if download requires guid value
	 */
	public boolean isGuidRequired() {
		return this.guidRequired;
	}
	/**
	 * Get guid value.
	 * 
	 * @return guid value for download if applicable
	 */
	public String getGuid() {
		return this.guid;
	}
	
	/**
	 * Get location.
	 * 
	 * @return the location
	 */
	public GpsPoint getLocation() {
		return this.location;
	}
	
	/**
	 * Get country.
	 * 
	 * @return the country
	 */
	public String getCountry() {
		return this.country;
	}
	

	/**
	 * Get language.
	 * 
	 * @return the language 
	 */
	public String getLanguage() {
		return this.language;
	}
		
	/**
	 * Get useCachedData.
	 * 
	 * @return true if useCachedData value is set.
	 */
	public boolean isUseCachedData() {
		return this.useCachedData;
	}
	
	/**
	 * Validate the EnhancedDataManagerParameters preconditions 
	 * and throw an exception listing the violation if appropriate.
	 */
	public void validate() {
		NavEngine nbContext = getNbContext();
		if (nbContext == null) {
			throw new IllegalArgumentException("NBContext is null");
		}

		ConnectionFactory connectionHandler = getConnectionHandler();
		if (connectionHandler == null) {
			throw new IllegalArgumentException("IConnectionHandler is null");
		}

		if (getCountry() == null) {
			throw new IllegalArgumentException("Country is null");
		}

		if (getLanguage() == null) {
			throw new IllegalArgumentException("Language is null");
		}

		if (getEnhancedCityModelCachePath() == null) {
			throw new IllegalArgumentException("Enhanced City Model tile cache path is null");
		}
		
		if (getMotorwayJunctionCachePath() == null) {
			throw new IllegalArgumentException("Motorway Junction cache path is null");
		}
		
		if (getRealisticSignCachePath() == null) {
			throw new IllegalArgumentException("Realistic Sign cache path is null");
		}
		
		if (getTextureCachePath() == null) {
			throw new IllegalArgumentException("Texture cache path is null");
		}
		
		if (getSpeedLimitSignCachePath() == null) {
			throw new IllegalArgumentException("Speed Limit Sign cache path is null");
		}
		
		if (getSpecialRegionSignCachePath() == null) {
			throw new IllegalArgumentException("Special Region Sign cache path is null");
		}

		// A guid is required only when guidRequired is set; otherwise null is accepted.
		if ((isGuidRequired() == true) && (getGuid() == null)) {
			throw new IllegalArgumentException("GUID is null");
		}
		
		// Zero is rejected as well as negative values.
		if (screenHeight <= 0) {
			throw new IllegalArgumentException("Screen Height is invalid");
		}
		
		if (screenWidth <= 0) {
			throw new IllegalArgumentException("Screen Width is invalid");
		}
		
		if (screenResolution <= 0) {
			throw new IllegalArgumentException("Screen Resolution is invalid");
		}
	}

	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}
	
	public int getThreadCount() {
		return this.threadCount;
	}
	
	/**
	 * Setters accept any value, including null. Required fields are enforced only when validate()
	 * is called.
	 */
	public void setLocation(GpsPoint location) {
		this.location = location;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setGuidRequired(boolean guidRequired) {
		this.guidRequired = guidRequired;
	}
	
	public void setGuid(String guid) {
		this.guid = guid;
	}
	
	public void setUseCachedData(boolean useCachedData) {
		this.useCachedData = useCachedData;
	}

	public void setNbContext(NavEngine nbContext) {
		this.nbContext = nbContext;
	}

	public void setConnectionHandler(ConnectionFactory connectionHandler) {
		this.connectionHandler = connectionHandler;
	}

	public NavEngine getNbContext() {
		return this.nbContext;
	}

	public ConnectionFactory getConnectionHandler() {
		return connectionHandler;
	}
	
	public void setBatchSize(int batchSize) {
		this.batchSize = batchSize;
	}
	
	public int getBatchSize() {
		return this.batchSize;
	}
	
	public void setTileCount(int tileCount) {
		this.tileCount = tileCount;
	}
	
	public int getTileCount() {
		return this.tileCount;
	}
	
	public void setDownloadThreads(int downloadThreads) {
		this.downloadThreads = downloadThreads;
	}
	
	public int getDownloadThreads() {
		return this.downloadThreads;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	
	public int getRetryCount() {
		return this.retryCount;
	}
	
	
	 
	/**
	 * Both sign kinds default to enabled. The sign cache paths are still required by validate()
	 * even when a sign kind is disabled.
	 */
	private boolean speedSignEnabled = true;
	private boolean regionSignEnabled = true;
	
	/**
	 * Set speed limit sign enabled or disabled.
	 * @param enabled - boolean speed limit sign enabled value
	 */
	public void setSpeedSignEnabled(boolean enabled) {
		this.speedSignEnabled = enabled;
	}
	
	/**
	 * Set special region sign enabled or disabled.
	 * @param enabled - boolean special region sign enabled value
	 */
	public void setRegionSignEnabled(boolean enabled) {
		this.regionSignEnabled = enabled;
	}
	
	
	/**
	 * Get speed limit sign enabled or disabled.
	 * @return boolean speed limit sign enabled value.
	 */
	public boolean isSpeedSignEnabled() {
		return this.speedSignEnabled;
	}
	
	/**
	 * Get special region sign enabled or disabled.
	 * @return boolean special region sign enabled value.
	 */
	public boolean isRegionSignEnabled() {
		return this.regionSignEnabled;
	}		
	
	@Override
	public String toString() {
		// "Download Threads" prints downloadThreads. The special region path and the formats are not
		// included.
		StringBuffer sb = new StringBuffer();
		sb.append("EnhancedDataManagerParameters: ");
		sb.append("ECM Path=" + this.enhancedCityModelCachePath);
		sb.append(" MJO Path=" + this.motorwayJunctionCachePath);
		sb.append(" Texture Path=" + this.textureCachePath);
		sb.append(" SAR Path=" + this.realisticSignCachePath);
		sb.append(" SPEED LIMIT SIGN Path=" + this.speedLimitSignCachePath);
		sb.append(" NBGM Version=" + this.nbgmVersion);
		sb.append(" Download Threads=" + this.downloadThreads);
		sb.append(" location=" + this.location);
		sb.append(" Screen Height=" + this.screenHeight);
		sb.append(" Screen Width=" + this.screenWidth);
		sb.append(" Screen Resolution=" + this.screenResolution);
		return sb.toString();
	}	
}
