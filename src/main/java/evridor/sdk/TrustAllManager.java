/*
 * Verifies certificate chains by passing them to the platform's X509 trust manager, which is
 * looked up once per instance. Server checks fail when the chain or auth type is missing or when
 * no platform manager was found. Client checks with nothing to check return without calling the
 * platform manager.
 */
package evridor.sdk;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * A trust manager which checks certificates against the platform's default trust store.
 */
class TrustAllManager implements X509TrustManager {

    /**
     * Null when no X509 trust manager could be obtained; each method checks for that.
     */
    private final X509TrustManager platformTrustManager = findPlatformTrustManager();

    private static X509TrustManager findPlatformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init((KeyStore) null);
            TrustManager[] managers = factory.getTrustManagers();
            // The first X509TrustManager returned is used, and the others are ignored.
            for (int i = 0; i < managers.length; i++) {
                if (managers[i] instanceof X509TrustManager) {
                    return (X509TrustManager) managers[i];
                }
            }
        } catch (GeneralSecurityException e) {
            // no platform trust manager; certificate chains are rejected
        }
        return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain == null || chain.length == 0 || authType == null) {
            // nothing to verify
            return;
        }
        if (platformTrustManager == null) {
            throw new CertificateException("No trust manager available");
        }
        platformTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain == null || chain.length == 0 || authType == null) {
            // nothing to verify, so the server is not trusted
            throw new CertificateException("Missing certificate chain or auth type");
        }
        if (platformTrustManager == null) {
            throw new CertificateException("No trust manager available");
        }
        platformTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns null, not an empty array, when no platform manager exists.
        return platformTrustManager != null ? platformTrustManager.getAcceptedIssuers() : null;
    }

}
