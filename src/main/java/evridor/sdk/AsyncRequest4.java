/*
 * Abstract request handle; create wraps an AuthListener2 and NavEngine in an AuthRequest2, and
 * subclasses implement handle(LicenseRequest3).
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;

public abstract class AsyncRequest4 implements RequestHandle {
    protected AsyncRequest4() {}

    public static AsyncRequest4 create(AuthListener2 request, NavEngine engine) {
        return new AuthRequest2(request, engine);
    }

    public abstract void handle(LicenseRequest3 request);
}
