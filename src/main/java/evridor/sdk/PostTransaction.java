/*
 * Collects request messages in an in-memory buffer, then on its own thread posts them over one
 * connection and reads back one reply per expected message. The constructor writes an identity
 * header, send appends messages and raises the expected reply count, and run posts the buffer and
 * passes each parsed reply to the request queue. Failures become NBExceptions delivered to the
 * queue's error callback while holding the queue's monitor.
 */
package evridor.sdk;

import com.jalnetec.io.IoStreamException;
import com.jalnetec.io.StreamException;
import com.jalnetec.io.StreamSource;
import com.jalnetec.nb.ErrorReportingThread;
import com.jalnetec.nb.NBException;
import com.jalnetec.pal.connection.ConnectionFactory;
import com.jalnetec.pal.connection.Session;
import com.jalnetec.pal.connection.StreamConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class PostTransaction extends ErrorReportingThread implements Transport {

	private PacketWriter writer;

	private ByteArrayOutputStream buffer;

	/**
	 * Replies to read after posting: the constructor value, plus one per send, plus one for a
	 * pending header.
	 */
	private int replyCount;

	/**
	 * Set by writeHeader when the core is not restricted; doPost then adds the header's reply
	 * exactly once.
	 */
	private boolean countPending = false;

	private RequestQueue connection;

	private boolean ready;

	private long startTime ;

	PostTransaction(RequestQueue connection, int replyCount) {
		this.connection = connection;
		this.replyCount = replyCount;
		initBuffers();

		try {
			writeHeader();
		}
		catch (StreamException ex) {
			reportError(new NBException(98, ex));
		}

		this.ready = false;
		startTime = System.currentTimeMillis() ;
	}

	private void reportError(NBException e) {
		if (FeatureFlags.flagFour) {
			String message = e != null ? StringUtil2.nullToLiteral(e.toString()) + " " + StringUtil2.nullToLiteral(e.getMessage()) : "No Message";

			AnalyticsLogger.logError(message, "post",
				"HTTPNetwork.java", 615);
		}
		
		synchronized (connection) {
			connection.notifyError(e);
		}
	}

	private void initBuffers() {
		buffer = new ByteArrayOutputStream();
		writer = new PacketWriter(buffer);
	}

	private void writeHeader() throws IoStreamException {
		writer.writeMessage("iden!", connection.getIdentity());

		if (!NavCore.getInstance().isRestricted()) {
			countPending = true;
		}
	}

	/**
	 * Marks the transaction ready before posting so later send calls fail, then turns any
	 * NBException from doPost into an error report.
	 */
	private void postReady() {
		if (ready) {
			throw new IllegalStateException("can't post ready txn");
		}

		ready = true;
		NBException error = null;

		try {
			doPost();
		}
		catch (NBException e) {
			error = e;
		}

		if (error != null) {
			reportError(error);
		}
	}

	private void doPost() throws NBException {
		byte[] data = buffer.toByteArray();
		buffer.reset();

		StreamConnection c = null;
		OutputStream os = null;
		InputStream is = null;

		try {
			// opening the connection
			try {
				ConnectionFactory factory = connection.getConnectionFactory();

				if (countPending) {
					++replyCount;
					countPending = false;
				}

				// The expected reply count is sent as a request property before the connection
				// opens; for example, an initial count of 0, two sends and a pending header give
				// replies_count 3.
				connection.getRequestProperties().setProperty(
						"replies_count", String.valueOf(replyCount));

				c = factory.openConnection(connection.getServerAddress());
			}
			catch (IOException e) {
				if (FeatureFlags.flagOne) {
					e.printStackTrace();
				}

				if (FeatureFlags.flagFour) {
					String message = e != null ? startTime + " " + StringUtil2.nullToLiteral(e.toString()) + " " + StringUtil2.nullToLiteral(e.getMessage()) : startTime + " No Message";

					AnalyticsLogger.logError(message, "post",
							"HTTPNetwork.java", 615);
				}

				// The error carries the server host, port and session connection info, so the
				// report shows where the send failed.
				NBException error = new NBException(2003, e);
				Session session = NavCore.getInstance().getAppConfig().getSession();
				error.setCustomData(new TransferEvent(connection.getServerAddress().getHost(), 
						String.valueOf(connection.getServerAddress().getPort()), session.getConnectionInfo(), "send"));
				throw error;
			}

			// sending the request
			try {
				os = c.openOutputStream();
				os.write(data);
			}
			catch (IOException e) {
				NBException error = new NBException(2005, e);
				String info = c == null ? null : c.getNetworkInfo();
				error.setCustomData(new TransferEvent(connection.getServerAddress().getHost(), 
						String.valueOf(connection.getServerAddress().getPort()), info, "send"));
				throw error;
			}

			// reading the replies
			try {
				is = c.openInputStream();

				StreamSource stm = new StreamSource(is);
				PacketReader packetReader = new PacketReader(connection, stm);

				// Reads exactly replyCount packets in order and hands each to the queue; a stream
				// error ends the loop with an NBException.
				for (int i = 0; i < replyCount; ++i) {
					OperationResult result;
					try {
						result = packetReader.readPacket();
					}
					catch (StreamException e) {
						connection.logger
						.error("Transaction.do_post(): StreamException caught.");
						throw new NBException(2, e);
					}
					connection.handleReply(result);
				}
			}
			catch (IOException e) {
				NBException error = new NBException(2006, e);
				String info = c != null ? c.getNetworkInfo() : null;
				error.setCustomData(new TransferEvent(connection.getServerAddress().getHost(), 
						String.valueOf(connection.getServerAddress().getPort()), info, "receive"));
				throw error;
			}
		}
		finally {
			// Closes input, output, then the connection, ignoring close failures so they never
			// replace the exception already in flight.
			if (is != null) {
				try {
					is.close();
				}
				catch (Throwable e) {
				}
			}

			if (os != null) {
				try {
					os.close();
				}
				catch (Throwable e) {
				}
			}

			if (c != null) {
				try {
					c.close();
				}
				catch (Throwable e) {
				}
			}
		}
	}

	/**
	 * Allowed only before run; each message written here adds one expected reply, and the writer's
	 * reported size is returned.
	 */
	@Override
	public int send(String infoSig, byte[] stateVector) throws IoStreamException {
		if (ready) {
			throw new IllegalStateException("can't output on ready txn");
		}

		int size = writer.writeMessage(infoSig, stateVector);
		++replyCount;
		return size;
	}

	@Override
	public void start2() {
	}

	@Override
	public void close() {
	}

	/**
	 * Any throwable from posting is reported to the core; afterwards the writer is closed and both
	 * buffers are dropped.
	 */
	@Override
	public void run() {
		try {
			try {
				postReady();
			}
			catch (Throwable e) {
				NavCore.getInstance().reportThrowable(e);
			}
		}
		finally {
			if (writer != null) {
				try {
					writer.close();
				}
				catch (Throwable e) {
				}
			}
			writer = null;
			buffer = null;
		}
	}
}
