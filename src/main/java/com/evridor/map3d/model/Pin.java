package com.evridor.map3d.model;

import com.evridor.common.data.Coordinates;

/**
 * A pin defines a visible representation of a specific {@link Coordinates}. A pin has an optional
 * {@link Bubble} object that shows information about this {@link Coordinates} to the user. The pin
 * is described by {@link PinParameters}.
 * 
 * 
 */

public interface Pin {
    /**
     * Returns the coordinates where this pin is located.
     * 
     * @return the coordinates
     */
    Coordinates getPosition();

    /**
     * @return Current visibility of a pin on map.
     */
    boolean isVisible();

    /**
     * Removes this {@link Pin} from the map. After this operation this instance has to
     * be seen as obsolete and a new instance has to be created to show the pin again.
     * 
     * @see #setPosition(Coordinates)
     * @see #setVisible(boolean)
     * 
     */

    void remove();

    /**
     * Sets a new position for a pin. The bubble will be moved too.
     * 
     * @param position
     *            - The new position
     * @see #setVisible(boolean)
     * @see #remove()
     */

    void setPosition(Coordinates position);

    /**
     * Forces the Pin and/or its Bubble to be selected or deselected. If a pin is marked as
     * selected, it's displayed selection bitmap + radius parameters (if provided)/
     * 
     * 
     * @param pinSelected
     *            true if you want to change pin's state to selected, false otherwise.
     * @see #setPosition(Coordinates)
     * @see #setVisible(boolean)
     * @see #remove()
     */

    void setSelected(boolean pinSelected);

    /**
     * Forces the Pin and/or its Bubble to be Visible or Invisible.
     * <p>
     * <b>A Bubble's visibility is independent of its Pin's visibility.</b> Setting the
     * Pin's visible state to false also makes the Bubble invisible, but setting
     * the Pin's visible state to true does not make the bubble visible.
     * 
     * @param pinVisible
     *            - Changes the visibility of the Pin
     */
    void setVisible(boolean pinVisible);
}
