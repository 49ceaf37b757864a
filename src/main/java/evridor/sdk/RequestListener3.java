package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.nb.NBException;

/**
 * Receives the progress of a networked request: started, progress in percent, cancelled, error,
 * and the reply node.
 */
public interface RequestListener3 {

    public void notifyStarted(RequestListener2 request);

    public void notifyProgress(RequestListener2 request, int pct);

    public void notifyCancelled(RequestListener2 request);

    public void notifyError(RequestListener2 request, NBException exception);

    public void notifyResult(RequestListener2 request, Node node);
}
