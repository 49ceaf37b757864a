/*
 * Adapts a map pin to the navigation widget's pin interface. It forwards removal and selection to
 * the pin, and skips removal when no pin was given.
 */
package com.jalnetec.app.nexgen.nav;

import com.evridor.map3d.model.Pin;
import com.evridor.navigation.widget.map.NavPin;

public class PinWrapper implements NavPin {

    private Pin pin;

    public PinWrapper (Pin pin)
    {
        this.pin = pin;
    }

    @Override
    public void remove() {
        if(pin != null)
        {
            pin.remove();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        pin.setSelected(selected);
    }
}
