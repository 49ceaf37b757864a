/*
 * Forwards analytics session-created callbacks, with their client and server byte arrays, to the
 * SessionListener given to setListener. Callbacks arriving before one is set are dropped.
 */
package evridor.sdk;

import com.jalnetec.nb.analytics.internal.jni.AnalyticsListener;

public class SessionListener2 extends AnalyticsListener {
   private SessionListener listener = null;

   @Override
   public void OnSessionCreated(byte[] clientData, byte[] serverData) {
      if(this.listener != null) {
         this.listener.onSessionCreated(clientData, serverData);
      }

   }

   public void setListener(SessionListener listener) {
      this.listener = listener;
   }
}
