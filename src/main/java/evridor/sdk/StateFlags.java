/*
 * Exposes three boolean state queries: enabled, active and ready.
 */
package evridor.sdk;

public interface StateFlags {
   boolean isEnabled();

   boolean isActive();

   boolean isReady();
}
