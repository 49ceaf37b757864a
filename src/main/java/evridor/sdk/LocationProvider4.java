package evridor.sdk;

import com.jalnetec.nb.NBException;

/**
 * This interface is reserved for internal use.
 *
 */
public interface LocationProvider4 {
   NamedValue getCurrentLocation();
   void requestLocation(TimeOfDayConfig config, LocationListener2 listener);
   boolean isSupported(TimeOfDayConfig config);
   NamedValue getLastLocation();
   void start();
   void stop();

   /**
    * Receives the outcome of requestLocation: a position through onLocation, or a failure wrapped
    * in NBException through onError.
    */
   interface LocationListener2 {
	   /**
	    * This method gives the requested position of the phone
	    * @param position Location of type {@link evridor.sdk.NamedValue}
	    */
	   void onLocation(NamedValue position);
	   /**
	    * This method is called to inform Listener that some error occurs
	    * @param e NBException encapsulates the exception
	    */
	   void onError(NBException e);

   }
}
