/*
 * Describes one search input: its source, a type of "text" or "speech", a label and a priority.
 * For speech it also carries either recognised text or raw audio bytes, plus their format. The
 * constructors choose the type, and setSpeechText turns an input into text-based speech and drops
 * any audio.
 */
package evridor.sdk;

public class SpeechInput
{
	public static final String ADDRESS_STREET = "address-street";
	public static final String ADDRESS_CROSS_STREET = "address-cross-street";
	public static final String ADDRESS_CITY = "address-city";
	public static final String ADDRESS_STATE = "address-state";
	public static final String ADDRESS_POSTALCODE = "address-postalcode";
	public static final String ADDRESS_FULL = "address-full";
	public static final String AIRPORT = "airport";
	public static final String LOCAL_SEARCH_POI = "local-search-poi";
	public static final String TEXT = "text";
	public static final String SPEECH = "speech";
	/**
	 * SPEECH_ALT has the same value as SPEECH, so comparisons cannot tell the two apart.
	 */
	public static final String SPEECH_ALT = "speech";
	public static final String USERTEXT = "usertext";
	public static final String RECOTEXT = "recotext";
	public static final String GEOTEXT = "geotext";
	public static final String WAV = "wav";
	public static final String AMR = "amr";
	public static final String QCP = "qcp";
	/**
	 * Shared zero-length array that stands for "no audio", so getAudio returns null only if null
	 * was passed to a constructor.
	 */
	protected static byte[] EMPTY_BYTES = new byte[0];
	protected String source;
	protected String type;
	protected String label = "";
	protected int priority = 0;
	protected String speechText = "";
	protected byte[] audio = EMPTY_BYTES;
	protected String format = "";

	protected SpeechInput()
	{
	}

	/**
	 * The type is "text"; speechText and format stay empty.
	 */
	public SpeechInput(String source)
	{
		this.source = source;
		this.type = "text";
	}

	public SpeechInput(String source, String speechText, String textFormat)
	{
		this.source = source;
		this.type = "speech";
		this.speechText = speechText;
		this.format = textFormat;
	}

	/**
	 * speechText stays empty, so a speech input built this way holds audio and no text.
	 */
	public SpeechInput(String source, byte[] rawAudio, String audioFormat)
	{
		this.source = source;
		this.type = "speech";
		this.audio = rawAudio;
		this.format = audioFormat;
	}

	public String getSource()
	{
		return source;
	}

	public void setPriority(int p)
	{
		priority = p;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getType()
	{
		return type;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getLabel()
	{
		return label;
	}

	/**
	 * The type becomes "speech" and the audio is replaced by the empty array, so an audio input
	 * turns into text speech; format is kept as it was.
	 */
	public void setSpeechText(String text)
	{
		speechText = text;
		type = "speech";
		audio = EMPTY_BYTES;
	}

	public int getPriority()
	{
		return priority;
	}

	public String getSpeechText()
	{
		return speechText;
	}

	public String getFormat()
	{
		return format;
	}

	public byte[] getAudio()
	{
		return audio;
	}

	/**
	 * Drops the reference to the audio bytes while leaving type and format unchanged.
	 */
	void clearAudio()
	{
		audio = EMPTY_BYTES;
	}
}
