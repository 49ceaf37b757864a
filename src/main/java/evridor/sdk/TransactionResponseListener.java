package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.RequestListener;

/**
 * Listener to the Query Response.
 */
public class TransactionResponseListener extends RequestEventForwarder2 
{

   /**
    * TransactionResponseListener.
    * @param TheListner RequestListener
    */
   public TransactionResponseListener(RequestListener TheListner)
   {
      super(TheListner);
   }

   /**
    * deliverTransaction.
    * @param action TransactionReply
    * @param mediaTakeMode RequestHandler
    */
   protected void deliverTransaction(TransactionReply action, RequestHandler mediaTakeMode)
   {
      // action is read before the listener check, so a null reply throws even with no listener.
      logEvent("onTransaction: action is " + action.getAction() + ", results:"
               + action.getCompletionCode());
      // The listener is held as a RequestListener. It must also be a TransactionListener3, or
      // status 103 throws ClassCastException.
      if (this.listener != null)
      {
         ((TransactionListener3)this.listener).onTransaction(action, mediaTakeMode);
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
      // Status 103 carries a TransactionReply and its handle. Every other status goes to the base
      // forwarder.
      if (status == 103)
      {
         this.deliverTransaction((TransactionReply) results, (RequestHandler) handle);
      }
      else
      {
         super.onRequestStatusUpdate(handle, status, e, percentage, results);
      }
   }
}
