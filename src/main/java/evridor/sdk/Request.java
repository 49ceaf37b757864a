/*
 * Abstract request handle with a protected constructor; its factory always returns a
 * LicenseRequest2, and subclasses must implement onResult.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;

public abstract class Request
  implements RequestHandle
{
  protected Request() {}
  
  public static Request create(LicensesListener listener, NavEngine engine)
  {
    return new LicenseRequest2(listener, engine);
  }
  
  public abstract void onResult(PlaceRequestParams params);
}
