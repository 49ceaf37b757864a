package evridor.sdk;

import com.jalnetec.nb.NBException;

/**
 * Every outcome names the RecordKey concerned; onResultWithDelay adds a latency.
 */
public interface ResultCallback6 {
	public void onResult(boolean result, RecordKey keyname);

	public void onResultWithDelay(boolean result, RecordKey keyname, long latency);

	public void onError(boolean result, RecordKey keyname, NBException exception);
}
