package evridor.sdk;

import com.jalnetec.nb.NBException;

/**
 * Every outcome names the DataItemIdentifier concerned; onResultWithDelay adds a latency.
 */
public interface ResultCallback6 {
	public void onResult(boolean result, DataItemIdentifier keyname);

	public void onResultWithDelay(boolean result, DataItemIdentifier keyname, long latency);

	public void onError(boolean result, DataItemIdentifier keyname, NBException exception);
}
