package com.jalnetec.nb;

import java.util.Enumeration;

/**
 * Used to manage playback of a group of audio files.
 */
public interface AudioTask {
    
    /**
     * Called to obtain the list of audio file names.
     */
    public Enumeration getAudioFileNames();

    /**
     * Check if the AudioTask is in progress.
     */
    public boolean isInProgress();

    /**
     * Called to stop the AudioTask.
     */
    public void stop();

    /**
     * Check if the AudioTask is completed.
     */
    public boolean isCompleted();

    /**
     * Called to start the AudioTask.
     */
    public void start();

}
