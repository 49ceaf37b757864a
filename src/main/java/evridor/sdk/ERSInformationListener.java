/*
 * Request listener that receives ERS information as AddressFields, together with the handle of its
 * request.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.RequestListener;

/**
 * ERS request listener.
 * 
 */
public interface ERSInformationListener extends RequestListener
{
    void onERSInformation(AddressFields info, RequestHandle handle);
}
