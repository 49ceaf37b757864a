package evridor.sdk;

import com.jalnetec.nb.RequestListener;

/**
 * Listener receiving a result object together with its origin.
 */
public interface TransactionListener2 extends RequestListener 
{
   /**
    * onResult.
    * @param transactionList the AbstractSearch instance.
    * @param mediaPath the WeatherSearch instance.
    */
   void onResult(AbstractSearch transactionList, WeatherSearch mediaPath);

}
