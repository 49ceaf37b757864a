package com.jalnetec.app.nexgen;

/**
 * <p>
 * Any entity that is implementing this interface can be reset with {@link #reset()} method.
 */
public interface Resettable {
    /**
     * Takes and returns nothing, so failures can only surface as exceptions.
     */
    void reset();
}
