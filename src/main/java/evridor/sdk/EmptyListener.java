package evridor.sdk;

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
