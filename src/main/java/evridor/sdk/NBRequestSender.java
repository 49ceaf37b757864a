/*
 * Request listener that handles each response by posting the handle, itself, event code 95 and the
 * response item to the dispatcher from NBDispatcher.getDispatcher().
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;

public class NBRequestSender extends DispatchingRequestListener3
   implements RequestEventListener
{
   public NBRequestSender(IAppRequestListener appRequestListener)
   {
      super(appRequestListener);
   }

   @Override
   public void onResponse(DisplayableItem responseItem, TileCallback handle)
   {
      NBDispatcher.getDispatcher().putNBRequestEvent(handle, this, 95, responseItem);
   }
}
