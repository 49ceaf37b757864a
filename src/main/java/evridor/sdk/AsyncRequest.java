/*
 * Runs one request at a time on a MessageRequest worker and relays the outcome to a
 * MessageListener2. The inProgress flag gates startRequest, is cleared by cancelRequest,
 * clearInProgress and handleMessage, and is read through isRequestInProgress.
 */
package evridor.sdk;

public class AsyncRequest extends SearchFactory
{
   private boolean inProgress = false;
   private MessageListener2 listener;
   private MessageRequest worker;

   public AsyncRequest(MessageListener2 listener)
   {
      this.listener = listener;
   }

   private void startRequest(NamedEntry request)
   {
      if (inProgress) 
      {
         throw new IllegalStateException("Another request is in progress");
      }
      if (request == null) 
      {
         throw new IllegalArgumentException("Invalid input parameter");
      }

      // Set before the listener is told, so a second sendRequest made from inside onRequestStart
      // is rejected.
      inProgress = true;
      
      listener.onRequestStart(this);
      
      worker = new MessageRequest(request.getId(), request.getName(), listener, this);
      worker.setWantNotification(request.isActive());
      worker.start();
   }

   void clearInProgress()
   {
      inProgress = false;
   }

   public void onFinished()
   {
   }

   @Override
   public void cancelRequest()
   {
      if (inProgress && worker != null) 
      {
         worker.cancel();
         inProgress = false;
      }
   }

   @Override
   public boolean isRequestInProgress()
   {
      return inProgress;
   }

   @Override
   public void sendRequest(NamedEntry request)
   {
      startRequest(request);
   }

   void handleMessage(SortableEntryList list)
   {
      // Cleared before the callbacks so that a listener may send the next request from onMessage
      // or onRequestComplete.
      inProgress = false;
      listener.onMessage(list, this);
      listener.onRequestComplete(this);
   }
}
