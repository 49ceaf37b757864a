/*
 * Holds a `SyncState`'s bytes; `load` marks them invalid when the state reports no more data.
 */
package evridor.sdk;

public class ResponseBody implements BinaryPayload {

    boolean invalid;

    byte[] body;

    public void load(SyncState state) {
        invalid = !state.hasMore();
        body = state.getStateBytes();
    }

    @Override
    public boolean isValid() {
        return !invalid;
    }

    @Override
    public byte[] getBytes() {
        return body;
    }
}
