package evridor.sdk;

import com.jalnetec.nb.location.LocationConfig2;
import com.jalnetec.nb.location.LocationListener2;
import com.jalnetec.nb.location.LocationProvider2;
import com.jalnetec.nb.location.NBLocationException;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Base for one location request. It holds the listener until stop and at most one pending timeout
 * timer. Once stop clears the listener, every delivery path here becomes a no-op.
 */
public abstract class BaseLocationProvider {
	protected ProgressListener3 locationSource = null;
	protected volatile LocationListener2 listener = null;
	protected LocationFix2 lastLocation = null;
	protected long requestTime = 0L;
	protected boolean repeating = false;
	protected LocationListener2 secondaryListener = null;
	protected boolean errorReportingEnabled = false;
	protected boolean timedOut = false;
	protected long timeoutMillis = 0L;
	protected Timer timer = null;
	protected boolean running = true;
	/** Time of the last fix, in milliseconds. */
	protected long lastFixTime = 0L;
	protected boolean featureEnabled = false;
	private int errorCode = 0;

	public BaseLocationProvider(LocationListener2 listener) {
		this.listener = listener;
		// Error reporting is decided once, from feature 42, at construction.
		if (NavCore.getInstance().getSettings().isEnabled(42)) {
			errorReportingEnabled = true;
		}
	}

	/**
	 * The code is always recorded, but it is reported only under the condition below. A code of
	 * 9035 is passed through unchanged, and any other code is reported as toErrorCode(9030). stop
	 * then clears the listener, so a repeat call reports nothing.
	 */
	public void reportError(int code) {
		errorCode = code;
		// only reported once the timer ran out without a fix
		if (errorReportingEnabled && timedOut) {
			stopTimer();
			if (listener != null) {
				listener.onLocationError(errorCode != 9035 ? NBLocationException.mapErrorCode(9030) : 9035);
			}
			stop();
		}
	}

	public void setExternalListener(LocationListener2 secondaryListener) {
		this.secondaryListener = secondaryListener;
	}

	/**
	 * Null fixes are dropped. This does not update lastLocation.
	 */
	public void notifyLocation(LocationFix2 fix) {
		LocationListener2 current = listener;
		if (fix != null && current != null) {
			current.onLocationUpdate(fix);
		}
	}

	/**
	 * The listener must be removed from the LocationProviderManager before the field is cleared, or the
	 * removal would pass null. This always returns true.
	 */
	public boolean stop() {
		stopTimer();
		running = false;
		if (locationSource != null && locationSource.isRunning()) {
			locationSource.stop();
		}
		locationSource = null;
		LocationProviderManager lastKnown = LocationProviderManager.getInstance((LocationConfig2) null);
		if (lastKnown != null) {
			lastKnown.removeListener(listener);
		}
		listener = null;
		return true;
	}

	/** Delivers the last known fix if it is younger than the given age. */
	protected boolean tryCachedLocation(long maxAge) {
		LocationProviderManager lastKnown = LocationProviderManager.getInstance((LocationConfig2) null);
		if (lastKnown != null) {
			lastLocation = lastKnown.getLastLocation();
			if (lastKnown.getAge() < maxAge && lastLocation != null && listener != null) {
				deliverLocation(lastLocation);
				return true;
			}
		}
		return false;
	}

	/**
	 * Reports toErrorCode(9030) whatever the code is and whether or not error reporting is
	 * enabled, then stops the request.
	 */
	public void onTimeout(int code) {
		stopTimer();
		if (listener != null) {
			listener.onLocationError(NBLocationException.mapErrorCode(9030));
		}
		stop();
	}

	public void deliverLocation(LocationFix2 fix) {
		LocationListener2 current = listener;
		if (current != null) {
			current.onLocationUpdate(fix);
		}
	}

	public abstract boolean start();

	public int getMaxWiFiAge() {
		return getConfig().getMaxWiFiAge();
	}

	protected int translateError(int code) {
		if (code == 9030) {
			return 9030;
		}
		if (code == 4003) {
			return 4003;
		}
		return code;
	}

	public int getNetworkTimeout() {
		return getConfig().getNetworkLocationTimeout();
	}

