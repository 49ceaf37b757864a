package com.jalnetec.nb.navigation.internal;

import com.jalnetec.nb.data.DataFile;

/**
 * This class holds information about a file set.
 */
class FileSetEntry {
    /** The name of the file set */
    public String name;

    /** true once the file set has been loaded */
    public boolean loaded;

    /** the file set represented by this instance */
    public DataFile fileSet;

    /** the selector configured from this file set */
    public NavAnnouncementSelector segments;

    /**
     * constructor.
     * 
     * @param name
     * @param fileSet
     */
    FileSetEntry(String name, final DataFile fileSet) {
        // Rejecting a null file set here lets load() use it without a check; name may be null.
        if (fileSet == null) {
            throw new IllegalArgumentException("fileset is null.");
        }

        this.name = name;
        this.fileSet = fileSet;

        segments = new NavAnnouncementSelector();
        loaded = false;
    }

    /**
     * loads the fileset
     */
    void load() {
        // loaded becomes true only after setConfig returns. Calling load again configures the
        // selector again.
        segments.setConfig(fileSet);
        loaded = true;
    }
}
