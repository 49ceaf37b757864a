package com.jalnetec.nb.navigation.internal;

/**
 * Holds a primary name and two alternative names and returns the one currently selected.
 */
final class DualNameSwitch {

    /**
     * Only stored and returned; it does not affect which name getCurrentName() returns.
     */
    private boolean enabled = false;

    private String primaryName = null;

    private boolean useAlternate = false;

    private String currentName = null;

    private String altName = null;

    private String backupName = null;

    /**
     * Creates an instance with a primary, an alternate and a backup name. By default,
     * the switch is set to <code>disabled</code> and returns the primary name.
     * 
     * @param primaryName the primary name
     * @param altName the alternate name
     * @param backupName the backup name
     */
    DualNameSwitch(String primaryName, String altName, String backupName) {
        this.primaryName = primaryName;
        this.altName = altName;
        this.backupName = backupName;
    }

    /**
     * Selects the backup name.
     */
    public void useBackup() {
        useAlternate = true;
        currentName = backupName;
    }

    /**
     * Selects the primary name.
     */
    public void usePrimary() {
        // currentName is kept, so a later useAlt() or useBackup() call sets it again anyway.
        useAlternate = false;
    }

    public String getCurrentName() {
        // In alternate mode the selected alternate or backup name is returned as is, including
        // null.
        if (useAlternate) {
            return currentName;
        }
        return primaryName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Selects the alternate name.
     */
    public void useAlt() {
        useAlternate = true;
        currentName = altName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
