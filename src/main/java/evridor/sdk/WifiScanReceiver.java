package evridor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.jalnetec.nb.data.Pair;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Collects Wi-Fi scan results for positioning.
 */
public class WifiScanReceiver extends BroadcastReceiver implements LocationStatusListener {
    /**
     * One shared instance, created on the first call that passes a non-null context.
     */
    private static WifiScanReceiver instance = null;

    private WifiManager wifiManager;
    private Refreshable listener = null;
    private Context context = null;
    private long lastScanTime = 0;

    /**
     * Singleton method to get the receiver's instance.
     * @return The unique instance of this receiver.
     */
    public static WifiScanReceiver getInstance(Context ctx) {
        // A null context yields null only before the instance exists. Afterwards the existing
        // instance is returned, and a non-null context replaces the stored one without registering
        // again.
        if(instance == null) {
            if(ctx != null) {
                instance = new WifiScanReceiver(ctx);
            } else {
                return null;
            }
        } else {
            if(ctx != null) {
                instance.setContext(ctx);
            }
        }

        return instance;
    }

    /**
     * Any exception here is swallowed. If that leaves wifiManager null, setEnabled and startScan
     * return false, getStatus returns 4 and getSatelliteList returns null.
     */
    WifiScanReceiver(Context ctx) {
        try {
            context = ctx;
            wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            IntentFilter intent = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            ctx.registerReceiver(this, intent);
        } catch(Exception e){}
    }

    /*
     * Create a vector containing PageQuery objects
     * a PageQuery object contains:
     *  Key: BSSID address of the access point,
     *  Description: SSID name,
     *  Limit: Received Signal Strength : RSSI
     *  Offset: Frequency
     *  Items: Authentication and cipher type used by the access point
     */
    private void addPair(Vector<Pair> items, String name, String value) {
        if (items != null) {
            items.addElement(new Pair(name, value));
        }
    }

    private Vector<PageQuery> convertScanResults(List<ScanResult> scanResults) {
        Vector<PageQuery> data = new Vector<PageQuery>();
        // A null or empty scan list yields an empty vector, not null.
        if((scanResults != null) && (!scanResults.isEmpty())) {
            PageQuery fetchRecords;
            Iterator configIterator = scanResults.iterator();
            while( configIterator.hasNext()) {
                ScanResult scan = (ScanResult) configIterator.next();
                // skip ad-hoc (IBSS) networks
                if (scan.capabilities.contains("[IBSS]"))
                    continue;

                fetchRecords = new PageQuery();
                if (fetchRecords != null) {
                    Vector<Pair> pairs = new Vector<Pair>();

                    fetchRecords.setKey(scan.BSSID);
                    fetchRecords.setDescription(scan.SSID);
                    fetchRecords.setOffset(scan.frequency);
                    fetchRecords.setLimit(scan.level);

                    //the encryption type or lack thereof
                    //get it from the capabilities
                    String cap = scan.capabilities;
                    // An empty capabilities string is reported as a single OPEN authentication
                    // pair.
                    if(cap.length()==0){
                        if (pairs != null) {
                            addPair(pairs, "authentication", "OPEN");
                            fetchRecords.setItems(pairs);
                        }
                    } else {
                        // Each test is an independent substring match, so one network can get
                        // several pairs. Example: "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" gives WPA_PSK,
                        // WPA2_PSK and CCMP. A string that matches nothing leaves items empty.
                        if(cap.contains("WEP")) {
                            addPair(pairs, "authentication", "WEP");
                        }
                        if(cap.contains("WPA-EAP")) {
                            addPair(pairs, "authentication", "WPA_ENTERPRISE");
                        }
                        if(cap.contains("WPA2-EAP")) {
                            addPair(pairs, "authentication", "WPA2_ENTERPRISE");
                        }
                        if(cap.contains("WPA-PSK")) {
                            addPair(pairs, "authentication", "WPA_PSK");
                        }
                        if(cap.contains("WPA2-PSK")) {
                            addPair(pairs, "authentication", "WPA2_PSK");
                        }

                        if(cap.contains("CCMP")) {
                            addPair(pairs, "cipher", "CCMP");
                        }
                        if(cap.contains("TKIP")) {
                            addPair(pairs, "cipher", "TKIP");
                        }
                    }

                    fetchRecords.setItems(pairs);
                    data.add(fetchRecords);
                }
            }
        }
        return data;
    }

    @Override
    public long getTimestamp() {
        return lastScanTime;
    }

    /**
     * Only one listener is kept; each call replaces the previous one.
     */
    @Override
    public void onUpdate(Refreshable listener) {
        this.listener = listener;
    }

    /**
     * Enables or disables Wi-Fi.
     *
     * @param enable true to enable Wi-Fi
     * @return true if the operation succeeded, false otherwise
     */
    @Override
    public boolean setEnabled(boolean enable) {
        boolean bRet = false;
        if(wifiManager != null) {
            bRet = wifiManager.setWifiEnabled(enable);
        }

        return bRet;
    }

    /**
     * Gets the status code mapped from the system's Wi-Fi state.
     * @return the status code; 4 if the state is unknown
     */
    @Override
    public int getStatus() {
        // WIFI_STATE_UNKNOWN, and any state not listed below, leaves the result at 4.
        int nRet = 4;
        if(wifiManager != null) {
            // Map the system's Wi-Fi states to status codes
            switch(wifiManager.getWifiState()) {
                case WifiManager.WIFI_STATE_DISABLING:
                    nRet = 1;
                    break;

                case WifiManager.WIFI_STATE_DISABLED:
                    nRet = 0;
                    break;

                case WifiManager.WIFI_STATE_ENABLING:
                    nRet = 3;
                    break;

                case WifiManager.WIFI_STATE_ENABLED:
                    nRet = 2;
                    break;
            }
        }

        return nRet;
    }

    /**
     * Set Context
     * @param ctx  new Context
     */
    public void setContext(Context ctx) {
        context = ctx;
    }

    /**
     * Starts a Wi-Fi scan if Wi-Fi is enabled.
     * @return true if the scan was started
     */
    @Override
    public boolean startScan() {
        boolean bRet = false;
        if(wifiManager != null) {
            // With Wi-Fi off no scan is requested and false is returned; Wi-Fi is not switched on
            // here.
            if(wifiManager.isWifiEnabled()) {
                bRet = wifiManager.startScan();
            }
        }

        return bRet;
    }

    /**
     * Get the latest scan results.
     * Authentication and cipher types are stored as "authentication" and "cipher" name value pairs in the items.
     * @return a vector of PageQuery objects, or null if Wi-Fi is not available
     */
    @Override
    public Vector<PageQuery> getSatelliteList() {
        Vector<PageQuery> scanResultVector = null;
        if(wifiManager != null) {
            // getScanResults returns the latest cached results, which can be older than any
            // pending scan. getTimestamp gives the time of the last results broadcast.
            List<ScanResult> scanResult = wifiManager.getScanResults();
            scanResultVector = convertScanResults(scanResult);
        }

        return scanResultVector;
    }

    /**
     * Overriding Object's finalize method.
     */
    @Override
    protected void finalize() {
        if(context != null) {
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        lastScanTime = System.currentTimeMillis();
        if(listener != null) {
            listener.refresh();
        }
    }
}
