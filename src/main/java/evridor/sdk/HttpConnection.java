package evridor.sdk;

import android.content.Context;

import com.jalnetec.pal.connection.ConnectionParams;
import com.jalnetec.pal.connection.StreamConnection;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Client http handler using android classes.
 */
public class HttpConnection implements StreamConnection {
	private static final int	BUFFER_SIZE			= 8192;

	private ConnectionParams	request;
	private Context	context;

	private String clientId;

	private OutputStream output;
	private int contentLength;
	private int bytesRead;
	private InputStream input;
	private HttpURLConnection httpConnection;

	/**
	 * Creates a new connection
	 *
	 * @param request The connection parameters
	 * @param context The context object that provides connectivity APIs
	 */
	public HttpConnection(ConnectionParams request, Context context) {
		this.context = context;
		this.request = request;
		// The id is fetched once, at construction, and is what getUrl returns.
		clientId = ConnectivityMonitor.getInstance(this.context).getNetworkType();
	}

	protected class CountingInputStream extends InputStream {

		private InputStream wrapped;

		public CountingInputStream(InputStream is) {
			wrapped = is;
		}

		/**
		 * The content length is -1 when the server does not report it. Since bytesRead is never
		 * negative, this check then never fails.
		 */
		private void checkBytesRead() throws IOException {
			if(bytesRead < contentLength) {
				throw new IOException();
			}
		}

		@Override
		public int available() throws IOException {
			return wrapped.available();
		}
		@Override
		public void close() throws IOException {
			wrapped.close();
		}
		@Override
		public void mark(int readlimit) {
			wrapped.mark(readlimit);
		}
		@Override
		public boolean markSupported() {
			return wrapped.markSupported();
		}
		@Override
		public int read() throws IOException {
			int b = wrapped.read();

			if(b == -1) {
				checkBytesRead();
			} else {
				bytesRead++;
			}

			return b;
		}
		@Override
		public int read(byte[] buffer) throws IOException {
			int c = wrapped.read(buffer);

			if(c == -1) {
				checkBytesRead();
			} else {
				bytesRead += c;
			}

			return c;
		}
		@Override
		public int read(byte[] buffer, int offset, int length) throws IOException {
			int c = wrapped.read(buffer, offset, length);

			if(c == -1) {
				checkBytesRead();
			} else {
				bytesRead += c;
			}

			return c;
		}
		@Override
		public synchronized void reset() throws IOException {
			wrapped.reset();
		}
		@Override
		public long skip(long byteCount) throws IOException {
			return wrapped.skip(byteCount);
		}

	}

	/**
	 * Create a stream for reading from the connection
	 *
	 * @return the stream associated with the connection
	 * @throws java.io.IOException if an I/O error occurs while creating the stream
	 */
	@Override
	public InputStream openInputStream() throws IOException {

		URL url = new URL(request.getAddress());
		URLConnection connection = url.openConnection();
		if(connection instanceof HttpURLConnection) {
			httpConnection = (HttpURLConnection)connection;
		}
		if(output != null) {
			connection.setDoOutput(true);
			OutputStream os = connection.getOutputStream();
			((ByteArrayOutputStream)output).writeTo(os);
			os.close();
		}

		// The counters are fields of the connection and are shared with CountingInputStream, so
		// they are reset for each new stream.
		contentLength = connection.getContentLength();
		bytesRead = 0;

		InputStream is = new CountingInputStream(connection.getInputStream());

		is = new BufferedInputStream(is, BUFFER_SIZE);
		input = is;

		// The status is checked only for an HTTP body of length 0. Other responses are returned
		// without a status check.
		if(contentLength == 0 && connection instanceof HttpURLConnection) {
			HttpURLConnection httpc = (HttpURLConnection)connection;
			if(httpc.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(httpc.getResponseMessage() + ' ' + httpc.getResponseCode());
			}
		}

		return is;
	}

	/**
	 * Create a stream for writing outgoing data to the connection
	 *
	 * @return the initialized output stream
	 */
	@Override
	public OutputStream openOutputStream() {
		// Output is buffered in memory, and each call replaces the previous buffer.
		output = new ByteArrayOutputStream();
		return output;
	}

	/**
	 * Close the connection and the related streams (input/output)
	 *
	 * @throws java.io.IOException if an I/O error occurs
	 */
	@Override
	public void close() throws IOException {
		// Closes only the streams that are non-null, then disconnects.
		if(input != null) {
			input.close();
		}
		if(output != null) {
			output.close();
		}
		if(httpConnection != null) {
			httpConnection.disconnect();
		}
	}

	/**
	 * @return the identifier obtained from the {@link ConnectivityMonitor}
	 */
	@Override
	public String getNetworkType() {
		return clientId;
	}
}
