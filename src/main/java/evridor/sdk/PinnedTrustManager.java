package evridor.sdk;

import com.jalnetec.pal.android.ndk.CertificateCnExtractor;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.jalnetec.pal.connection.ConnectionParams;

/**
 * A trust manager that extends the standard Java trust manager by adding
 * server CN checking.
 */
class PinnedTrustManager implements X509TrustManager {

    private ConnectionParams             serverHandler            = null;

    private X509TrustManager             defaultTrustManager      = null;

    /**
     * Create the trust manager. Load the default trust manager for CA checking
     * and initialize the server handler
     * @param sh the server handler.
     */

    PinnedTrustManager(ConnectionParams sh) {
        this.serverHandler = sh;
        // Loaded once here, so a failure to get the default manager throws SecurityException from
        // the constructor.
        this.defaultTrustManager = loadDefaultTrustManager();
    }

    /**
     * Loads the system default trust manager through the factory.
     * 
     * @return the X509 trust manager for the system.
     */

    private X509TrustManager loadDefaultTrustManager() {
        TrustManagerFactory tmf;
        try {
            tmf = TrustManagerFactory.getInstance(TrustManagerFactory
                    .getDefaultAlgorithm());
            // Using null here initialises the TMF with the default trust store.
            tmf.init((KeyStore) null);
        } catch (KeyStoreException e) {
            throw new SecurityException("KSE: " + e); //$NON-NLS-1$
        } catch (NoSuchAlgorithmException e) {
            throw new SecurityException("NSAE: " + e); //$NON-NLS-1$
        }
        TrustManager tms[] = tmf.getTrustManagers();
        // Exactly one X509 trust manager is required; several managers, or a single non-X509 one,
        // are rejected.
        if ((tms.length != 1) || !(tms[0] instanceof X509TrustManager)) {
            throw new SecurityException("more than one trust manager"); //$NON-NLS-1$
        }
        return (X509TrustManager) tms[0];
    }

    /**
     * Checks the server's CN. If the CN matches the expected server CN the
     * check complete without an exception being thrown.
     * 
     * @param cert the server's certificate.
     * @throws CertificateException
     */

    private void checkServerName(X509Certificate cert)
            throws CertificateException {
        String returnName[] = CertificateCnExtractor.getCNs(cert);
        String serverCN = serverHandler.getParam("TLS_SERVER_CN"); //$NON-NLS-1$
        // Fails when the TLS_SERVER_CN parameter is missing or empty, or when the certificate has
        // no common name. Only the first common name is checked, as a suffix on a label boundary:
        // an expected "example.com" accepts "api.example.com".
        if (serverCN == null || "".equals(serverCN) || returnName == null //$NON-NLS-1$
                || returnName.length < 1 || !(returnName[0].equals(serverCN)
                        || returnName[0].endsWith("." + serverCN) //$NON-NLS-1$
                        || (serverCN.startsWith(".") && returnName[0].endsWith(serverCN)))) { //$NON-NLS-1$
            throw new CertificateException("NBI - server CN check failed"); //$NON-NLS-1$
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        defaultTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        // The CA chain check runs first, so the name check only sees chains the default manager
        // accepted; chain[0] is the server's own certificate.
        defaultTrustManager.checkServerTrusted(chain, authType);
        checkServerName(chain[0]);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return defaultTrustManager.getAcceptedIssuers();
    }
}
