/*
 * Request listener that also receives a ResultGroup together with the Request that produced it.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestListener;

public interface LicensesListener extends RequestListener {
    void onLicenses(ResultGroup group, Request request);
}
