/*
 * Callback interface that receives parsed manifest information together with the request that
 * produced it.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestListener;

public interface ManifestListener extends RequestListener {
    void onManifestReady(ManifestInformation pi, ManifestRequest request);
}
