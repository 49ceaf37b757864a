package com.jalnetec.nb;

/**
 * A callback that is given one of two modes.
 */
public interface ShortCallback {
    
    /**
     * Primary mode.
     */
    public final static short MODE_PRIMARY = 0x0001;
    
    /**
     * Secondary mode.
     */
    public final static short MODE_SECONDARY = 0x0002;
    
    /**
     * Sets the state of this callback instance. 
     * @param state {@link ShortCallback#MODE_PRIMARY} or  
     * {@link ShortCallback#MODE_SECONDARY}.
     */
    public void setState(short state);

}
