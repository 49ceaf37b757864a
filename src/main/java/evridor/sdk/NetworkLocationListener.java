/*
 * Turns network location results into LocationFix2 updates for a LocationListener2, and reports
 * timeouts, cancels and errors to the same listener as numeric codes. onItemResult checks the
 * coordinates, fills a fix from the request status, notifies the app config and then forwards the
 * fix. When flagFour is set, replies and errors are also written to the segment log. Most of the
 * remaining callbacks are empty.
 */
package evridor.sdk;

import tellanex.SegmentLogger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.location.LocationListener2;

import java.util.Vector;

public class NetworkLocationListener implements ResultListener6 {
	public static final String SOURCE_EMPTY_B = "";
	private LocationListener2 listener;
	public static final String SOURCE_EMPTY_C = "";
	public static final String CELL_LOCAL_SOURCE = "TCS/cell/local";
	public static final String SOURCE_EMPTY_F = "";
	public static final String SOURCE_EMPTY_D = "";
	public static final String GSM_SOURCE = "NAVIZON/gsm";

	public static final String WIFI_SOURCE = "NAVIZON/wifi";
	public static final String WIFI_LOCAL_SOURCE = "TCS/wifi/local";

	/**
	 * Copies the coordinates, code and description from the status into the report, together with
	 * fixed method and satellite values. A null status or report leaves the report untouched.
	 */
	private void populateReport(RequestStatus requestStatus, LocationFix2 report) {
		if (requestStatus == null) {
			return;
		}
		if (report == null) {
			return;
		}
		report.setLatitude(requestStatus.getRequest().getLatitude());
		report.setLongitude(requestStatus.getRequest().getLongitude());
		report.setSource(requestStatus.getCode());
		report.setMethod(2);
		report.setSatellites(387);
		report.setProvider(requestStatus.getDescription());
		if (FeatureFlags.flagFour) {
			// Source category written to the segment log
			int sourceType = 2;
			if (!requestStatus.getDescription().equalsIgnoreCase("")
					&& !requestStatus.getDescription().equalsIgnoreCase("")) {
				if (requestStatus.getDescription().equalsIgnoreCase("")) {
					sourceType = 1;
				} else if (!requestStatus.getDescription().equalsIgnoreCase("")
						&& !requestStatus.getDescription().equalsIgnoreCase(GSM_SOURCE)) {
					if (!requestStatus.getDescription().equalsIgnoreCase(WIFI_SOURCE)) {
						sourceType = 0;
					} else {
						sourceType = 3;
					}
				}
			} else {
				sourceType = 0;
			}
			// The category byte is logged with a status of 0. The error path in onRequestError
			// instead logs category 2 with zero coordinates and the error code.
			SegmentLogger.logNbiLocationReply(requestStatus.getRequest().getLongitude(), requestStatus.getRequest().getLatitude(),
					(short) 0, (byte) sourceType);
		}
	}

	@Override
	public void onItemResult(RequestStatus requestStatus, LocationService service) {
		if (this.listener == null) {
			return;
		}
		if (!this.isValidLocation(requestStatus)) {
			return;
		}
		LocationFix2 fix = new LocationFix2();
		this.populateReport(requestStatus, fix);
		Platform platform = NavCore.getInstance().getAppConfig();
		if (platform != null) {
			platform.onLocationFix();
		}
		this.listener.onLocationUpdate(fix);
		if (FeatureFlags.flagFour) {
			SegmentLogger.logNavPosition(requestStatus);
		}
	}

	/**
	 * A null listener leaves the field null, which makes onItemResult and onIndexResult return
	 * early.
	 */
	public NetworkLocationListener(LocationListener2 listener, String name) {
		if (listener == null) {
			return;
		} else {
			this.listener = listener;
		}
	}

	public boolean isActive() {
		return false;
	}

	@Override
	public void onRequestStart(RequestHandle handle) {
	}

	@Override
	public boolean onEnabledChanged(boolean enabled) {
		return false;
	}

	public void onToggle(boolean enabled, LocationService service) {
	}

	@Override
	public void onResults(Vector results, LocationService service, boolean complete) {
	}

	public void onUpdate(TileDecoder decoder, LocationService service, boolean complete) {
	}

	@Override
	public void onRequestTimedOut(RequestHandle handle) {
		this.listener.onLocationError(9032);
		if (FeatureFlags.flagFour) {
			SegmentLogger.logMessage("NetworkLocation Error: Timeout");
		}
	}

	@Override
	public void onRequestCancelled(RequestHandle handle) {
		this.listener.onLocationError(2000);
	}

	/**
	 * Rejects a position if either coordinate is exactly zero, or if latitude is outside -90..90
	 * or longitude outside -180..180. For example, latitude 0.0 with longitude 12.5 fails, and 45
	 * with 181 fails, while 45 with 12.5 passes. Boundary values such as 90 and -180 are accepted.
	 */
	private boolean isValidLocation(RequestStatus requestStatus) {
		double latitude = requestStatus.getRequest().getLatitude();
		double longitude = requestStatus.getRequest().getLongitude();
		if (latitude != 0.0D && longitude != 0.0D) {
			if (latitude > 90.0D) {
				return false;
			} else if (latitude < -90.0D) {
				return false;
			} else if (longitude > 180.0D) {
				return false;
			} else {
				return longitude < -180.0D ? false : true;
			}
		} else {
			return false;
		}
	}

	/**
	 * A null exception still produces an error callback, with the fixed code 9030.
	 */
	@Override
	public void onRequestError(NBException exception, RequestHandle handle) {
		if (exception != null) {
			this.listener.onLocationError(exception.getErrorCode());
			String message = "Netwrklocation Error: " + Integer.toString(exception.getErrorCode());
			if (FeatureFlags.flagFour) {
				SegmentLogger.logMessage(message);
				SegmentLogger.logNbiLocationReply(0.0D, 0.0D, (short) exception.getErrorCode(), (byte) 2);
			}
		} else {
			this.listener.onLocationError(9030);
		}
	}

	@Override
	public void onRequestComplete(RequestHandle handle) {
	}

	@Override
	public void onIndexResult(int errorCode, LocationService service) {
		if (this.listener == null) {
			return;
		}
		this.listener.onLocationError(errorCode);
	}

	@Override
	public void onRequestProgress(int progress, RequestHandle handle) {
	}
}
