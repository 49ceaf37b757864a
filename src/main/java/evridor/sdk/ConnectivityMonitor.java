/*
 * Tracks Android wifi and mobile connectivity and reports it through the Session interface. A
 * single static instance is created on demand and lives until close clears it. The constructor
 * reads the current state of both network types and registers a receiver for connectivity
 * broadcasts. On each broadcast the receiver may trace the active network, re-reads both states
 * and compares them with the stored ones for an extra listener call. It then stores the new values
 * and notifies the listener. getChannel, getNetworkType and getWifiSignalLevel query the system
 * services each time instead of using the stored flags.
 */
package evridor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.jalnetec.pal.connection.ConnectionListener;
import com.jalnetec.pal.connection.Channel;
import com.jalnetec.pal.connection.Session;

public class ConnectivityMonitor implements Session {
	/**
	 * Last observed connection state for each network type. It is set in the constructor,
	 * refreshed on every broadcast and read only by the receiver's comparison.
	 */
	private boolean mobileConnected;
	private boolean wifiConnected;
	private BroadcastReceiver receiver;
	/**
	 * Can be null; every call site checks it before calling.
	 */
	private ConnectionListener listener;
	private Context context = null;
	private String connectivityAction = ConnectivityManager.CONNECTIVITY_ACTION;
	private ConnectivityManager connectivityManager;
	private static ConnectivityMonitor instance = null;
	private static final int kindC = 14;
	private static final int kindD = 12;
	private static final int kindE = 15;
	private static final int kindF = 11;
	private static final int kindG = 13;

	/**
	 * Builds the monitor on the first call only. A context passed on later calls is ignored until
	 * close resets instance to null.
	 */
	public static ConnectivityMonitor getInstance(Context context) {
		if (instance == null) {
			instance = new ConnectivityMonitor(context);
		}
		return instance;
	}

