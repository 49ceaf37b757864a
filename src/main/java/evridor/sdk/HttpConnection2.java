/*
 * Opens an HttpURLConnection from ConnectionParams and adapts it to the platform HttpConnection
 * interface. The constructor resolves the address as http first and https second, applies the
 * port, opens the connection and copies the request method, headers and timeouts from named
 * params. It also records the network type from ConnectivityMonitor. The stream getters open their
 * stream lazily and cache it, and close releases whichever streams exist before disconnecting.
 */
package evridor.sdk;

import android.content.Context;

import com.jalnetec.pal.connection.ConnectionException;
import com.jalnetec.pal.connection.ConnectionParams;
import com.jalnetec.pal.connection.NetworkException;
import com.jalnetec.pal.connection.UrlUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Wraps one HttpURLConnection. Each stream is opened at most once and then reused until close.
 */
public class HttpConnection2 implements com.jalnetec.pal.connection.HttpConnection
{
	private Context context;
	private String clientId;
	private HttpURLConnection connection;
	private InputStream inputStream;
	private OutputStream outputStream;

	/**
	 * Every debug message goes to Log2 with the same fixed mask and level arguments.
	 */
	private static void logDebug(String message)
	{
		Log2.log(message, 1125899906842624L, (byte)8);
	}

	public HttpConnection2(ConnectionParams connectionParams, Context context)
			throws IOException
	{
		this.context = context;
		String protocol = "http://";
		String url = connectionParams.getAddress();
		url = UrlUtils.resolveUrl(protocol, url);
		if (url == null)
		{
			protocol = "https://";
			url = connectionParams.getAddress();
			url = UrlUtils.resolveUrl(protocol, url);
			if (url == null)
				throw new IllegalArgumentException("Open Http Connection with "
						+ connectionParams.getAddress());
		}
		// The port is applied with whichever protocol resolved successfully.
		url = UrlUtils.applyPort(protocol, url, connectionParams.getPort());
		java.net.URL u = new java.net.URL(url);
		connection = ((HttpURLConnection)u.openConnection());
		// Configuration has to happen before any stream is opened, because HttpURLConnection
		// rejects request method changes once it is connected.
		configureConnection(connection, connectionParams);
		ConnectivityMonitor monitor = ConnectivityMonitor.getInstance(context);
		// The field named clientId stores the network type that getNetworkType returns, not the
		// client GUID sent as a header.
		clientId = monitor.getNetworkType();
	}

	@Override
	public InputStream openInputStream() throws IOException
	{
		// getResponseCode sends the request and waits for the status line. Only 200, or 206 for a
		// Range request, opens the body; any other code throws ConnectionException carrying the
		// server message and the code.
		if (inputStream == null)
		{
			int code = 0;
			try
			{
				code = connection.getResponseCode();
			}
			catch (UnknownHostException e)
			{
				// A host that cannot be resolved is rethrown as NetworkException, keeping only the
				// message.
				throw new NetworkException(e.getMessage());
			}
			logDebug("Response Code: " + code);
			if ((code == 200) || (code == 206))
			{
				logDebug("Opening input stream");
				inputStream = connection.getInputStream();
				logDebug("Input stream opened");
			}
			else
			{
				throw new ConnectionException(connection.getResponseMessage(),
						null, code);
			}
		}
		return inputStream;
	}

	@Override
	public OutputStream openOutputStream() throws IOException
	{
		if (outputStream == null)
		{
			logDebug("Opening output stream");
			// getOutputStream needs doOutput, which configureConnection sets only for POST; for a
			// GET, HttpURLConnection throws ProtocolException here.
			outputStream = connection.getOutputStream();
			logDebug("Output stream opened");
		}
		return outputStream;
	}

