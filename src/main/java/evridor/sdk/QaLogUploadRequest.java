/*
 * Sends one chunk of a QA log as a qalog-upload query and reports the request's lifecycle to an
 * UploadListener, passing requestTag as the identifying argument each time. A response hands the
 * server's log-id back to requestTag through onChunkUploaded.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.IntAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.NBException;

public class QaLogUploadRequest extends NetRequest
{
   String logId;
   int current;
   int total;
   byte[] data;
   ChunkedUploader requestTag;
   UploadListener callback;

   QaLogUploadRequest(RouteSession routeSession, String logId, int current, int total, byte[] data, int firstReserved, int secondReserved, ChunkedUploader requestTag, UploadListener callback)
   {
      super(routeSession);

      this.logId = logId;
      this.current = current;
      this.total = total;
      this.data = data;
      this.requestTag = requestTag;
      this.callback = callback;
   }

   @Override
   public void fillQuery(ElementWrapper query)
   {
      StringAttributes.setString(query, "log-id", this.logId);
   
      IntAttributes.setInt(query, "current", this.current);
   
      IntAttributes.setInt(query, "total", this.total);
   
      query.setAttribute("data", this.data);
   }

   @Override
   public void notifyStarted(RequestListener2 docType)
   {
      super.notifyStarted(docType);

      this.callback.onRequestCancelled(this.requestTag);
   }

   @Override
   public void notifyProgress(RequestListener2 docType, int itemNumber)
   {
      super.notifyProgress(docType, itemNumber);
   
      // Adds the progress of the finished chunks to one chunk's share scaled by itemNumber / 100,
      // all in integer math; total must not be zero. Example: current 2, total 5 and itemNumber 50
      // give 40 + 20 * 0 = 40, and itemNumber 100 gives 40 + 20 * 1 = 60.
      int progress = this.current * 100 / this.total + 100 / this.total * (itemNumber / 100);
      // Caps overshoot, for example current 4, total 5 and itemNumber 200, which give 80 + 40 =
      // 120.
      if (progress > 100)
         progress = 100;
   
      this.callback.onRequestProgress(progress, this.requestTag);
   }

   @Override
   public void notifyResult(RequestListener2 docType, Node response)
   {
      // Drops the chunk bytes once the server has answered.
      this.data = null;
      this.requestTag.onChunkUploaded(StringAttributes.getStringOrEmpty(response, "log-id"));
   }

   @Override
   public void notifyError(RequestListener2 docType, NBException error)
   {
      super.notifyError(docType, error);

      this.callback.onRequestError(error, this.requestTag);
   }

   @Override
   public void notifyCancelled(RequestListener2 docType)
   {
      super.notifyCancelled(docType);

      this.callback.onRequestTimedOut(this.requestTag);
   }

   @Override
   protected String getType()
   {
      return "qalog-upload";
   }
}
