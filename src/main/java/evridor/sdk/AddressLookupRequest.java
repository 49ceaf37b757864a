/*
 * Request wrapper in two steps: onResponse starts a CouponRequest for the received value, and
 * notifyResult parses that request's reply into an ItemProvider for the stored callback.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;

public class AddressLookupRequest
  extends BaseRequest
  implements PlaceResponseListener
{
  CouponRequest handler;
  ResultCallback service;
  
  public AddressLookupRequest(ResultCallback service, NavEngine engine)
  {
    super(service, engine);
    this.service = service;
  }
  
  private ItemProvider parseResult(Node node)
  {
    return CouponList.parse(node);
  }
  
  @Override
  public void notifyResult(RequestListener2 payload, Node node)
  {
    NBException error = null;
    try
    {
      super.reset();
      ItemProvider result = parseResult(node);
      this.service.onResult(result, this);
    }
    catch (Exception e)
    {
      // Failures while handling the reply are reported with error code 66.
      error = new NBException(66, e);
    }
    finally
    {
      // This runs on success and on failure; error stays null only when parsing and the callback
      // both finish without throwing.
      super.notifyComplete(error);
    }
  }
  
  @Override
  public void onResponse(ValueHolder value)
  {
    // The handler is stored in a field before the request starts.
    this.handler = new CouponRequest(value, this);
    super.startRequest(this.handler);
  }
}
