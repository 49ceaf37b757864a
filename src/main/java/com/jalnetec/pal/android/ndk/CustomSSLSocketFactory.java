/*
 * Apache HttpClient socket factory that makes its TLS sockets from its own SSLContext instead of
 * the parent's. The no-argument constructor asks native code whether to use HappyTrustManager,
 * which does the platform chain check only, or CommonNameTrustManager, which also matches the
 * server certificate against the native domain name. It then creates a client-mode SSLEngine from
 * the same context. The KeyStore constructor instead trusts the platform store plus the given
 * store through AdditionalKeyStoresTrustManager, and leaves domainName and sslEngine null. Both
 * createSocket overrides use sslContext, so its trust manager decides which servers are accepted.
 */
package com.jalnetec.pal.android.ndk;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpParams;

public class CustomSSLSocketFactory extends SSLSocketFactory {

    /**
     * Field initializers run after the super call but before the constructor body, so the context
     * exists when a constructor inits it. A getInstance failure here is why both constructors
     * declare NoSuchAlgorithmException.
     */
    protected SSLContext sslContext = SSLContext.getInstance("TLS");

    private SSLEngine sslEngine;

    private String domainName;

    public CustomSSLSocketFactory() throws KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableKeyException {
        // The parent gets no key or trust stores; socket creation is overridden below to use
        // sslContext instead.
        super(null, null, null, null, null, null);

        // Any non-zero native answer selects HappyTrustManager, and zero selects the CN-checking
        // manager.
        boolean isHappy = GetSslTrust() != 0;
        // Read by CommonNameTrustManager at handshake time; a null or empty value makes that check
        // reject every server.
        domainName = GetDomainName();

        initSocket(isHappy);

        sslEngine = sslContext.createSSLEngine();
        // Client mode makes this engine start handshakes as the connecting side.
        sslEngine.setUseClientMode(true);
    }

    public CustomSSLSocketFactory(KeyStore keyStore)
            throws KeyManagementException, KeyStoreException,
            UnrecoverableKeyException, NoSuchAlgorithmException {
        super(null, null, null, null, null, null);

        // Nothing sets sslEngine or domainName on this path, so getSslEngine returns null.
        sslContext.init(null,
                new TrustManager[] { new AdditionalKeyStoresTrustManager(
                        keyStore) }, null);
    }

    /**
     * Returns the one-element array that SSLContext.init takes; the choice is fixed once the
     * context is initialised.
     */
    private TrustManager[] createTrustManagers(boolean isHappy) {
        TrustManager serverCheckMgr;
        if (isHappy) {
            serverCheckMgr = new HappyTrustManager();
        } else {
            serverCheckMgr = new CommonNameTrustManager();
        }
        TrustManager[] tm = { serverCheckMgr };
        return tm;
    }

    /**
     * Both values come from native code: the domain name feeds the CN check and the trust flag
     * picks the manager.
     */
    public native String GetDomainName();

    public native int GetSslTrust();

    @Override
    public Socket connectSocket(Socket sock, String host, int port,
            InetAddress localAddress, int localPort, HttpParams params)
            throws IOException {
        return super.connectSocket(sock, host, port, localAddress, localPort,
                params);
    }

    @Override
    public Socket createSocket() throws IOException {
        // An unconnected socket from sslContext, so trust follows whichever manager the
        // constructor installed.
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
            boolean autoClose) throws IOException {
        // Layers TLS over an existing socket; with autoClose set, closing the TLS socket also
        // closes the one underneath.
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory()
                .createSocket(socket, host, port, autoClose);
        // Apache's hostname verifier throws an IOException on a mismatch, so the socket is
        // returned only after the host name passes.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    public SSLEngine getSslEngine() {
        return sslEngine;
    }

    protected void initSocket(boolean isHappy) {
        try {
            // KeyManagementException is rethrown as an unchecked SecurityException, so
            // constructors don't need to declare it.
            sslContext.init(null, createTrustManagers(isHappy), null);
        } catch (KeyManagementException e) {
            throw new SecurityException("KME: " + e);
        }
    }

    /**
     * Trust manager that applies the platform's chain validation, then requires the server's first
     * CN to fall under the last two labels of domainName.
     */
    class CommonNameTrustManager implements X509TrustManager {
        private X509TrustManager defaultTrustManager;

        public CommonNameTrustManager() {
            defaultTrustManager = loadDefaultTrustManager();
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            defaultTrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            // Chain validation runs first, so the CN check sees only chains the platform already
            // accepts; chain[0] is the server's own certificate.
            defaultTrustManager.checkServerTrusted(chain, authType);

            verifyCommonName(chain[0]);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return defaultTrustManager.getAcceptedIssuers();
        }

        private X509TrustManager loadDefaultTrustManager() {
            TrustManagerFactory tmf;
            try {
                tmf = TrustManagerFactory.getInstance(TrustManagerFactory
                        .getDefaultAlgorithm());
                // A null KeyStore makes the factory load the platform's default trust store.
                tmf.init((KeyStore) null);
            } catch (KeyStoreException e) {
                throw new SecurityException("KSE: " + e);
            } catch (NoSuchAlgorithmException e) {
                throw new SecurityException("NSAE: " + e);
            }

            TrustManager tms[] = tmf.getTrustManagers();
            // Exactly one manager, and an X509 one, is required; zero, several or a non-X509
            // manager are all rejected.
            if (tms.length == 1 && tms[0] instanceof X509TrustManager) {
                return (X509TrustManager) tms[0];
            } else {
                throw new SecurityException("more than one trust manager");
            }
        }

