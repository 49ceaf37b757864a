/*
 * Declares the state queries, reset, and location callback and getter that a sync session must
 * provide.
 */
package evridor.sdk;

public interface SyncSession {
    
    public boolean isActive();

    public int getCount();

    public long getTimestamp();

    public boolean isReady();

    public int getPriority();

    public void reset();

    public void setCallback(LocationFix2 callbackLocation);

    LocationFix2 getLocation();

}
