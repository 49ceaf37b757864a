/*
 * Extends RequestListener with callbacks for a single message and for status updates tied to a
 * search session.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestListener;

public interface MessageListener2 extends RequestListener {
	void onMessage(ValueSource value, SearchFactory factory);
	void onStatusUpdate(FeatureSet messages, SearchSession session);
}
