package evridor.sdk;

import com.jalnetec.request.core.Response;

/**
 * Callback for a GpsLocation result plus a flag, paired with a Response.
 */
public interface ResultCallback8
{
  Response getResponse();

  void onResponse(GpsLocation paramGpsLocation, boolean paramBoolean);
}
