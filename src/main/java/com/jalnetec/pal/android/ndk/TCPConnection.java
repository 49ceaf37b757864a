/*
 * Runs a non-blocking TCP client on its own thread and reports progress to native code as numeric
 * statuses tagged with the stored user data. create must come first: it opens the channel and
 * selector and registers interest in connecting. connect then saves the address and starts the
 * thread, which begins the connection and loops on select until the inherited connectClosed flag
 * is set. Ready keys finish the connect, gather all readable data into one receive notification,
 * or drain the package queue to the socket.
 */
package com.jalnetec.pal.android.ndk;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

import evridor.sdk.Log2;

public class TCPConnection extends BaseTCPConnection {
	public TCPConnection() {
		packageQueue = new PackageQueue();
	}

	/**
	 * All queued messages are taken as one array and writing repeats, since a non-blocking write
	 * may send only part of the buffer.
	 */
	private void sendPendingPackages() throws IOException {
		if (packageQueue.isEmpty()) {
			return;
		}
		byte[] buffer = packageQueue.takeMsgs();
		ByteBuffer byteBuffer = ByteBuffer.allocate(buffer.length);
		byteBuffer.put(buffer);
		((Buffer) byteBuffer).flip();
		while (byteBuffer.hasRemaining()) {
			channel.write(byteBuffer);
		}
	}

	private void readIncomingData() throws IOException {
		ByteBuffer byteBuffer = ByteBuffer.allocate(2048);
		byte[] buffer = null;
		int readCount;
		// Reads 2048-byte chunks until no data is ready and merges them, e.g. 3000 waiting bytes
		// arrive as 2048 and 952 and are delivered as one 3000-byte array.
		while ((readCount = channel.read(byteBuffer)) > 0) {
			((Buffer) byteBuffer).flip();
			if (buffer == null) {
				buffer = new byte[byteBuffer.limit()];
				byteBuffer.get(buffer, byteBuffer.position(), byteBuffer.limit());
			} else {
				byte[] tmpByte = new byte[byteBuffer.limit()];
				byteBuffer.get(tmpByte, byteBuffer.position(), byteBuffer.limit());
				buffer = byteMerger(buffer, tmpByte);
			}
			((Buffer) byteBuffer).clear();
		}
		if (buffer != null && buffer.length > 0) {
			notifyNetWorkRecvData(buffer, buffer.length, pTcpUserData);
		}
		// A negative count means end of stream; bytes read before it are delivered first, then the
		// exception makes the caller report status 7 and close the channel.
		if (readCount < 0) {
			throw new IOException("Connection closed by peer");
		}
	}

	class NetworkThread extends Thread {

		public NetworkThread(String threadName) {
			super(threadName);
		}

		private void handleSelectionKey(SelectionKey selectionKey) throws IOException {
			if (connectClosed) {
				return;
			}
			if (!selectionKey.isValid()) {
				return;
			}
			try {
				// The three readiness checks are independent, so one key may connect, read and
				// write in one pass.
				if (selectionKey.isConnectable()) {
					channel = (SocketChannel) selectionKey.channel();
					if (channel.isConnectionPending()) {
						channel.finishConnect();
					}
					notifyNetworkStatus(5, pTcpUserData);
					fireEvent();
				}

				if (selectionKey.isReadable()) {
					channel = (SocketChannel) selectionKey.channel();
					readIncomingData();
					fireEvent();
				}

				if (selectionKey.isWritable()) {
					channel = (SocketChannel) selectionKey.channel();
					sendPendingPackages();
					fireEvent();
				}
			} catch (Exception cke) {
				Log2.log("Key cancelled... Closing channel.");
				if (connectClosed) {
					return;
				} else {
					notifyNetworkStatus(7, pTcpUserData);
				}
				cke.printStackTrace();
				selectionKey.channel().close();
			}
		}

		@Override
		public void run() {
			try {
				// The channel is non-blocking, so connect usually returns before the handshake
				// ends and the connectable key finishes it.
				if (!connected) {
					notifyNetworkStatus(4, pTcpUserData);
					channel.connect(new InetSocketAddress(host, port));
				}
			} catch (Exception ce) {
				Log2.log("[NetworkThread][Exception]connectClosed:" + connectClosed);
				if (connectClosed) {
					return;
				} else {
					notifyNetworkStatus(6, pTcpUserData);
				}
				ce.printStackTrace();
				return;
			}
			while (!connectClosed) {
				try {
					selector.select();
					Iterator<SelectionKey> iterator = selector.selectedKeys().iterator();
					while (iterator.hasNext()) {
						SelectionKey oKey = (SelectionKey) iterator.next();
						// The selector never clears its selected set itself, so without this
						// removal the key would be handled again.
						iterator.remove();
						handleSelectionKey(oKey);
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception ce) {
					Log2.log("[NetworkThread][Exception]select connectClosed:" + connectClosed);
					if (connectClosed) {
						return;
					} else {
						notifyNetworkStatus(7, pTcpUserData);
					}
					ce.printStackTrace();
				}
			}
		}

	}

	@Override
	public void connect(String host, int port, boolean useProxy) {

	}

	private String logTag = "TCPConnection";
	private NetworkThread networkThread;

	@Override
	public void create(long userData) {
		Log2.log("[create]");
		try {
			pTcpUserData = userData;
			channel = SocketChannel.open();
			channel.configureBlocking(false);
			selector = Selector.open();
			channel.register(selector, SelectionKey.OP_CONNECT);
			notifyNetworkStatus(1, userData);
		} catch (Exception e) {
			e.printStackTrace();
			notifyNetworkStatus(6, userData);
		}
	}

	@Override
	public void connect(String host, int port) {
		this.host = host;
		this.port = port;
		networkThread = new NetworkThread("NetworkThread");
		networkThread.start();
	}

	@Override
	public void sent(byte[] data, int length, String url, String storageHintLocal, String storageHintRemote, String clientName,
			long cacheTimeout) {
	}
}
