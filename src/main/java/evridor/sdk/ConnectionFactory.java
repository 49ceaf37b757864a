/*
 * Builds stream connections for the Android connection layer. When the params have no TLSMODE
 * value, or an empty one, it returns a plain SocketConnection2; any other value gives a
 * SecureSocketConnection, each built with the stored context. HTTP connections are not built here,
 * and shutdown has nothing to release.
 */
package evridor.sdk;

import android.content.Context;

import com.jalnetec.pal.connection.ConnectionParams;
import com.jalnetec.pal.connection.HttpConnection;
import com.jalnetec.pal.connection.StreamConnection;

import java.io.IOException;

public class ConnectionFactory implements com.jalnetec.pal.connection.ConnectionFactory {
  private Context context;
  
  public ConnectionFactory(Context context){
    this.context = context;
  }

  @Override
  public StreamConnection createStream(ConnectionParams params) throws IOException {
    String tlsMode = params.getParam("TLSMODE");

    if (tlsMode == null || "".equals(tlsMode))
      return new SocketConnection2(params,context);
    else
      return new SecureSocketConnection(params,context);
  }

  @Override
  public HttpConnection createHttpConnection(ConnectionParams params) {
    return null;
  }

  @Override
  public void shutdown() {
    // Nothing to shutdown
  }

}
