package evridor.sdk;

import com.jalnetec.nb.data.DataFile;

/**
 * This class is used to store configuration data for advanced users.
 * 
 */
public class SdkConfig {
	/**
	 * Both constructors apply these defaults. The setters can replace them later without a range
	 * check.
	 */
	private static final int DEFAULT_BUFFER_SIZE = 32000;
	private static final int DEFAULT_MAX_LENGTH = 260;

	private final SpeechSettings preferences;
	private DataFile configData;
	private int bufferSize;
	private int maxLength;

	/**
	 * Creates the configuration with default settings.
	 *
	 */
	public SdkConfig() {
		this(new SpeechSettings());
	}

	/**
	 * Creates the configuration with the passed speech settings.
	 * 
	 * @param sdPreferences Speech settings.
	 * @exception IllegalArgumentException
	 */
	public SdkConfig(SpeechSettings sdPreferences) {
		// preferences is final and checked here, so getPreferences never returns null.
		if (sdPreferences == null) {
			throw new IllegalArgumentException("sdPreferences can't be null");
		}
		preferences = sdPreferences;
		bufferSize = DEFAULT_BUFFER_SIZE;
		maxLength = DEFAULT_MAX_LENGTH;
	}
	
	/**
	 * Does nothing, so buffer size, max length and config data keep their current values.
	 */
	public void reset() {
	}

	public void setBufferSize(int size) {
		bufferSize = size;
	}

	public void setConfigData(DataFile configData) {
		// Null is rejected here, but the field starts null, so getConfigData can return null until
		// this is called.
		if (configData == null) {
			throw new IllegalArgumentException("configData can't be null");
		}
		this.configData = configData;
	}

	public DataFile getConfigData() {
		return configData;
	}

	public void setMaxLength(int length) {
		maxLength = length;
	}

	/**
 	 * Returns the speech settings.
 	 * @return Speech settings.
 	 */
	public SpeechSettings getPreferences() {
		return preferences;
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public int getMaxLength() {
		return maxLength;
	}
}
