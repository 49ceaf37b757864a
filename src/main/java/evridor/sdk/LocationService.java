/*
 * Factory base for a request handle: create throws IllegalArgumentException for a null listener or
 * for a null or invalid engine, then returns a RequestController2 built from the listener alone.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;

public abstract class LocationService
   implements RequestHandle
{
   public static LocationService create(ResultListener6 listener, NavEngine engine)
   {
      if (listener == null)
         throw new IllegalArgumentException("Listener cannot be null");
      if ((engine == null) || (!engine.isValid()))
         throw new IllegalArgumentException("Invalid Context");
      return new RequestController2(listener);
   }

   public abstract void setCallback(RouteSearchParams params);

   protected LocationService()
   {
   }
}
