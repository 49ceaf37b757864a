/*
 * Abstract speech-service request. Its create factory validates the inputs and returns an
 * AsrController, and subclasses supply configure, start, execute2 and cancel.
 */
package evridor.sdk;

import com.jalnetec.asr.AsrController;
import com.jalnetec.nb.NavEngine;

public abstract class ServiceRequest
{
   public static final int OPTION_0 = 0;
   public static final int OPTION_1 = 1;
   public static final int OPTION_2 = 2;
   public static final int OPTION_3 = 3;
   public static final int OPTION_4 = 4;

   protected ServiceRequest()
   {
   }

   public static ServiceRequest create(RouteEventListener listener, NavEngine navEngine)
   {
      // The engine is checked before the listener, so when both are invalid the message names the
      // context.
      if ((navEngine == null) || (navEngine.isValid() == false))
      {
         throw new IllegalArgumentException("NBContext can't be null");
      }

      if (listener == null)
      {
         throw new IllegalArgumentException("listener can't be null");
      }

      return new AsrController(listener, navEngine);
   }

   public abstract void start();

   public abstract void execute2(SearchRequest2 request, ResultListener2 listener);

   public abstract void configure(SdkConfig config);

   public abstract void cancel();
}
