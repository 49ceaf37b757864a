/*
 * Abstract request handle run with a certificate set; the factory always builds an
 * ErsRequestHandler.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;

public abstract class AsyncRequest2 implements RequestHandle {
    public abstract void execute(CertificateSet certificateSet);

    protected AsyncRequest2() {}

    public static AsyncRequest2 create(ERSInformationListener listener, NavEngine api) {
        return new ErsRequestHandler(listener, api);
    }
}
