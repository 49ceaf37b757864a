/*
 * Starts a CategoryListRequest when a labelled value arrives, and handles that request's result.
 * The result node is wrapped as CouponCategories and passed to the callback with this handler as
 * the handle. The base class is reset first and notified of completion last.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;

public class RequestHandler3 extends BaseRequest implements ResponseListener4
{
   RouteResultListener4 callback;
   CategoryListRequest handler;

   public RequestHandler3(RouteResultListener4 callback,
         NavEngine navEngine)
   {
      super(callback, navEngine);
      this.callback = callback;
   }

   private ResultLists createResultLists(Node result)
   {
      return new CouponCategories(result);
   }

   @Override
   public void notifyResult(RequestListener2 listener, Node result)
   {
      NBException exception = null;
      try
      {
         super.reset();
         ResultLists list = createResultLists(result);
         callback.onResult(list, this);
      }
      catch (Exception e)
      {
         // Any failure while resetting, wrapping or calling back is wrapped with code 66. The
         // finally block then always reports completion, passing a null exception on success.
         exception = new NBException(66, e);
      }
      finally
      {
         super.notifyComplete(exception);
      }
   }

   @Override
   public void onResponse(LabelledValue basicCoupon)
   {
      handler = new CategoryListRequest(basicCoupon, this);
      super.startRequest(handler);
   }
}
