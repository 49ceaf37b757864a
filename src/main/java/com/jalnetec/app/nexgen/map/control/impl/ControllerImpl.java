/*
 * Minimal Controller where only setHost does work: it stores the host, then calls the host's
 * attach with this object, so the host must be non-null; isActive always returns false.
 */
package com.jalnetec.app.nexgen.map.control.impl;

import com.jalnetec.app.nexgen.map.control.Controller;
import com.jalnetec.app.nexgen.map.control.ControllerHost;

public class ControllerImpl implements Controller {

    private ControllerHost host;

    @Override
    public void setLevel(final int level) {

    }

    @Override
    public void setHost(final ControllerHost host) {
        this.host = host;
        host.attach(this);
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void reset() {

    }

}
