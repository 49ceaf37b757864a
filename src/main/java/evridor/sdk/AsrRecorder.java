/*
 * Records 8 kHz mono 16-bit PCM from Android's AudioRecord on a background thread and streams it
 * to a StreamListener twice per read: raw through onData and AMR-NB encoded through onChunk, both
 * tagged with the same chunk index. configure must run first to build the recorder and buffers.
 * open starts the thread, and close clears running so the loop ends, after which the thread stops
 * and releases the recorder and clears prepared. Opening again then calls configure with the
 * previous listener and chunk size. AudioBufferStream queues PCM between the reads and
 * AmrInputStream.
 */
package evridor.sdk;

import android.media.AmrInputStream;
import android.media.AudioRecord;

import com.jalnetec.pal.core.AudioFormat;
import com.jalnetec.pal.core.AudioStreamer;
import com.jalnetec.pal.core.ByteData;
import com.jalnetec.pal.core.PalException;
import com.jalnetec.pal.core.StreamListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * An audio recorder for getting recorded results from Android device
 */
public class AsrRecorder implements AudioStreamer {

	private static final int SAMPLE_BYTES = 2;
	private static final int CHANNEL_BYTES = 2;
	private static final int SAMPLE_RATE = 8000;

	private StreamListener   listener;

	private AudioRecord      audioRecord;
	/**
	 * PCM bytes per read, 16 times the configured chunk size, e.g. chunk size 40 gives 640.
	 */
	private int              readSize;
	private int              outSize;
	// raw recording data
	private byte[]           readBuffer;

	private byte[]           outBuffer;

	/**
	 * Cleared by the recording thread after release, which makes the next open reconfigure.
	 */
	private volatile boolean prepared;
	private volatile boolean running;
	private int              chunkIndex;
	private Thread           recordThread;

	@Override
	public synchronized void open() {
		// readSize / 16 recovers the chunk size given to the previous configure call.
		if (!prepared && audioRecord != null) configure(listener, readSize / 16);
		recordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Log2.log(getClass().getSimpleName() + ": ASRRecorder thread started...");

				try {
					audioRecord.startRecording();
				} catch (Exception e) {
					listener.onError(new PalException(2));
					running = false;
					return;
				}
				// Chunk numbering restarts at zero for each recording session.
				chunkIndex = 0;

				
				// Capacity is two reads' worth; append silently discards a read that would
				// overflow it.
				AudioBufferStream audioStream = new AudioBufferStream(readSize
						* SAMPLE_BYTES);

				// Encodes the PCM data as AMR-NB
				AmrInputStream input = new AmrInputStream(audioStream);

				int read = 0;
				int successiveRead = 0;
				while (running) {
					read = audioRecord.read(readBuffer, 0, readSize);
					Log2.log(getClass().getSimpleName() + ": readSize is = " + read);

					// Only reads that return bytes are passed on. Reads of 0 or an error code
					// are dropped.
					if (listener != null && read > 0) {
						listener.onData(new ByteData(readBuffer, read, chunkIndex));
						audioStream.append(readBuffer, read);
						int encoded = 0;
						try {
							// Drains the encoder until it returns no bytes, with encoded as the
							// running write offset into outBuffer.
							do {
								successiveRead = input.read(outBuffer,
										encoded, outSize);
								if (successiveRead > 0) {
									encoded += successiveRead;
								}
							} while (successiveRead > 0);
							// Only onChunk advances chunkIndex, so the raw onData call for the
							// same read carries the same index.
							listener.onChunk(new ByteData(outBuffer, encoded, chunkIndex++));
						} catch (Exception e) {
							listener.onError(new PalException(1));
						}
					}
				}

				// Runs once running is false; prepared is cleared only if stop and release
				// succeed.
				try {
					audioRecord.stop();
					audioRecord.release();
					prepared = false;
				} catch (Exception e2) {
					Log2.log(getClass().getSimpleName() + ": Audio Recorder stop failed!!!");
				}

				try {
					input.close();
				} catch (IOException e) {
					Log2.log(getClass().getSimpleName() + e);
				}

				Log2.log(getClass().getSimpleName() + ": ASRRecorder thread finished...");
			}
		});

		// Set before start so the new thread enters its loop; close sets it back to false.
		running = true;

		recordThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				Log2.log(getClass().getSimpleName()  + ": Uncaught exception in AudioRecorderImpl.startRecording");
				ex.printStackTrace();
			}
		});

		recordThread.start();
	}

	@Override
	public void configure(StreamListener listener, int chunkSize) {
		// Ignored while prepared, so the listener and sizes cannot change under a live recorder.
		if (prepared) return;
		this.listener = listener;

		readSize = 16 * chunkSize;
		// One 32-byte AMR frame for every 320 bytes of PCM, plus one spare frame
		outSize = ((readSize / 320) + 1) * 32;

		// mono, 16-bit PCM
		int buffSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, 2, 2);

		// The record buffer is the larger of one read and the device minimum.
		int recordBufferSize = readSize >= buffSize ? readSize : buffSize;

		try {
			Log2.log(getClass().getSimpleName() + ": ASRRecorder Buffer Size = " + readSize);
			audioRecord = new AudioRecord(0, SAMPLE_RATE, 2, 2, recordBufferSize);
			readBuffer = new byte[readSize];
			outBuffer = new byte[outSize];
			prepared = true;
		} catch (IllegalArgumentException iae) {
			// On failure prepared stays false and the error goes to the newly set listener.
			listener.onError(new PalException(3));
		} catch (Exception e) {
			listener.onError(new PalException(2));
		}
	}

	@Override
	public byte[] read2(AudioFormat format) {
		// "#!AMR\n" file header
		if (format.getCodec() == 1) return new byte[] { 0x23, 0x21, 0x41, 0x4D, 0x52, 0x0A };
		// Every codec other than 1 has no header.
		return null;
	}

	@Override
	public synchronized void close() {
		running = false;
	}

	@Override
	public AudioFormat getInputFormat() {
		return new AudioFormat(1);
	}

	@Override
	public AudioFormat getOutputFormat() {
		AudioFormat format = new AudioFormat(0);
		format.setCodec(1);
		format.setBitsPerSample(16);
		format.setChannels(1);
		format.setSampleRate(SAMPLE_RATE);
		return format;
	}

	private static class AudioBufferStream extends InputStream {

		private byte[] singleByte = new byte[1];
		private byte[] buffer;
		private int filled;

		public AudioBufferStream(int size) {
			buffer = new byte[size];
		}

		public void append(byte[] buf, int length) {
			if (length > buffer.length - filled) return;
			System.arraycopy(buf, 0, buffer, filled, length);
			filled += length;
		}

		@Override
		public int read() {
			int r = read(singleByte, 0, 1);
			if (r == -1) return -1;
			
			// Masks to 0..255 as InputStream requires, keeping -1 for end of data.
			return singleByte[0] & 0xff;
		}

		@Override
		public int read(byte[] buf, int off, int size) {
			// Returns -1 unless at least size bytes are queued, so a request is never partly
			// filled.
			if (filled == 0 || size > filled) return -1;
			
			// Removes from the front by copying the rest into a new array, e.g. 640 queued and 320
			// read leaves 320 at the start.
			byte[] newBuf = new byte[buffer.length];
			System.arraycopy(buffer, 0, buf, off, size);
			System.arraycopy(buffer, size, newBuf, 0, filled - size);
			buffer = newBuf;
			filled -= size;
			return size;
		}
	}
}
