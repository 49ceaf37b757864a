/*
 * Mutable holder for a search request: a mode string, result limit, timeout, optional audio,
 * address, location settings and locale. The constructor defaults mode to MODE_CAROUSEL and locale
 * to DEFAULT_LOCALE, while maxResults and timeout start at Java's default 0. Setters store values
 * as given without checking them, so mode may hold a string outside the MODE_ constants.
 * getAddress passes the stored value through StringUtil2.nullToEmpty instead of returning it
 * directly.
 */
package evridor.sdk;

import com.jalnetec.nb.data.Location2;

public class SearchRequest2 {
	public static final String MODE_POI = "poi";
	public static final String MODE_AIRPORT = "airport";
	public static final String MODE_ADDRESS = "address";
	public static final String MODE_NAVIGATION = "navigation";
	public static final String MODE_MAP = "map";
	public static final String MODE_CAROUSEL = "carousel";

	public static final String DEFAULT_LOCALE = "en-US";

	private String mode;
	private int maxResults;
	private int timeout;

	private AudioFormat audio;
	private String address;
	private Location2 settings;
	private String locale;

	public SearchRequest2() {
		mode = MODE_CAROUSEL;
		locale = DEFAULT_LOCALE;
	}

	public String getLocale() {
		return locale;
	}

	public void setMaxResults(int maxResults) {
		this.maxResults = maxResults;
	}

	public void setSettings(Location2 settings) {
		this.settings = settings;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setAudio(AudioFormat audio) {
		this.audio = audio;
	}

	public String getAddress() {
		return StringUtil2.nullToEmpty(address);
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getMaxResults() {
		return maxResults;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public int getTimeout() {
		return timeout;
	}

	public AudioFormat getAudio() {
		return audio;
	}

	public Location2 getSettings() {
		return settings;
	}

	public String getMode() {
		return mode;
	}

	/**
	 * Immutable pair of a format name and codec bytes; the constructor does not check the name
	 * against the FORMAT_ constants, and it keeps the array it is passed rather than a copy.
	 */
	public static class AudioFormat {
		public static final String FORMAT_WAV = "wav";
		public static final String FORMAT_WAV16 = "wav16";
		public static final String FORMAT_SPX = "spx";
		public static final String FORMAT_SPX16 = "spx16";
		public static final String FORMAT_AMR = "amr";
		public static final String FORMAT_QCP = "qcp";

		private final String formatName;
		private final byte[] codecData;

		public AudioFormat(String formatName, byte[] codecData) {
			super();
			this.formatName = formatName;
			this.codecData = codecData;
		}

		public String getFormatName() {
			return formatName;
		}

		public byte[] getCodecData() {
			return codecData;
		}
	}
}
