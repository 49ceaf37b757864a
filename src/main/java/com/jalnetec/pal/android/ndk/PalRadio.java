/*
 * Bridges Android radio state to native code: each Radio* query reads telephony or Wi-Fi state and
 * answers through a matching native callback carrying the caller's transIdLow/transIdHigh pair.
 * init must store the context before construction, because the constructor only gets the services,
 * registers the scan receiver and subscribes to signal strengths when that context is set. Signal
 * strengths arrive asynchronously and are cached for the GSM and CDMA queries, while scan results
 * arrive later through the receiver.
 */
package com.jalnetec.pal.android.ndk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.List;

public class PalRadio {
	private WifiManager wifiManager;
	private WifiScanReceiver scanReceiver;
	/**
	 * Tracks whether scanReceiver is registered so cancel and rescan neither unregister nor
	 * register it twice.
	 */
	private boolean receiverRegistered;
	private TelephonyManager telephonyManager;
	/**
	 * Static so init can set it before any instance exists; every instance built afterwards shares
	 * it.
	 */
	private static Context appContext;
	private PhoneStateListener phoneStateListener;
	private int lastStatus;
	/**
	 * Both cached strengths stay 0 until the first onSignalStrengthsChanged call, so an earlier
	 * query reports 0.
	 */
	private int gsmSignalStrength;
	private int cdmaDbm;
	private Thread workerThread;

	public PalRadio() {
		if (appContext != null) {
			telephonyManager = (TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);
			wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
			scanReceiver = new WifiScanReceiver();
			appContext.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
			receiverRegistered = true;
			phoneStateListener = new PhoneStateListener() {
				@Override
				public void onSignalStrengthsChanged(SignalStrength signalStrength) {
					gsmSignalStrength = signalStrength.getGsmSignalStrength();
					cdmaDbm = signalStrength.getCdmaDbm();
				}
			};
			
			if (telephonyManager != null) 
			{
				telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
			}
 
		}
	}
	
	public static void init(Context appContext_) {
    	appContext = appContext_;
    }
	
    private native void nativeGSMNetworkInfoCallback(long mcc, long mnc, long lac, long cid, int signalStrength, int transIdLow, int transIdHigh);
    private native void nativeCDMANetworkInfoCallback(long systemId, long networkId, long baseStationId, int dbm, int transIdLow, int transIdHigh);	
    private native void nativeSystemModeCallback(int phoneType, int transIdLow, int transIdHigh);
    private native void nativeAllWifiNetworkInfoAddElement(String macAddress, String ssid, boolean isSecured, int channel, int rssi, int transIdLow, int transIdHigh);
    private native void nativeWifiNetworkInfoCallback(String macAddress, int rssi, int transIdLow, int transIdHigh);
    
    class WifiScanReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context c, Intent intent) {
			List<ScanResult> results = wifiManager.getScanResults();
			// Each result gets its own native call, with index i and the total count in the
			// transIdLow and transIdHigh slots, e.g. 3 results give calls with 0/3, 1/3 and 2/3.
			for (int i = 0; i < results.size(); i++) {
				String BssId = ((ScanResult) results.get(i)).BSSID;
				// The channel argument carries the scan result's frequency value unchanged.
				int channel = ((ScanResult) results.get(i)).frequency;
				String SSID = (String) ((ScanResult) results.get(i)).SSID;
				String capabilities = (String) ((ScanResult) results.get(i)).capabilities;
				// A capability string mentioning WEP or WPA counts as secured; any other string
				// counts as unsecured.
				boolean secured = capabilities.contains("WEP") || capabilities.contains("WPA");
				int rssi = (int) ((ScanResult) results.get(i)).level;

				nativeAllWifiNetworkInfoAddElement(BssId, SSID, secured, channel, rssi, i, results.size());
				
			}
		}
	}
    
    public void RadioGetSystemMode(int transIdLow, int transIdHigh) {
    	if (telephonyManager != null) 
 		{
    		nativeSystemModeCallback(telephonyManager.getPhoneType(), transIdLow, transIdHigh);
 		}
    }
    
    public void RadioGetGSMNetworkInfo(int transIdLow, int transIdHigh) {
    	
    	// mcc and mnc come from the resource configuration and stay 0 when no context is set.
    	long mcc = 0;
    	long mnc = 0;
    	
    	if(appContext != null)
    	{
    		Configuration config = appContext.getResources().getConfiguration();
    		if(config != null)
    		{
    			mcc = config.mcc;
    			mnc = config.mnc;
    		}
    	}
		
		long lac = 0;
		long cid = 0;
		// Cell location is read only on a GSM phone; otherwise lac and cid go out as 0 beside the
		// cached GSM strength.
		if (telephonyManager != null && telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
			GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation(); 
			if(location != null)
			{
				cid = location.getCid();
				lac = location.getLac();
			}
		}

		nativeGSMNetworkInfoCallback(mcc, mnc, lac, cid, gsmSignalStrength, transIdLow, transIdHigh);    
    }
	
	public void RadioGetCDMANetworkInfo(int transIdLow, int transIdHigh) {
		long systemId = 0;
		long networkId = 0;
		long basestationId = 0;
		// Only a CDMA phone supplies system, network and base-station IDs; otherwise all three are
		// sent as 0.
		if (telephonyManager != null && telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
			CdmaCellLocation location = (CdmaCellLocation) telephonyManager.getCellLocation();
			if(location != null)
			{
				systemId = location.getSystemId();
				networkId = location.getNetworkId();
				basestationId = location.getBaseStationId();
			}
		}

		nativeCDMANetworkInfoCallback(systemId, networkId, basestationId, cdmaDbm, transIdLow, transIdHigh);
	}
	
	public void RadioGetWifiNetworkInfo(int transIdLow, int transIdHigh) {
		String macAddress = "";
		int rssi = 0;
		if (wifiManager != null)
		{
			// Wi-Fi is switched on if not already enabled before reading connection info; without
			// a manager an empty MAC and rssi 0 are reported.
			if(wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) 
			{
			   wifiManager.setWifiEnabled(true);
			}
			
			WifiInfo info = wifiManager.getConnectionInfo();
			if(info != null)
			{
				macAddress = info.getMacAddress();
				rssi = info.getRssi();
			}
		}
		nativeWifiNetworkInfoCallback(macAddress, rssi, transIdLow, transIdHigh);
	}
	
	public void RadioGetAllWifiNetworksInfo() {
		if (wifiManager != null)
		{
			if(wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) 
			{
				  wifiManager.setWifiEnabled(true);
			}
			// Re-registers the receiver if RadioCancelAllWifiNetworksInfo removed it, so results
			// of the scan started below are delivered.
			if (!receiverRegistered)
			{
				appContext.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
				receiverRegistered = true;
			}
			wifiManager.startScan();
		}
	}
	
	public void RadioCancelAllWifiNetworksInfo() {
		// Unregistering only while registered avoids the exception Android throws for an unknown
		// receiver.
		if (appContext != null && receiverRegistered)
		{
			appContext.unregisterReceiver(scanReceiver);
			receiverRegistered = false;
		}
	}
}