        private void verifyCommonName(X509Certificate cert)
                throws CertificateException {
            String commonNames[] = CertificateCnExtractor.getCNs(cert);

            // With no configured domain every server fails the check.
            if (domainName == null || "".equals(domainName)) {
                throw new CertificateException("NBI - server CN check failed");
            } else {
                String[] domainNames = domainName.split("\\.");
                String sld = domainName;
                // Keeps only the last two labels: "maps.example.com" becomes "example.com", and
                // "example.com" stays as it is.
                if (domainNames.length > 2) {
                    sld = domainNames[domainNames.length - 2] + "."
                            + domainNames[domainNames.length - 1];
                }
                boolean matchFlag = false;

                if (sld != null && !"".equals(sld) && null != commonNames
                        && commonNames.length >= 1) {
                    // Only the first name from CertificateCnExtractor.getCNs is compared. The dot
                    // in the suffix test means "tiles.example.com" matches example.com but
                    // "badexample.com" does not, and a null or empty name list fails.
                    if (commonNames[0].equals(sld)
                            || commonNames[0].endsWith("." + sld)) {
                        matchFlag = true;
                    }
                }

                if (!matchFlag) {
                    throw new CertificateException(
                            "NBI - server CN check failed");
                }
            }
        }
    }

    /**
     * Trust manager that applies only the platform chain validation, with no check against
     * domainName.
     */
    public class HappyTrustManager implements X509TrustManager {
        private final X509TrustManager defaultTrustManager = loadDefaultTrustManager();

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            defaultTrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            defaultTrustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return defaultTrustManager.getAcceptedIssuers();
        }

        private X509TrustManager loadDefaultTrustManager() {
            try {
                TrustManagerFactory tmf = TrustManagerFactory
                        .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                // The first X509 manager the factory returns is used, and any others are ignored.
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (KeyStoreException e) {
                throw new SecurityException("KSE: " + e);
            } catch (NoSuchAlgorithmException e) {
                throw new SecurityException("NSAE: " + e);
            }
            throw new SecurityException("no X509 trust manager");
        }
    }

    /**
     * Trust manager that accepts a server if the platform store or any extra key store trusts it;
     * the platform manager is always at index 0.
     */
    public static class AdditionalKeyStoresTrustManager implements
            X509TrustManager {

        protected ArrayList<X509TrustManager> x509TrustManagers = new ArrayList<X509TrustManager>();

        protected AdditionalKeyStoresTrustManager(KeyStore... additionalkeyStores) {
            final ArrayList<TrustManagerFactory> factories = new ArrayList<TrustManagerFactory>();

            try {
                final TrustManagerFactory original = TrustManagerFactory
                        .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                original.init((KeyStore) null);
                factories.add(original);

                // Each extra store gets its own factory, added after the platform one so checks
                // run in that order.
                for (KeyStore keyStore : additionalkeyStores) {
                    final TrustManagerFactory additionalCerts = TrustManagerFactory
                            .getInstance(TrustManagerFactory
                                    .getDefaultAlgorithm());
                    additionalCerts.init(keyStore);
                    factories.add(additionalCerts);
                }
            } catch (Exception e) {
                // Any store or algorithm failure is wrapped in an unchecked RuntimeException.
                throw new RuntimeException(e);
            }

            for (TrustManagerFactory tmf : factories) {
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        x509TrustManagers.add((X509TrustManager) tm);
                    }
                }
            }

            // This guarantees index 0 exists for checkClientTrusted.
            if (x509TrustManagers.size() == 0) {
                throw new RuntimeException("Couldn't find any X509TrustManagers");
            }
        }

        /*
         * Delegate to the default trust manager.
         */
        @Override
        public void checkClientTrusted(
                X509Certificate[] chain, String authType)
                throws CertificateException {
            final X509TrustManager defaultX509TrustManager = x509TrustManagers
                    .get(0);
            defaultX509TrustManager.checkClientTrusted(chain, authType);
        }

        /*
         * Loop over the trustmanagers until we find one that accepts our
         * server.
         */
        @Override
        public void checkServerTrusted(
                X509Certificate[] chain, String authType)
                throws CertificateException {
            // The first manager that accepts the chain ends the check, and each rejection is
            // dropped.
            for (X509TrustManager tm : x509TrustManagers) {
                try {
                    tm.checkServerTrusted(chain, authType);
                    return;
                } catch (CertificateException e) {
                    // ignore
                }
            }
            // Reached only when every manager rejected the chain; the individual causes are not
            // passed on.
            throw new CertificateException();
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            ArrayList<X509Certificate> list = new ArrayList<X509Certificate>();

            for (X509TrustManager tm : x509TrustManagers) {
                // Issuers from all managers are concatenated, so a CA present in two stores
                // appears twice.
                list.addAll(Arrays.asList(tm.getAcceptedIssuers()));
            }

            return list.toArray(new X509Certificate[list.size()]);
        }
    }
}
