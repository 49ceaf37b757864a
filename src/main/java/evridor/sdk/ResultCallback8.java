package evridor.sdk;

/**
 * getResponse supplies a SpeedSample, and onResponse receives a GpsLocation along with a boolean
 * flag.
 */
public interface ResultCallback8
{
  SpeedSample getResponse();

  void onResponse(GpsLocation paramGpsLocation, boolean paramBoolean);
}
