/*
 * Contract for a cancellable load that reports either an NBException or a Vector of messages
 * through LoadCallback.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;

import java.util.Vector;

public interface Loader2 {

	void load(LoadCallback callback, boolean garbageCollect);
	void load(LoadCallback callback);
    void cancel();

    public interface LoadCallback{
		void onError(NBException exception);
		void onLoaded(Vector messages);
	}

}
