/*
 * Writes binary QA log records into a CipherOutput channel and keeps a running byte count; the
 * channel is either in memory or tied to a NativeQALog. The constructor opens the channel and
 * writes a fixed header record. Each write method goes through a DataOutputStream over the channel
 * and logs an IOException as a warning instead of throwing it. flush closes and drops the stream
 * and channel, toInputStream reopens the channel if needed and returns the finished data, and
 * reset clears the buffer and rewrites the header.
 */
package evridor.sdk;

import com.jalnetec.binary.CStringIo;
import com.jalnetec.jni.NativeQALog;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class QALogWriter extends NullDataWriter {
	private int bytesWritten = 0;
	private static final long VERSION = 1;
	private DataOutputStream output;
	private CipherOutput channel;
	Logger2 logger = Log2.createEntry(1048576L);
	private static final String LOG_TYPE = "nimqalog";
	private boolean useSystemLog;
	private NativeQALog nativeLog;
	String appId;
	String clientVersion;
	String deviceId;
	long timestamp;

	private static final int packVersion(String version) {
		int value = 0;

		int left = version.length();
		int offset = 0;
		int dot = 0;

		for (int i = 0; i < 4 && offset < left; i++) {
			dot = version.indexOf(".", offset);

			if (dot == -1) {
				dot = version.length();
			}

			int part = 0;

			try {
				part = Integer.parseInt(version.substring(offset, dot));
			} catch (NumberFormatException e) {
			}

			offset = dot + 1;

			switch (i) {
				case 0:
				case 1:
					value = (part | (value << 8));
					break;

				case 2:
					value = (part | (value << 6));
					break;

				case 3:
					value = (part | (value << 10));
					break;
			}
		}

		value |= 1 << 31;
		return value;
	}

	/**
	 * A true nativeLog flag from the constructor picks the in-memory channel; the count starts
	 * from what the channel already holds rather than from zero.
	 */
	private void initChannel() {
		channel = (useSystemLog) ? CipherOutput.createInMemory() : CipherOutput.createLogged(LOG_TYPE, nativeLog);

		output = new DataOutputStream(channel.getOutputStream());
		bytesWritten = channel.getLogSize();
	}

	public QALogWriter(String appId, String clientVersion, long timestamp, String deviceId, boolean nativeLog, int qaLogLevel) {
		useSystemLog = nativeLog;
		this.appId = appId;
		this.clientVersion = clientVersion;
		this.timestamp = timestamp;
		this.deviceId = deviceId;
		this.nativeLog = new NativeQALog();
		this.nativeLog.createNativeQALog(qaLogLevel);

		initChannel();
		// deviceId is written into both device-id slots of the header.
		writeHeader(VERSION, appId, clientVersion, timestamp, deviceId, deviceId);
	}

	@Override
	public void flush() throws IOException {
		if (output != null) {
			output.flush();
			output.close();
			output = null;
			channel.closeStream();
			channel = null;
		}
	}

	@Override
	public void writeByte(byte b) {
		try {
			output.write(b);
			// The count grows only after a write succeeds, so a failed write leaves size
			// unchanged.
			bytesWritten += 1;
		} catch (IOException e) {
			logger.logWarning("QA Logging Exception : " + e.getMessage());
		}
	}

	@Override
	public void writeDouble(double d) {
		try {
			output.writeDouble(d);
			bytesWritten += 8;
		} catch (IOException e) {
			logger.logWarning("QA Logging Exception : " + e.getMessage());
		}
	}

	@Override
	public void writeFloat(float f) {
		try {
			output.writeFloat(f);
			bytesWritten += 4;
		} catch (IOException e) {
			logger.logWarning("QA Logging Exception : " + e.getMessage());
		}
	}

	@Override
	public void writeInt(int i) {
		try {
			output.writeInt(i);
			bytesWritten += 4;
		} catch (IOException e) {
			logger.logWarning("QA Logging Exception : " + e.getMessage());
		}
	}

	@Override
	public void writeLong(long l) {
		try {
			output.writeLong(l);
			bytesWritten += 8;
		} catch (IOException e) {
			logger.logWarning("QA Logging Exception : " + e.getMessage());
		}
	}

	void writeHeader(long logVersion, String application, String version, long timestamp, String deviceId,
		String logDeviceId) {
		// write log header
		writeRecordHeader(AnalyticsLogger.gpsTimestamp(), (short) 224, 62);
		// The record length 62 matches this payload: 4 for the version int, 10 for the
		// application, 4 for the packed version, 4 for the timestamp and 20 for each device id;
		// the timestamp keeps only its low 32 bits.
		writeInt((int) logVersion);
		writeStringWithLength(application, 10);

		// pack the dotted version string into a single int
		int packedVersion = packVersion(version);

		writeInt(packedVersion);
		writeInt((int) timestamp);
		writeStringWithLength(deviceId, 20);
		writeStringWithLength(logDeviceId, 20);
	}

	/**
	 * beginSegment() begins a new channel segment, so each record header starts its own segment. The
	 * header is 8 bytes: an int id and two shorts.
	 */
	void writeRecordHeader(long uniqueRecordId, short flags, int length) {
		beginSegment();
		writeInt((int) (uniqueRecordId));
		writeShort(flags);
		writeShort((short) length);
	}

	@Override
	public void writeStringWithLength(String str, int maxLen) {
		try {
			// A null string is written as the text null, and the count always grows by maxLen,
			// treating the string as a fixed-width field.
			CStringIo.writeFixedString((str == null) ? "null" : str, output, maxLen);
			bytesWritten += maxLen;
		} catch (IOException e) {
			logger.logWarning("QA Logging Exception : " + e.getMessage());
		}
	}

	@Override
	public void writeShort(short s) {
		try {
			output.writeShort(s);
			bytesWritten += 2;
		} catch (IOException e) {
			logger.logWarning("QA Logging Exception : " + e.getMessage());
		}
	}

	@Override
	public void writeBytes(byte[] bytes) {
		try {
			output.write(bytes);
			bytesWritten += bytes.length;
		} catch (IOException e) {
			logger.logWarning("QA Logging Exception : " + e.getMessage());
		}
	}

	@Override
	public void writeBytesRange(byte[] bytes, int start, int length) {
		try {
			output.write(bytes, start, length);
			bytesWritten += length;
		} catch (IOException e) {
			logger.logWarning("QA Logging Exception : " + e.getMessage());
		}
	}

	@Override
	public InputStream toInputStream() {
		if (channel == null) {
			initChannel();
		}

		ChunkedInputStream result = channel.finish();

		if (result != null) {
			result.resource = QALogWriter.this;
		}

		return result;
	}

	@Override
	public int size() {
		return bytesWritten;
	}

	@Override
	public void reset() {
		try {
			// The count restarts at zero, not at the channel's log size as in initChannel; any
			// failure, including a null channel after flush, is logged at debug level.
			bytesWritten = 0;
			channel.resetBuffer();
			writeHeader(VERSION, appId, clientVersion, timestamp, deviceId, deviceId);
		} catch (Exception expt) {
			logger.logDebug(expt);
		}
	}

	@Override
	public void beginSegment() {
		if (channel != null) {
			channel.beginSegment();
		}
	}

	@Override
	public void finish() {
		if (channel != null) {
			try {
				channel.endSegment();
			} catch (Exception e) {
				logger.logWarning("QA Logging Exception : " + e.getMessage());
			}
		}
	}

	public void release() {
		channel.flushCipher();
	}
}
