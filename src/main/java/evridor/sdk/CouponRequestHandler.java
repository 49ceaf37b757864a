/*
 * Base for coupon network requests that forwards start, progress, error and cancel callbacks both
 * to NetRequest's own handling and to the RequestListener3 passed in. Results are screened for
 * error child nodes before they reach the listener. The no-argument constructor leaves listener
 * and request unset.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.LittleEndianLongAttributes;

public abstract class CouponRequestHandler extends NetRequest
{
  RequestListener3 listener;
  SearchOptions request;

  public CouponRequestHandler()
  {
  }

  public CouponRequestHandler(SearchOptions request, RequestListener3 listener)
  {
    this.listener = listener;
    this.request = request;
  }

  @Override
  public void notifyStarted(RequestListener2 sender)
  {
    super.notifyStarted(sender);
    this.listener.notifyStarted(sender);
  }

  @Override
  public void notifyProgress(RequestListener2 sender, int progress)
  {
    super.notifyProgress(sender, progress);
    this.listener.notifyProgress(sender, progress);
  }

  @Override
  public void notifyResult(RequestListener2 sender, Node response)
  {
    // coupon-error is checked first and load-image-error second. If either exists, its code
    // attribute is cast to int and routed through notifyError, so the listener sees an error
    // instead of a result.
    Node errorNode = ChildLookup.getOnlyChild(response, "coupon-error");
    if (errorNode == null)
      errorNode = ChildLookup.getOnlyChild(response, "load-image-error");
    if (errorNode != null)
    {
      notifyError(sender, new NBException((int)LittleEndianLongAttributes.getLittleEndianLong(errorNode, "code")));
      return;
    }
    // On success the listener receives the response's first child, not the response itself, and
    // super.notifyResult is not called.
    this.listener.notifyResult(sender, response.getChild(0));
  }

  @Override
  public void notifyError(RequestListener2 sender, NBException exception)
  {
    super.notifyError(sender, exception);
    this.listener.notifyError(sender, exception);
  }

  @Override
  public void notifyCancelled(RequestListener2 sender)
  {
    super.notifyCancelled(sender);
    this.listener.notifyCancelled(sender);
  }

  @Override
  protected String getType()
  {
    // Type string that this handler reports to NetRequest.
    return "coupon";
  }
}
