/*
 * Starts repeating location updates by registering the supplied listener as the primary listener
 * of the LocationProviderManager instance. The constructor copies the base class's accurate GPS
 * fix timeout into timeoutMillis. start() first checks that a manager instance can be obtained. It
 * then registers the listener and reports a failed registration to that listener with code 9031.
 */
package evridor.sdk;

import com.jalnetec.nb.location.LocationConfig2;
import com.jalnetec.nb.location.LocationListener2;

public class CheckedLocationRequest extends BaseLocationProvider
{
  public CheckedLocationRequest(LocationListener2 locationListener)
  {
    super(locationListener);
    this.timeoutMillis = super.getAccurateGpsFixTimeout();
  }
  
  private boolean isLocatorAvailable()
  {
    LocationProviderManager mgr;
    try
    {
      mgr = LocationProviderManager.getInstance((LocationConfig2) null);
      if (mgr == null) {
        return false;
      }
    }
    catch (Exception e)
    {
      return false;
    }
    return true;
  }
  
  @Override
  public boolean start()
  {
    // repeating is set to true even when start returns false below.
    this.repeating = true;
    boolean ret = isLocatorAvailable();
    if (!ret) {
      return ret;
    }
    LocationProviderManager gpsManager = LocationProviderManager.getInstance((LocationConfig2) null);
    // error is true when no manager is returned or when addPrimaryListener refuses the listener.
    boolean error = gpsManager != null ? !gpsManager.addPrimaryListener(this.listener) : true;
    if (error)
    {
      if (this.listener != null)
      {
        LocationListener2 l = this.listener;
        l.onLocationError(9031);
      }
      return false;
    }
    return true;
  }
}
