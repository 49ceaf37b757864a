package evridor.sdk;

import com.jalnetec.app.nexgen.map.provider.Refreshable;

/**
 * A listener that does nothing.
 */
public class EmptyListener implements Refreshable {
    public EmptyListener() {
    }

    @Override
    public void refresh() {
    }

}
