/*
 * Holds the data of one announcement clip. Several members are aliases that read or write the same
 * field, so changing one also changes its pair. The name backs getName, getKey and getFilePath.
 * transliteratedText is reached through two getter and setter pairs, and playTime through
 * setPlayTime and setDuration.
 */
package evridor.sdk;

/**
 * One voice clip of an announcement, keyed by its name: the text to speak, its phonetics and
 * transliteration from the route's pronun list, its locale, play time and downloaded voice data.
 */
public class AudioProperty {

    /**
     * Final and set only by the constructor, so a clip's key and file path cannot change.
     */
    private final String name;
    private String text;
    private String label;
    private String alternate;
    private String transliteratedText;
    private String phonetics;
    private String phoneticsFormat;
    private boolean phoneticsAvailable;
    private String locale;
    private String playTime;
    private String roadName;
    /**
     * The array is stored and returned as is, so a caller that changes it changes this clip's
     * data.
     */
    private byte[] voiceData;

    public AudioProperty(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return name;
    }

    /** The voice file is stored under the clip's name. */
    public String getFilePath() {
        return name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the same field as getText; there is no separate display string.
     */
    public String getDisplayText() {
        return text;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAlternate() {
        return alternate;
    }

    public void setAlternate(String alternate) {
        this.alternate = alternate;
    }

    public String getTransliteratedText() {
        return transliteratedText;
    }

    public void setTransliteratedText(String transliteratedText) {
        this.transliteratedText = transliteratedText;
    }

    /**
     * Alias of getTransliteratedText; setTransliteration and setTransliteratedText write the same
     * field.
     */
    public String getTransliteration() {
        return transliteratedText;
    }

    public void setTransliteration(String transliteration) {
        this.transliteratedText = transliteration;
    }

    public String getPhonetics() {
        return phonetics;
    }

    /**
     * Same value as getPhonetics.
     */
    public String getPhoneticNotation() {
        return phonetics;
    }

    public void setPhonetics(String phonetics) {
        this.phonetics = phonetics;
    }

    public String getPhoneticFormat() {
        return phoneticsFormat;
    }

    public void setPhoneticsFormat(String phoneticsFormat) {
        this.phoneticsFormat = phoneticsFormat;
    }

    public boolean hasPhonetics() {
        return phoneticsAvailable;
    }

    public void setPhoneticsAvailable(boolean phoneticsAvailable) {
        this.phoneticsAvailable = phoneticsAvailable;
    }

    /**
     * Writes the same flag as setPhoneticsAvailable, so hasPhonetics reports whichever of the two
     * was called last.
     */
    public void setHasVoice(boolean hasVoice) {
        this.phoneticsAvailable = hasVoice;
    }

    public String getLocale() {
        return locale;
    }

    /**
     * The language is stored as the locale that getLocale returns.
     */
    public void setLanguage(String language) {
        this.locale = language;
    }

    /** Play time in seconds, as text. */
    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    /**
     * Alias of setPlayTime: both set the value getPlayTime returns, and neither parses the text.
     */
    public void setDuration(String duration) {
        this.playTime = duration;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public byte[] getVoiceData() {
        return voiceData;
    }

    public void setVoiceData(byte[] voiceData) {
        this.voiceData = voiceData;
    }
}
