/*
 * Holds speech-capture settings with defaults, checking only that the two timeouts and a passed
 * chunk period are not negative. setShortMode switches chunk period and buffer length together
 * between two preset pairs, and a nonzero no-speech timeout turns its enabled flag on.
 */
package evridor.sdk;

public class SpeechSettings {
	private static final int DEFAULT_FLAG = 0;
	private static final int DEFAULT_END_SPEECH_TIMEOUT = 3000;
	private static final int SHORT_CHUNK_PERIOD = 32;
	private static final int DEFAULT_CHUNK_PERIOD = 100;
	private static final int DEFAULT_BUFFER_LENGTH = 200;
	private static final int SHORT_BUFFER_LENGTH = 320;
	private static final double DEFAULT_SENSITIVITY = 0.7;
	private static final int DEFAULT_SPEECH_THRESHOLD = 20;
	private static final int DEFAULT_MIN_SPEECH_FRAMES = 3;
	private static final long DEFAULT_MAX_DURATION = 10000;
	private int noSpeechTimeout = 0;
	private int endSpeechTimeout = DEFAULT_END_SPEECH_TIMEOUT;
	private int chunkPeriod = DEFAULT_CHUNK_PERIOD;
	private double sensitivity = DEFAULT_SENSITIVITY;
	private long maxDuration = DEFAULT_MAX_DURATION;
	private int bufferLength = DEFAULT_BUFFER_LENGTH;
	private int speechThreshold = DEFAULT_SPEECH_THRESHOLD;
	private int minSpeechFrames = DEFAULT_MIN_SPEECH_FRAMES;
	private boolean shortMode = false;
	/**
	 * Starts false, because noSpeechTimeout is declared above and is already 0 when this
	 * initializer runs.
	 */
	private boolean noSpeechTimeoutEnabled = (noSpeechTimeout != 0);

	public int getNoSpeechTimeout() {
		return noSpeechTimeout;
	}

	public void setSensitivity(double s) {
		sensitivity = s;
	}

	public void setNoSpeechTimeout(int noSpeechTimeout) {
		// Zero is allowed and turns the flag off; the check runs before either field changes, so a
		// rejected value leaves both untouched.
		if (noSpeechTimeout < 0) {
			throw new IllegalArgumentException("noSpeechTimeout can't be negative");
		}

		noSpeechTimeoutEnabled = (noSpeechTimeout != 0);
		this.noSpeechTimeout = noSpeechTimeout;
	}

	public void setMaxDuration(long maxDuration) {
		this.maxDuration = maxDuration;
	}

	/**
	 * Short mode gives chunk period 32 and buffer length 320, otherwise 100 and 200; either call
	 * overwrites any value set earlier through setBufferLength.
	 */
	public void setShortMode(boolean b) {
		shortMode = b;

		if (b) {
			chunkPeriod = SHORT_CHUNK_PERIOD;
			bufferLength = SHORT_BUFFER_LENGTH;
		} else {
			chunkPeriod = DEFAULT_CHUNK_PERIOD;
			bufferLength = DEFAULT_BUFFER_LENGTH;
		}
	}

	public int getEndSpeechTimeout() {
		return endSpeechTimeout;
	}

	public void setEndSpeechTimeout(int endSpeechTimeout) {
		if (endSpeechTimeout < 0) {
			throw new IllegalArgumentException("endSpeechTimeout can't be negative");
		}

		this.endSpeechTimeout = endSpeechTimeout;
	}

	public int getChunkPeriod() {
		return chunkPeriod;
	}

	/**
	 * Only throws for a negative value; nothing is stored, and chunkPeriod changes only through
	 * setShortMode.
	 */
	public void validateChunkPeriod(int chunkPeriod) {
		if (chunkPeriod < 0) {
			throw new IllegalArgumentException("chunkPeriod can't be negative");
		}
	}

	/**
	 * Always returns 0, whatever the other settings are.
	 */
	public int getLegacyFlag() {
		return DEFAULT_FLAG;
	}

	public void setBufferLength(int bufferLength) {
		this.bufferLength = bufferLength;
	}

	public int getBufferLength() {
		return bufferLength;
	}

	/**
	 * Like setSensitivity, setMaxDuration and setMinSpeechFrames, this accepts any value without a
	 * check.
	 */
	public void setSpeechThreshold(int threshold) {
		speechThreshold = threshold;
	}

	public int getSpeechThreshold() {
		return speechThreshold;
	}

	public void setMinSpeechFrames(int frames) {
		minSpeechFrames = frames;
	}

	public int getMinSpeechFrames() {
		return minSpeechFrames;
	}

	public double getSensitivity() {
		return sensitivity;
	}

	public boolean isShortMode() {
		return shortMode;
	}

	public boolean isNoSpeechTimeoutEnabled() {
		return noSpeechTimeoutEnabled;
	}

	public long getMaxDuration() {
		return maxDuration;
	}
}