	public int getWiFiNetworkScanTimeout() {
		return getConfig().getWiFiNetworkScanTimeout();
	}

	public int getMaxFastGpsAge() {
		return getConfig().getMaxFastSGPSAge();
	}

	public int getMaxNormalGpsAge() {
		return getConfig().getMaxNormalSGPSAge();
	}

	public int getFastGpsFixTimeout() {
		return getConfig().getFastSGPSFixTimeout();
	}

	public int getNormalGpsFixTimeout() {
		return getConfig().getNormalSGPSFixTimeout();
	}

	public int getAccurateGpsFixTimeout() {
		return getConfig().getAccurateSGPSFixTimeout();
	}

	public int getCellIdRequestTimer() {
		return getConfig().getCellIDRequestTimer();
	}

	public int getWifiScanTimer() {
		return getConfig().getwiFiScanTimer();
	}

	public int getWarmupFixTimeout() {
		return getConfig().getWarmupFixTimeout();
	}

	public String getApiKey() {
		return getConfig().getAPIKey();
	}

	/**
	 * Returns null on any exception, so callers must check for null. Both callers here do.
	 */
	public Platform getLocationServices() {
		try {
			return NavCore.getInstance().getAppConfig();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Platform services are consulted only when the config turns off the built-in network
	 * location. If the services are missing or return null, the default source is used.
	 */
	public ProgressListener3 getLocationSource() {
		LocationConfig2 config = getConfig();
		boolean useOwn = config != null ? config.getUseOwnNetworkLocation() : true;
		ProgressListener3 source = null;
		if (!useOwn) {
			Platform services = getLocationServices();
			if (services != null) {
				source = services.getProgressListener();
			}
		}
		return source == null ? ServiceFactory.getService() : source;
	}

	/**
	 * Any exception, including a provider that is not a LocationProviderImpl, falls back to
	 * LocationConfig2.getDefaultInstance().
	 */
	protected LocationConfig2 getConfig() {
		LocationConfig2 config = null;
		try {
			LocationProvider7 provider = (LocationProvider7) LocationProvider2.getInstance((LocationConfig2) null);
			if (provider != null) {
				config = provider.getSettings();
				if (config != null) {
					return config;
				}
			}
		} catch (Exception e) {}
		return config == null ? LocationConfig2.getDefaultInstance() : config;
	}

	public LocationListener2 getListener() {
		return secondaryListener;
	}

	protected void scheduleTimeout() {
		// Cancelling first keeps at most one timeout pending. timeoutMillis is the Timer delay in
		// milliseconds and must not be negative.
		stopTimer();
		timer = new Timer();
		timer.schedule(new TimeoutTask(), timeoutMillis);
	}

	protected void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public NetworkLocationProvider getCellLocator() {
		Platform services = getLocationServices();
		if (services != null) {
			return (NetworkLocationProvider) services.getServiceRegistry();
		}
		return null;
	}

	public NavigationState getNetworkProvider() {
		Platform services = getLocationServices();
		if (services != null) {
			return services.createNavigationState((VectorListener) null);
		}
		return null;
	}

	protected void notifyStateChanged() {
		if (listener != null) {
			listener.providerStateChanged(-46);
		}
	}

	/**
	 * Runs on the Timer thread, not the thread that started the request.
	 */
	public class TimeoutTask extends TimerTask {
		@Override
		public void run() {
			BaseLocationProvider.this.stopTimer();
			if (BaseLocationProvider.this.lastLocation == null) {
				// timedOut must be set before reportError, because that method reports only
				// once timedOut is true. With a fix, the fix is delivered and the request is not
				// stopped.
				BaseLocationProvider.this.timedOut = true;
				BaseLocationProvider.this.reportError(NBLocationException.mapErrorCode(9030));
			} else if (BaseLocationProvider.this.listener != null) {
				BaseLocationProvider.this.listener.onLocationUpdate(BaseLocationProvider.this.lastLocation);
			}
			// The timer was already cancelled at the top of run, so this only marks the task
			// itself.
			if (!BaseLocationProvider.this.repeating) {
				cancel();
			}
		}
	}
}
