/*
 * Contract for a component with an enable switch and an active flag, a numeric status taken from
 * STATE_0 to STATE_4, elapsed and timestamp values, event and waypoint vectors, and a callback
 * listener.
 */
package evridor.sdk;

import java.util.Vector;

public interface NavigationState {

    public static final int STATE_0 = 0x00;
    public static final int STATE_1 = 0x01;
    public static final int STATE_2 = 0x02;
    public static final int STATE_3 = 0x03;
    public static final int STATE_4 = 0x04;

    public abstract void setCallback(VectorListener listener);

    public abstract boolean isActive();

    public abstract boolean setEnabled(boolean enableState);

    public abstract long getElapsedTime();

    public abstract Vector getEvents();

    public abstract boolean isComplete();

    public abstract long getTimestamp();

    public abstract int getStatus();

    public abstract Vector getWaypoints();

}
