package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.LittleEndianLongAttributes;

/**
 * Forwards each request event to the listener after the base class has seen it. The listener must
 * be set, since the no-argument constructor leaves it null.
 */
public abstract class CouponRequestHandler extends NetRequest
{
  RequestListener3 listener;
  SearchOptions request;

  public CouponRequestHandler()
  {
  }

  public CouponRequestHandler(SearchOptions paramSearchOptions, RequestListener3 paramRequestListener3)
  {
    this.listener = paramRequestListener3;
    this.request = paramSearchOptions;
  }

  @Override
  public void notifyStarted(RequestListener2 paramRequestListener2)
  {
    super.notifyStarted(paramRequestListener2);
    this.listener.notifyStarted(paramRequestListener2);
  }

  @Override
  public void notifyProgress(RequestListener2 paramRequestListener2, int paramInt)
  {
    super.notifyProgress(paramRequestListener2, paramInt);
    this.listener.notifyProgress(paramRequestListener2, paramInt);
  }

  @Override
  public void notifyResult(RequestListener2 paramRequestListener2, Node paramNode)
  {
    // coupon-error is checked before load-image-error, and only one of them is reported.
    Node localNode = ChildLookup.getOnlyChild(paramNode, "coupon-error");
    if (localNode == null)
      localNode = ChildLookup.getOnlyChild(paramNode, "load-image-error");
    if (localNode != null)
    {
      // Routed through notifyError so that both the base class and the listener see the failure.
      // The little-endian code is narrowed to int.
      notifyError(paramRequestListener2, new NBException((int)LittleEndianLongAttributes.getLittleEndianLong(localNode, "code")));
      return;
    }
    // On success the listener gets only the first child, and the base class is not notified.
    this.listener.notifyResult(paramRequestListener2, paramNode.getChild(0));
  }

  @Override
  public void notifyError(RequestListener2 paramRequestListener2, NBException paramNBException)
  {
    super.notifyError(paramRequestListener2, paramNBException);
    this.listener.notifyError(paramRequestListener2, paramNBException);
  }

  @Override
  public void notifyCancelled(RequestListener2 paramRequestListener2)
  {
    super.notifyCancelled(paramRequestListener2);
    this.listener.notifyCancelled(paramRequestListener2);
  }

  @Override
  protected String getType()
  {
    return "coupon";
  }
}
