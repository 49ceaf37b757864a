package evridor.sdk;

import com.jalnetec.app.nexgen.map.provider.Refreshable;

/**
 * Refreshable that does nothing
 */
public class NoOpListener2 implements Refreshable {
	/**
	 * Does nothing
	 */
	@Override
	public void refresh() {
	}
}
