/*
 * Android receiver that turns Wi-Fi scan results into ResultSummary vectors for the
 * NavigationState interface. The constructor chooses between fake and real data, gets the
 * WifiManager and registers for scan-result broadcasts. isActive starts a scan. When the broadcast
 * arrives, onReceive records the time and sends getEvents to the listener. In fake mode, fixed
 * entries and fixed status values replace the device's.
 */
package evridor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.List;
import java.util.Vector;

public class WifiScanner extends BroadcastReceiver
   implements NavigationState
{
   private WifiManager wifiManager;
   /**
    * Epoch milliseconds of the last scan broadcast, and 0 before any. In fake mode it is refreshed
    * on every getTimestamp call.
    */
   private long lastScanTime;
   private VectorListener listener = null;
   /**
    * Set when there is no ANDROID_ID or the build product is "google_sdk" or "sdk". It makes
    * getEvents, getWaypoints, isComplete, getStatus and getTimestamp skip the real manager.
    */
   private boolean useFakeData = false;
   private Context context = null;
   
   //Initialize the wifi manager. When running in an emulator, fake scan results are used instead.
   public WifiScanner(Context ctx)
   {
      lastScanTime = 0;
      
      // Any exception is swallowed. If it happens before wifiManager is assigned, the field stays
      // null, and the methods below then return false, null or status 4.
      try
      {
         if ((android.provider.Settings.Secure.getString(ctx.getContentResolver(),
               android.provider.Settings.Secure.ANDROID_ID) == null) 
               || ("google_sdk".equals(Build.PRODUCT)) 
               || ("sdk".equals(Build.PRODUCT)))
            useFakeData = true;
            
         
         context = ctx;
         wifiManager = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
         //Listen for scan result broadcasts.
         ctx.registerReceiver(this, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
      }
      catch (Exception ex)
      {
      }
   }
   
   /**
    * A null or empty list gives an empty vector, not null. Ad-hoc entries are dropped. The signal
    * level is made positive: for example, -61 becomes 61.
    */
   private Vector <ResultSummary> convertScanResults(List <ScanResult> list)
   {
      Vector <ResultSummary> results = new Vector <ResultSummary> ();
      ScanResult curScanResult = null;
      ResultItem curResultItem = null;
      
      if ((list != null) && !list.isEmpty() )
      {
         for (ScanResult item : list)
         {
            curScanResult = item;
            
            //Ignore ad-hoc (IBSS) entries
            if (curScanResult.capabilities.contains("[IBSS]"))
            {
               continue;
            } 
             curResultItem = new ResultItem(
                     curScanResult.BSSID // name
                     , Math.abs(curScanResult.level) // signal strength
                     , 0 // carrier frequency
                     , curScanResult.SSID  // ssid
                     , curScanResult.frequency  // channel
                     );

             if (null != curResultItem)
            {
               //Decode the capabilities text into name/value attributes.
               Vector<NamedItem3> attributes = new Vector<NamedItem3>();
            
               // An empty capabilities string yields a single authentication=OPEN entry. Otherwise
               // each matching token adds its own entry, so "[WPA2-PSK-CCMP]" adds WPA2_PSK and
               // CCMP. "WPA-PSK" does not match inside "WPA2-PSK". If no token matches, the list
               // is empty.
               if (curScanResult.capabilities.length() == 0)
               {
                  if (attributes != null)
                  {
                     this.addSecurityAttribute(attributes, "authentication", "OPEN");
                     curResultItem.setEntries(attributes);
                  }
               }
               else
               {
                  if (curScanResult.capabilities.contains("WEP"))
                     this.addSecurityAttribute(attributes, "authentication", "WEP");
                  if (curScanResult.capabilities.contains("WPA-EAP"))
                     this.addSecurityAttribute(attributes, "authentication", "WPA_ENTERPRISE");
                  if (curScanResult.capabilities.contains("WPA2-EAP"))
                     this.addSecurityAttribute(attributes, "authentication", "WPA2_ENTERPRISE");
                  if (curScanResult.capabilities.contains("WPA-PSK"))
                     this.addSecurityAttribute(attributes, "authentication", "WPA_PSK");
                  if (curScanResult.capabilities.contains("WPA2-PSK"))
                     this.addSecurityAttribute(attributes, "authentication", "WPA2_PSK");
                  if (curScanResult.capabilities.contains("CCMP"))
                     this.addSecurityAttribute(attributes, "cipher", "CCMP");
                  if (curScanResult.capabilities.contains("TKIP"))
                     this.addSecurityAttribute(attributes, "cipher", "TKIP");
               }
               curResultItem.setEntries(attributes);
            }
            results.add(curResultItem);
         }  //end of the foreach ScanResult item
      }
      return (results);
   }
  
   //Add name value pairs to the vector based on the passed in values
   private void addSecurityAttribute(Vector <NamedItem3> attributes, String key, String value)
   {
      if (attributes != null)
         attributes.addElement(new NameValuePair(key, value));
   }
   
   /**
    * Returns a new vector of seven fixed entries on every call.
    */
   private Vector <ResultSummary> createFakeResults() 
   {
      //Fake the data
      Vector <ResultSummary> results = new Vector <ResultSummary> ();
    
    
      results.add(new ResultItem("02:00:00:00:00:01", -61, 0, "fake wifi 1",-1111));
      results.add(new ResultItem("02:00:00:00:00:02", -62, 0, "fake wifi 2",-2222));
      results.add(new ResultItem("02:00:00:00:00:01", -63, 0, "fake wifi 3",-3333));
      results.add(new ResultItem("02:00:00:00:00:03", -64, 0, "fake wifi 4",-4444));
      results.add(new ResultItem("02:00:00:00:00:04", -65, 0, "fake wifi 5",-5555));
      results.add(new ResultItem("02:00:00:00:00:05", -62, 0, "fake wifi 6",-2222));
      results.add(new ResultItem("02:00:00:00:00:06", -62, 0, "fake wifi 7",-2222));
      
      return(results);
   }

   @Override
   public void setCallback(VectorListener nt)
   {
      listener = nt;
   }

   /**
    * Requests a scan only while Wi-Fi is on and returns the result of startScan. The results come
    * later through onReceive.
    */
   @Override
   public boolean isActive()
   {
      if (wifiManager != null)
      {
         if (wifiManager.isWifiEnabled())
            return (wifiManager.startScan());
      }
      return (false);
   }

   /**
    * Returns the manager's result, or false when there is no manager.
    */
   @Override
   public boolean setEnabled(boolean enable)
   {
      if (wifiManager != null)
      {
         return (wifiManager.setWifiEnabled(enable));
      }
      return (false);
   }

   @Override
   public long getElapsedTime()
   {
      return (lastScanTime);
   }

   /**
    * Fake data takes precedence. Otherwise it converts the manager's latest cached scan results,
    * and returns null only when there is no manager.
    */
   @Override
   public Vector <ResultSummary> getEvents()
   {
      if (useFakeData)
         return (createFakeResults());
      if (wifiManager != null)
         return(WifiScanner.this.convertScanResults(wifiManager.getScanResults()));
      return(null);

   }

   /**
    * In fake mode this is always true. Otherwise it reports whether Wi-Fi is enabled.
    */
   @Override
   public boolean isComplete()
   {
      //The method for determining completion is different if this is an emulator.
      if (useFakeData)
         return (true);
      
      if (wifiManager != null)
      {
         return(wifiManager.isWifiEnabled());
      }
      return (false);
   }

   /**
    * In fake mode no broadcast ever arrives, so the current time is recorded here instead.
    */
   @Override
   public long getTimestamp()
   {
      if (useFakeData)
         lastScanTime = System.currentTimeMillis(); //Broadcast receiver not triggered in the emulator.
      return  (lastScanTime);
   }

   /**
    * Maps disabled to 0, disabling to 1, enabled to 2 and enabling to 3. Any other state, or a
    * missing manager, gives 4. Fake mode reports 2, the same as enabled.
    */
   @Override
   public int getStatus()
   {
     
      //The method for determining status is different if this is an emulator.
      if (useFakeData)
         return (2);
      
      if (wifiManager != null)
      {
         switch(wifiManager.getWifiState())
         {
            case WifiManager.WIFI_STATE_DISABLING:
               return (1);
            case WifiManager.WIFI_STATE_DISABLED:
               return (0);
            case WifiManager.WIFI_STATE_ENABLING:
               return (3);
            case WifiManager.WIFI_STATE_ENABLED:
               return (2);
            default:
               return (4);
         }
      }
      return (4);
   }
   
   /**
    * Unregisters only if the constructor got as far as storing the context. This runs when the
    * garbage collector finalizes the object, so the registration lasts until then.
    */
   protected void finalize()
   {
      if (context != null)
         context.unregisterReceiver(this);
   }

   /**
    * Registered only for the scan-results action, so each call means a scan has finished. The time
    * is recorded even when no listener is set. The listener receives getEvents, which is the fake
    * list in fake mode.
    */
   @Override
   public void onReceive(Context c, Intent intent)
   {
      lastScanTime = System.currentTimeMillis();
      if ((listener != null) && (wifiManager != null))
      {
         Vector <ResultSummary> results = this.getEvents(); 
         listener.onItemsReceived(results);
      }
   }

   /**
    * Follows the same path as getEvents: fake entries first, then converted scan results, or null
    * without a manager.
    */
   @Override
   public Vector<ResultSummary> getWaypoints()
   {
      if (useFakeData)
         return (createFakeResults());
      if (wifiManager != null)
         return(convertScanResults(wifiManager.getScanResults()));
      return(null);
   }

}
