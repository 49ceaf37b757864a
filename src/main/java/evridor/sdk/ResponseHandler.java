/*
 * Factory base for handlers that take a StringArrayHolder. create rejects a null listener, a null
 * engine or an engine reporting invalid, and otherwise returns a GeocodeRequest4 built on the
 * listener.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;

public abstract class ResponseHandler implements RequestHandle
{
   protected ResponseHandler()
   {
   }

   public static ResponseHandler create(SyncListener2 listener, NavEngine navEngine)
   {
      if ((listener == null) || (navEngine == null) || (navEngine.isValid() == false))
      {
         throw new IllegalArgumentException("Invalid input parameter");
      }

      ResponseHandler provider = new GeocodeRequest4(listener);
      return provider;
   }

   public abstract void handle(StringArrayHolder holder);
}
