package evridor.sdk;

import com.jalnetec.nb.location.LocationConfig2;
import com.jalnetec.nb.location.LocationListener2;
import com.jalnetec.nb.location.NBLocationException;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Location provider that races a location source against the manager's GPS path. start first tries
 * a cached fix, then binds providerListener to the source, registers locationListener with the
 * manager when it is active, and asks the source for a location. A non-method-2 fix delivered to
 * locationListener is reported at once and stops everything. Source results are held as
 * lastLocation and delivered only once the GPS path is unavailable or timed out. TimeoutTask ends
 * the wait with the stored fix or an error, and stop cancels both timers and unregisters
 * locationListener.
 */
public class TimedLocationProvider3 extends BaseLocationProvider {
	private boolean timedOut2 = false;
	private Timer timer2 = null;
	private Timer timeoutTimer = null;

	private LocationListener2 locationListener = new LocationListener2() {

		@Override
		public void onLocationUpdate(LocationFix2 locationFix) {
			if(locationFix == null){
				return;
			}
			// Fixes with method 2 go to providerListener.onResult, which stores them and delivers
			// only under its own conditions.
			if(locationFix.getMethod() == 2){
				providerListener.onResult(locationFix);
				return ;
			}
			timedOut = false;
			lastFixTime = System.currentTimeMillis();
			lastLocation = locationFix;
			deliverLocation(lastLocation);
			stop();
		}

		@Override
		public void onLocationError(int errorCode) {
			timedOut = true;
			reportError(errorCode);
		}

		// A status change is treated as a timeout and passed to onTimeout with the new state.
		@Override
		public void onStatusChanged(int state) {
			timedOut = true;
			onTimeout(state);
		}

		@Override
		public void providerStateChanged(int arg0) {
		}

	};

	private ProviderResultListener providerListener = new ProviderResultListener() {

		@Override
		public void onCode(int locSourceErrorCode) {
			// Marks the feature as enabled before reporting the source error mapped through
			// NBLocationException.
			featureEnabled = true;
			reportError(NBLocationException.mapErrorCode(locSourceErrorCode));
		}

		@Override
		public void onResult(LocationFix2 locationFix) {
			if(locationFix == null){
				return;
			}
			lastFixTime = System.currentTimeMillis();
			lastLocation = locationFix;

            LocationProviderManager manager = LocationProviderManager.getInstance((LocationConfig2) null);
			// Delivers at once when the manager reports unavailable or timedOut2 is set; otherwise
			// the fix waits in lastLocation for TimeoutTask.
			if ((manager != null && !manager.isAvailable()) || timedOut2) {
				deliverLocation(lastLocation);
				stop();
			}

		}

		@Override
		public void onError(int errorCode) {
		}

	};

	public TimedLocationProvider3(LocationListener2 listener){
		super(listener);
		// The overall timeout is the larger of the network timeout and the GPS fix timeout.
		timeoutMillis = getNetworkTimeout() > getNormalGpsFixTimeout() ? getNetworkTimeout()
				: getNormalGpsFixTimeout();
	}
	private void cancelTimeoutTimer(){
		if(this.timeoutTimer != null){
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
	}

	/**
	 * Returns true only when a location source exists and a manager instance is present; any
	 * exception results in false.
	 */
	private boolean tryStartProvider(){
		try{
			LocationProviderManager manager = LocationProviderManager.getInstance((LocationConfig2) null);
			locationSource = super.getLocationSource();
			if(locationSource != null){
				if(manager==null)return false;
				locationSource.setListener(providerListener, getApiKey());
				return true;
			}
		}catch (Exception e) {
		}
		return false;

	}

	private void cancelTimer(){
		if(timer2 != null){
			timer2.cancel();
			timer2 = null;
		}
	}

	/**
	 * Cancels any pending timer first, so timeoutTimer holds at most one TimeoutTask.
	 */
	private void scheduleTimeout2(){
		cancelTimeoutTimer();
		timeoutTimer = new Timer();
		timeoutTimer.schedule(new TimeoutTask(), getNormalGpsFixTimeout());
	}

	@Override
	public boolean stop(){
		cancelTimeoutTimer();
		cancelTimer();
        LocationProviderManager manager = LocationProviderManager.getInstance((LocationConfig2) null);
		if(manager != null) manager.removeListener(locationListener);
		// Timers are cancelled before the listener is removed and the base class stops.
		return super.stop();
	}

	@Override
	public boolean start() {
		// A cached fix no older than the maximum GPS age ends the request immediately.
		if (tryCachedLocation((long) getMaxNormalGpsAge())) {
			return true;
		}
		boolean run = tryStartProvider();
		if(run == false) {
			return run;
		}
		scheduleTimeout();
		// timedOut2 starts true so source results deliver immediately, unless the GPS listener is
		// actually registered below.
		this.timedOut2 = true;
        LocationProviderManager manager = LocationProviderManager.getInstance((LocationConfig2) null);
		if(manager !=null && manager.isAvailable()){
			if(manager.isActive()){
				this.timedOut2 = false;
				run = manager.addSecondaryListener(locationListener, this.getNormalGpsFixTimeout());
				scheduleTimeout2();
			}else{
				// When the manager is available but inactive, the base class is notified and the
				// GPS path counts as failed.
				super.notifyStateChanged();
				run = false;
				timedOut = true;
			}

		}else{
			run = false;
			timedOut = true;
		}
		NavigationState interrupter = super.getNetworkProvider();
		boolean gone;
		if(interrupter != null){
			if(interrupter.getStatus() == 2){
				interrupter.isActive();
			}
			// The source is asked for a location only when a network provider exists.
			gone = locationSource.requestLocation();
		}else{
			gone = false;
		}

		// Fails, with error 9030 mapped through NBLocationException, only when neither the GPS
		// path nor the source request started.
		if(!run && !gone){
			if (this.listener != null) {
				this.listener.onLocationError(NBLocationException.mapErrorCode(9030));
			}
			return false;
		}

		return true;


	}


	/**
	 * Runs on the Timer's background thread after the GPS fix timeout.
	 */
	public class TimeoutTask extends TimerTask{

		@Override
		public void run() {
			cancelTimeoutTimer();
			// Setting timedOut2 makes any later source result deliver at once.
			timedOut2 = true;
			if(lastLocation != null){
				notifyLocation(lastLocation);
			}
			else{
				// With no stored fix, error 9032 is reported, mapped through NBLocationException.
				reportError(NBLocationException.mapErrorCode(9032));
			}
		}

	}

}