	private ConnectivityMonitor(Context context) {
		this.context = context;
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A missing NetworkInfo for a type counts as not connected.
		if (null != mobileInfo) {
			mobileConnected = mobileInfo.isConnected();
		} else {
			mobileConnected = false;
		}

		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (null != wifiInfo) {
			wifiConnected = wifiInfo.isConnected();
		} else {
			wifiConnected = false;
		}

		// notify current channel status to the listener
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Diagnostic trace, run only when FeatureFlags.flagFour is set. It prefers the
				// active network and falls back to the info carried in the intent. A mobile LTE
				// network in the CONNECTED state gives "MOBILE, LTE, state is CONNECTED."
				if (FeatureFlags.flagFour) {
					ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo ni = cm.getActiveNetworkInfo();
					if (ni == null) {
						ni = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
					}
					String message = null;
					int line;
					StringBuilder builder = null;
					if (ni == null) {
						message = "There is no network coverage.";
						line = 55;
					} else {
						String type = ni.getTypeName();
						String subType = ni.getSubtypeName();
						String detailState = ni.getState().name();
						builder = new StringBuilder(64);
						builder.append(type).append(", ");
						// The subtype is skipped when it is empty, so no extra comma segment is
						// written.
						if (subType != null && subType.length() != 0) {
							builder.append(subType).append(", ");
						}
						builder.append("state is ").append(detailState).append(".");
						message = builder.toString();
						line = 70;
					}
					AnalyticsLogger.trace("StatusChanged", message, "AndroidConnectivityManager.java", line);
				}
				// Re-reads both types through the manager captured at construction, not the
				// context passed to onReceive.
				boolean hasMobileNetwork = false;
				NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (null != mobileInfo) {
					hasMobileNetwork = mobileInfo.isConnected();
				}

				boolean hasWifiNetwork = false;
				NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (null != wifiInfo) {
					hasWifiNetwork = wifiInfo.isConnected();
				}

				// only fires when a connection appears while none was available before
				if (false == mobileConnected && false == wifiConnected) {
					if ((hasMobileNetwork || hasWifiNetwork) && (null != listener)) {
						listener.onDisconnected();
					}
				}

				// Stored only after the comparison above, which must still see the previous state.
				ConnectivityMonitor.this.wifiConnected = hasWifiNetwork;
				ConnectivityMonitor.this.mobileConnected = hasMobileNetwork;
				// Runs on every broadcast, whatever has changed.
				notifyListener();
			}
		};
		context.registerReceiver(receiver, new IntentFilter(connectivityAction));
	}

	/**
	 * Synchronized on the monitor. It calls onConnected whenever a listener is set, without
	 * looking at the stored flags.
	 */
	private synchronized void notifyListener() {
		if (null != listener) {
			listener.onConnected();
		}
	}

	@Override
	public Channel getChannel(byte networkType) {
		int channelId;
		// channel type 0 maps to wifi, 1 to mobile
		switch (networkType) {
		case 0:
			channelId = ConnectivityManager.TYPE_WIFI;
			break;
		case 1:
			channelId = ConnectivityManager.TYPE_MOBILE;
			break;
		default:
			return null;
		}
		// Both lookups are made fresh on each call.
		NetworkInfo info = connectivityManager.getNetworkInfo(channelId);
		NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();

		// Each per-type flag is false when info is null. The fifth argument is true only when the
		// active network has this channel's type, so asking for byte 1 while wifi is active gives
		// false there.
		return new RouteFlags(networkType,
				(info != null ? info.isAvailable() : false),
				(info != null) && (info.getState() == NetworkInfo.State.CONNECTING),
				(info != null ? info.isConnected() : false),
				((activeInfo != null) && (activeInfo.getType() == channelId)),
				(info != null ? info.isRoaming() : false));
	}

	@Override
	public void close() {
		// Clearing the listener first stops callbacks even if unregistering then fails.
		if (listener != null) {
			this.listener = null;
		}
		if (context != null) {
			// Any exception from unregisterReceiver is swallowed, so close does not throw if the
			// receiver is already unregistered.
			try {
				this.context.unregisterReceiver(this.receiver);
			} catch (Exception e) {
			}
		}
		// Lets the next getInstance build a new monitor with a new receiver.
		instance = null;
	}

	@Override
	public void setListener(ConnectionListener l) {
		this.listener = l;
	}

	@Override
	public String getNetworkType() {
		// Looks only at the active network. No active network, or one that is neither wifi nor
		// mobile, gives "nonetwork".
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info == null) {
			return "nonetwork";
		}
		int type = info.getType();
		if (type == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		} else if (type == ConnectivityManager.TYPE_MOBILE) {
			// Named TelephonyManager constants are matched first. The kind constants are matched
			// as plain int subtype values, and any other subtype gives "mobile".
			switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				return "unknown";

			case TelephonyManager.NETWORK_TYPE_1xRTT:
				return "1xrtt";

			case TelephonyManager.NETWORK_TYPE_CDMA:
				return "cdma";

			case TelephonyManager.NETWORK_TYPE_EDGE:
				return "edge";

			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				return "evdo-0";

			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				return "evdo-a";

			case TelephonyManager.NETWORK_TYPE_GPRS:
				return "gprs";

			case TelephonyManager.NETWORK_TYPE_HSDPA:
				return "hsdpa";

			case TelephonyManager.NETWORK_TYPE_HSPA:
				return "hspa";

			case TelephonyManager.NETWORK_TYPE_HSUPA:
				return "hsupa";

			case TelephonyManager.NETWORK_TYPE_UMTS:
				return "umts";

			case kindD:
				return "evdo-b";

			case kindE:
				return "hspap";

			case kindC:
				return "ehrpd";

			case kindF:
				return "iden";

			case kindG:
				return "lte";
			default:
				return "mobile";
			}
		} else {
			return "nonetwork";
		}
	}

	/**
	 * Calculates the level of the wifi signal.
	 * 
	 * @return A level of the signal, given in the range of 0 to 4 (both
	 *         inclusive). Returns -1 if wifi is not enabled
	 */
	public int getWifiSignalLevel() {
		// Uses the context stored at construction.
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if(!wm.isWifiEnabled()){
			return -1;
		}

		// Asking for 5 levels is what bounds the result to the range 0 to 4.
		return WifiManager.calculateSignalLevel(wm.getConnectionInfo().getRssi(), 5);
	}
}