	protected void configureConnection(HttpURLConnection connection,
			ConnectionParams connectionParams) throws ProtocolException
	{
		logDebug("Initializing connection: " + connection.getURL());
		// A missing or empty "request.type" defaults to GET. The comparison ignores case, so
		// "post" works, and any value other than POST or GET throws IllegalArgumentException.
		String requestType = connectionParams
				.getParam("request.type");
		if ((requestType == null) || (requestType.length() == 0))
		{
			requestType = "GET";
		}
		logDebug("requestMethod: " + requestType);
		if ("POST".equalsIgnoreCase(requestType))
		{
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
		}
		else if ("GET".equalsIgnoreCase(requestType))
		{
			connection.setRequestMethod("GET");
		}
		else
		{
			throw new IllegalArgumentException("Request type is unsupported: "
					+ requestType);
		}
		connection.setDoInput(true);
		String replies = connectionParams
				.getParam("replies_count");
		if ((replies != null) && (replies.length() != 0))
		{
			logDebug("Replies: " + replies);
			connection.setRequestProperty("Replies", replies);
		}
		logDebug("Accept: */*");
		connection.setRequestProperty("Accept", "*/*");

		String ifNoneMatch = connectionParams
				.getParam("if-none-match");
		// Unlike the other optional headers, If-None-Match is sent whenever the param is non-null,
		// even when it is empty.
		if (ifNoneMatch != null)
		{
			logDebug("If-None-Match: " + ifNoneMatch);
			connection.setRequestProperty("If-None-Match", ifNoneMatch);
		}

		String id = connectionParams.getClientGuid();
		if (id != null)
		{
			logDebug("X-NAVBUILDER-CLIENTID: " + id);
			connection.setRequestProperty("X-NAVBUILDER-CLIENTID", id);
		}

		String content_type = connectionParams.getParam("content_type");
		if ((content_type != null) && (content_type.length() != 0))
		{
			logDebug("Content-Type: " + content_type);
			connection.setRequestProperty("Content-Type", content_type);
		}

		String x_up_calling_line_id = connectionParams
				.getParam("x-up-calling-line-id");
		if ((x_up_calling_line_id != null)
				&& (x_up_calling_line_id.length() != 0))
		{
			logDebug("x-up-calling-line-id: " + x_up_calling_line_id);
			connection.setRequestProperty("x-up-calling-line-id",
					x_up_calling_line_id);
		}

		String idle_timeout = connectionParams
				.getParam("idle_timeout");
		if ((idle_timeout != null) && (idle_timeout.length() != 0))
		{
			// The value is in milliseconds and is used for both the connect and read timeouts;
			// "30000" gives 30 seconds each. A non-numeric value throws NumberFormatException, and
			// zero or a negative value leaves the defaults.
			int timeout = Integer.parseInt(idle_timeout);
			if (timeout > 0)
			{
				logDebug("ConnectTimeout: " + timeout);
				logDebug("ReadTimeout: " + timeout);
				connection.setConnectTimeout(timeout);
				connection.setReadTimeout(timeout);
			}
		}

		String rangeStart = connectionParams
				.getParam("http_range_first_byte_position");
		if (rangeStart != null)
		{
			// Produces an open-ended range: a start of "1024" gives "bytes= 1024 - ", asking for
			// everything from that byte on, and the resulting 206 reply is accepted by
			// openInputStream.
			connection
					.setRequestProperty("Range", "bytes= " + rangeStart + " - ");
		}
		logDebug("Connection initialized!");
	}

	@Override
	public String getHeader(String key)
	{
		return connection.getHeaderField(key);
	}

	@Override
	public void close() throws IOException
	{
		// The nested finally blocks close the output stream even if closing the input stream
		// throws, and disconnect runs even if either close throws; the exception still propagates
		// afterwards.
		try
		{
			if (inputStream != null)
			{
				inputStream.close();
			}
		}
		finally
		{
			try
			{
				if (outputStream != null)
				{
					outputStream.close();
				}
			}
			finally
			{
				connection.disconnect();
			}
		}
	}

	@Override
	public String getNetworkType()
	{
		return clientId;
	}
}
