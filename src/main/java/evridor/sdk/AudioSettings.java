package evridor.sdk;

/**
 * Platform audio settings read by the announcement processor. Tone-only mode starts off, so
 * announcements take the full audio path until it is switched on.
 */
public class AudioSettings {
    private boolean toneOnly = false;

    public boolean isToneOnly() {
        return toneOnly;
    }

    public void setToneOnly(boolean toneOnly) {
        this.toneOnly = toneOnly;
    }
}
