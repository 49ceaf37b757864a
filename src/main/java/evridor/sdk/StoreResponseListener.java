package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

/**
 * Listener to the Query Response.
 */
public class StoreResponseListener extends RequestEventForwarder2 
{

   /**
    * StoreResponseListener.
    * @param TheListner
    */
   public StoreResponseListener(ResultListener4 TheListner)
   {
      super(TheListner);
   }

   
   
   /**
    * deliverResult.
    * @param result ItemProvider2
    * @param sendBy PlaceMessageListener
    */
   protected void deliverResult(ItemProvider2 result, PlaceMessageListener sendBy)
   {
      // result is read before the listener check, so a null result throws even when no listener is
      // set.
      logEvent("StoreRequest: " + "count - " + result.getCount() + " results;");
      if (this.listener != null)
      {
         ((ResultListener4)this.listener).onResult(result, sendBy);
      }
   }

   /**
    * onRequestStatusUpdate.
    * @param handle RequestHandle
    * @param status int
    * @param e NBException
    * @param percentage int
    * @param results Object
    */
   @Override
   public void onRequestStatusUpdate(RequestHandle handle, int status, NBException e,
                                     int percentage, Object results)
   {
      // Status 90 carries an ItemProvider2 and its handle. All other statuses go to the base
      // forwarder. A different result type throws ClassCastException.
      if (status == 90)
      {
         this.deliverResult((ItemProvider2) results, (PlaceMessageListener) handle);
      }
      else
      {
         super.onRequestStatusUpdate(handle, status, e, percentage, results);
      }
   }
}
