/*
 * Base class for listeners that take events through onEvent; the inherited onResult path always
 * throws IllegalStateException.
 */
package evridor.sdk;

public abstract class AbstractEventListener
        implements ResultCallback7
{
    @Override
    public void onResult(ContentMetadataStore contentMetadataStore, SyncRequest3 syncRequest)
    {
        throw new IllegalStateException();
    }

    public abstract void onEvent(LocationHolder eventParams, SyncRequest3 syncRequest);
}
