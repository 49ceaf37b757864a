package evridor.sdk;

import android.content.Context;

import com.jalnetec.pal.connection.ConnectionParams;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Implements an SSL socket. The trust manager used depends on the TLS mode
 * given in the connection parameters.
 */
public class SecureSocketConnection extends SocketConnection {

    public SecureSocketConnection(ConnectionParams params, Context context)
            throws IOException {
        super(params, context);
    }

    /**
     * Creates a TrustManager. The type of TrustManager depends on the TLS
     * mode; a null result selects the platform's default trust managers.
     * 
     * @param params
     *            The connection parameters, specifying the TLS mode.
     */
    private TrustManager[] createTrustManagers(ConnectionParams params) {
        TrustManager tm;
        String s = params.getParam("TLSMODE");
        // Only the exact, case-sensitive value "INSECURE" returns null. Any other value, including
        // a missing parameter, gets the pinned trust manager.
        if ("INSECURE".equals(s)) {
            return null;
        } else {
            tm = new PinnedTrustManager(params);
        }
        return new TrustManager[] { tm };
    }

    @Override
    protected void connect(ConnectionParams params) throws IOException {
        SSLContext context;
        try {
            context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // uses the default source. Null trust managers fall back to the platform defaults.
            context.init(null, createTrustManagers(params), null);
        } catch (NoSuchAlgorithmException nsae) {
            throw new SecurityException("TLS not supported");
        } catch (KeyManagementException e) {
            throw new SecurityException("KME: " + e);
        }

        socket = context.getSocketFactory().createSocket(
                params.getAddress(), params.getPort());
    }
}
