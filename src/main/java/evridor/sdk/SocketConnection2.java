/*
 * Opens a plain TCP socket to the address and port in the connection parameters and applies an
 * optional idle_timeout from them as the socket's read timeout.
 */
package evridor.sdk;

import android.content.Context;
import com.jalnetec.pal.connection.ConnectionParams;

import java.io.IOException;
import java.net.Socket;

public class SocketConnection2
        extends SocketConnection
{
        public SocketConnection2(ConnectionParams params)
                throws IOException
        {
                // Delegates to the two-argument constructor with a null Context.
                this(params, null);
        }
        
        public SocketConnection2(ConnectionParams params, Context context)
                throws IOException
        {
                super(params, context);
        }
        
        @Override
        protected void connect(ConnectionParams params) throws IOException {
        this.socket = new Socket(params.getAddress(), params.getPort());
        // An absent or empty idle_timeout leaves the socket's timeout unchanged. Otherwise the
        // value is parsed as milliseconds, so "30000" limits a blocking read to 30 seconds.
        // Non-numeric text throws NumberFormatException, which is not an IOException.
        String idleTimeout = params.getParam("idle_timeout");
        if ((idleTimeout != null) && (idleTimeout.length() != 0))
        {
          int timeout = Integer.parseInt(idleTimeout);
          if (this.socket.getSoTimeout() != timeout) {
            this.socket.setSoTimeout(timeout);
          }
        }
      }
}
