/*
 * Declares a controller that takes a level and host, reports activity, resets.
 */
package com.jalnetec.app.nexgen.map.control;

public interface Controller {
    int DEFAULT_LEVEL = 0;

    void setLevel(final int level);
    void setHost(ControllerHost host);

    boolean isActive();
    void reset();
}
