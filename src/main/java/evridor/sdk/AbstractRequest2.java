/*
 * Abstract request handle whose static factory always returns a ProfileRequest3; callers then pass
 * PrivacySettings to process.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;

public abstract class AbstractRequest2 implements RequestHandle {

    protected AbstractRequest2() {
    }

    public static AbstractRequest2 create(ProfileListener2 listener, NavEngine nbContext) {
        return new ProfileRequest3(listener, nbContext);
    }

    abstract public void process(PrivacySettings settings);

}
