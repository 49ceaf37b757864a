/*
 * Runs a "metadata-source" network request and reports each stage to a SearchResultListener4.
 * Every callback passes the MetadataRequestManager as the handle. clearState is called on that
 * manager after start, result, error and cancel. The parsed reply is kept so getResult can return
 * it after notifyResult.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.nb.NBException;

public class MetadataRequestHandler extends NetRequest
{
   private MetadataSourceQuery source;
   private SearchResultListener4 listener;
   private MetadataRequestManager request;
   private MetadataSourceReply result;
   
   /**
    * Sets the inherited customQuery flag, and keeps the source whose element forms the query body.
    */
   MetadataRequestHandler(SearchResultListener4 listener, 
        MetadataRequestManager request, 
        MetadataSourceQuery source)
   {
      this.listener = listener;
      this.request = request;
      this.source = source;
      customQuery = true;
   }
   
   @Override
   public ElementWrapper createCustomQuery()
   {
      return source.toElement();
   }
   
   MetadataSourceReply getResult()
   {
      return result;
   }
   
   /**
    * With a supplied query, the source's element is added as a child.
    */
   @Override
   public void fillQuery(ElementWrapper query)
   {
      if (query != null)
      {
         query.addChild(source.toElement());
      }
      else
      {
         createCustomQuery();
      }
   }

   @Override
   protected String getType()
   {
      return "metadata-source";
   }

   @Override
   public void notifyStarted(RequestListener2 parent)
   {
      super.notifyStarted(parent);
      listener.onRequestCancelled(request);
      request.clearState();
   }

   @Override
   public void notifyProgress(RequestListener2 parent, int bytesRead)
   {
      super.notifyProgress(parent, bytesRead);
      listener.onRequestProgress(bytesRead, request);
   }
   
   /**
    * The reply is stored before the listener is called, so getResult already returns it inside
    * onResult. Then onRequestComplete runs, and clearState comes last.
    */
   @Override
   public void notifyResult(RequestListener2 parent, Node result)
   {
      this.result = MetadataSourceReply.readReply(result);
      listener.onResult(this.result, request);
      listener.onRequestComplete(request);
      request.clearState();
      
      
   }

   /**
    * The error goes to the base class first, then to the listener, and the manager state is
    * cleared last.
    */
   @Override
   public void notifyError(RequestListener2 parent, NBException nbe)
   {
      super.notifyError(parent, nbe);
      listener.onRequestError(nbe, request);
      request.clearState();
   }

   @Override
   public void notifyCancelled(RequestListener2 parent)
   {
      super.notifyCancelled(parent);
      listener.onRequestTimedOut(request);
      request.clearState();
   }  
}
