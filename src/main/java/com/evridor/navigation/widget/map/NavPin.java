package com.evridor.navigation.widget.map;

/**
 * Object used to operate with the pin
 *
 */
public interface NavPin {

    /**
     * Interface used for receiving the click event on pin
     * 
     */
    public interface OnNavPinClickListener {

        /**
         * Use to handle that the pin is clicked.
         * 
         * @param selectedPin
         *            selected pin
         */
        void onPinClick(NavPin selectedPin);
    }

    /**
     * Remove the pin
     */
    void remove();

    /**
     * Set selected the pin.
     *
     * @param selected
     */
    void setSelected(boolean selected);
}
