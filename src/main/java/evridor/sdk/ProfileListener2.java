/*
 * A request listener that also receives a NameAddressInfo result together with an
 * AbstractRequest2.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestListener;

public interface ProfileListener2
    extends RequestListener
{
    public abstract void onProfile(NameAddressInfo nameaddressinfo, AbstractRequest2 abstractrequest2);
}
