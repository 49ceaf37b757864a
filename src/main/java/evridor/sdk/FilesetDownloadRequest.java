/*
 * Handles a fileset-download response by handing each "fileset" child to the inherited listener.
 * It then signals completion to the inherited request and resets the listener.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.nb.NBException;
import com.jalnetec.request.core.RequestData;
import com.jalnetec.request.core.ResponseListener;

import java.util.Enumeration;

public class FilesetDownloadRequest extends FileSetRequest
{
   public FilesetDownloadRequest(ResponseListener listener, RequestData[] requestData, FileSetRequest2 parent)
   {
      super(listener, requestData, parent);
   }

   @Override
   public void notifyResult(RequestListener2 callback, Node response)
   {
      DebugLog.logTraceInfo("FilesetDownloadRequest.requestComplete() start");

      Enumeration requestData = response.getChildrenNamed("fileset");

      if (requestData != null)
      {
         while (requestData.hasMoreElements())
         {
            try
            {
               // A child that fails is reported with code 66, and the loop moves on to the next
               // child.
               listener.handleResponse((Node)requestData.nextElement());
            }
            catch (Exception ex)
            {
               request.onRequestError(new NBException(66, ex), listener);
            }
         }
      }

      // Reached after child errors too, and also when the response has no fileset children.
      request.onRequestComplete(listener);

      // The reset comes only after completion has been reported.
      listener.reset();
      DebugLog.logTraceInfo("FilesetDownloadRequest.requestComplete() end");
   }

   @Override
   protected String getType()
   {
      return "fileset-download";
   }
}
