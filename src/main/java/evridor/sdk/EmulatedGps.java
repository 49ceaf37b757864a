/*
 * Replays a recorded binary GPS log as if it were live positioning, handing one fix per second to
 * LocationListener2 callbacks on a background thread. A single shared instance holds the log
 * source and two listener lists: listeners that stay registered, and pending listeners that are
 * dropped after the next delivery. Adding a listener starts the replay thread if none is alive,
 * and removing the last one stops it. EmulatedGpsThread pulls fixes from GpsLogReader, shifts
 * their timestamps onto the current clock and passes them to notifyFix or notifyError. The lists
 * are guarded by this object's monitor, while stop requests use the thread's own StopFlag monitor.
 */
package evridor.sdk;

import com.jalnetec.nb.ErrorReportingThread;
import com.jalnetec.nb.location.LocationConfig2;
import com.jalnetec.nb.location.LocationListener2;
import com.jalnetec.pal.storage.RecordManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class EmulatedGps {
	/**
	 * Cleared by reset, which lets the next getInstance build a new object with a new
	 * configuration.
	 */
	private static EmulatedGps	instance		= null;

	/**
	 * Pause between delivered fixes, set to 1000 ms by the constructor.
	 */
	final private int intervalMs;
	private LocationConfig2 locationSource	= null;

	/**
	 * Listeners kept across deliveries; a Vector allows duplicates, so a listener added twice is
	 * called twice per fix and must be removed twice.
	 */
	final private Vector listeners = new Vector();
	/**
	 * One-shot listeners: notifyFix and notifyError empty this list in the same locked step that
	 * copies it, so each pending listener gets exactly one callback.
	 */
	final private Vector pendingListeners = new Vector();

	/**
	 * The current replay thread, or null after stopThread; a thread that ended on its own stays
	 * here but is no longer alive.
	 */
	private EmulatedGpsThread thread = null;

	private EmulatedGps(LocationConfig2 config) {
		intervalMs = 1000;
		// With a null config no source is set, so both add methods return false until reset allows
		// a new instance with a config.
		if ( config != null ) {
		    setSource(config);
		}
	}

	/*
	 * There can be only a single instance.
	 */
	public synchronized static EmulatedGps getInstance(LocationConfig2 config) {
		// The config is used only when the instance is first created; later calls return the
		// existing object and ignore their argument.
		if ( instance == null ) {
			instance = new EmulatedGps(config);
		}

		return instance;
	}

	/**
	 * Creates and starts a thread only when none is alive, so repeated registrations share one
	 * thread; a thread that reached the end of a non-looping log is replaced by one that reads the
	 * file again from the start.
	 */
	private synchronized void startThread() {
		if ( thread == null || !thread.isAlive() ) {

			// Long.MIN_VALUE and Long.MAX_VALUE span every possible timestamp, so the reader's
			// time filter lets every record through.
			GpsLogReader reader = new GpsLogReader( locationSource.getLocationFilename(),
			                                        Long.MIN_VALUE,
			                                        Long.MAX_VALUE);
			reader.setLoopMode(locationSource.isLoopMode());
			
			thread = new EmulatedGpsThread( intervalMs, reader );
			thread.start();
		}
	}

	private void setSource(LocationConfig2 config) {
		this.locationSource = LocationConfig2.getInstance(config);
	}

	/**
	 * Stops the replay only when both lists are empty and otherwise leaves it running. The thread
	 * is detached under the lock but stopped outside it, because requestStop joins the thread, and
	 * that thread may be waiting for this same monitor in notifyFix or notifyError, which would
	 * deadlock.
	 */
	private boolean stopThread() {
		EmulatedGpsThread stopping;
		synchronized (this) {
			if ( !listeners.isEmpty() || !pendingListeners.isEmpty() ) {
				return true;
			}
			stopping = thread;
			thread = null;
		}

		if ( stopping != null ) {
			stopping.requestStop(); // request the thread to stop and wait for it to exit
		}

		return true;
	}
	
	/**
	 * Empties both lists first so that stopThread's emptiness check passes and the thread really
	 * stops, then forgets the source and the shared instance.
	 */
	public void reset() {
		synchronized (this) {
			listeners.removeAllElements();
			pendingListeners.removeAllElements();
		}
		stopThread();
		this.locationSource = null;
		synchronized (EmulatedGps.class) {
			instance = null;
		}
	}

	/**
	 * Returns false when no log file is configured or its name is blank after trimming; otherwise
	 * it registers the listener and makes sure the replay thread runs.
	 */
	public boolean addListener(LocationListener2 listener) {
		if (locationSource == null || locationSource.getLocationFilename()==null || locationSource.getLocationFilename().trim().length()==0){
			return false;
		}

		synchronized (this) {
			listeners.addElement(listener);
		}
		startThread();

		return true;
	}

	/**
	 * Same checks as addListener, but the listener is dropped again after the next fix or error.
	 */
	public boolean addPendingListener(LocationListener2 listener, long timeout) {
		if (locationSource == null || locationSource.getLocationFilename()==null || locationSource.getLocationFilename().trim().length()==0){
			return false;
		}

		synchronized (this) {
			pendingListeners.addElement(listener);
		}
		startThread();
		return true;
	}

	/**
	 * Removes one occurrence from each list. Emptiness is sampled under the lock but acted on
	 * outside it, and stopThread checks it again under its own lock.
	 */
	public void removeListener(LocationListener2 listener) {
		boolean empty = false;
		
		synchronized (this) {
			listeners.removeElement(listener);
			pendingListeners.removeElement(listener);
			empty = pendingListeners.isEmpty() && listeners.isEmpty();
		}
		
		if(empty) stopThread();
	}

	/**
	 * Replay loop: it reads a fix, rebases its timestamp, waits the interval on stopFlag and then
	 * delivers it. It ends at the end of the log, on a stop request or on any Throwable, and the
	 * finally block closes the reader.
	 */
	private class EmulatedGpsThread extends ErrorReportingThread {
		public static final long THREAD_PRIORITY = 2;
		private boolean running = false;
		private GpsLogReader reader;

		/*
		 * Stop flag shared between this thread and callers of requestStop().
		 * Its monitor is also used to wait between fixes.
		 */
		class StopFlag {
			private boolean	stopRequested;

			public StopFlag(boolean initialState) {
				setStopRequested( initialState );
			}

			public synchronized void setStopRequested(boolean newState) {
				stopRequested = newState;
			}

			public synchronized boolean isStopRequested() {
				return stopRequested;
			}
		}

		private StopFlag	stopFlag;
		private long pollIntervalMs;

		EmulatedGpsThread(long interval, GpsLogReader reader) {
			super("EMULATED GPS THREAD");

			this.reader = reader;

			this.stopFlag = new StopFlag( false );
			pollIntervalMs = interval;
		}

		private LocationFix2	currentFix;

		/**
		 * Same copy-then-call pattern as notifyFix, reporting the fix's status code through
		 * onLocationError.
		 */
		private void notifyError(final LocationFix2 fi) {
			Vector localListeners;
			Vector localPendingListeners;
			
			synchronized (EmulatedGps.this) {
				localListeners = new Vector();
				for(int i = 0; i < listeners.size(); i++)
					localListeners.addElement(listeners.elementAt(i));
				
				localPendingListeners = new Vector();
				for(int i = 0; i < pendingListeners.size(); i++)
					localPendingListeners.addElement(pendingListeners.elementAt(i));
				
				pendingListeners.removeAllElements();
			}
			
			for(int i = 0; i < localListeners.size(); i++){
				LocationListener2 listener = (LocationListener2)localListeners.elementAt(i);
				if (listener != null) {
					listener.onLocationError(fi.getStatus());
				}
			}
			
			for(int i = 0; i < localPendingListeners.size(); i++){
				LocationListener2 listener = (LocationListener2)localPendingListeners.elementAt(i);
				if (listener != null) {
					listener.onLocationError(fi.getStatus());
				}
			}
		}

		/**
		 * Copies both lists under the outer lock and clears the pending list, then calls listeners
		 * without holding the lock. A callback can therefore call removeListener or add listeners
		 * without deadlock and without changing the list being walked. A listener added during
		 * these calls first hears of the next fix.
		 */
		private void notifyFix(final LocationFix2 fix) {
			Vector localListeners;
			Vector localPendingListeners;
			
			synchronized (EmulatedGps.this) {
				localListeners = new Vector();
				for(int i = 0; i < listeners.size(); i++)
					localListeners.addElement(listeners.elementAt(i));
				
				localPendingListeners = new Vector();
				for(int i = 0; i < pendingListeners.size(); i++)
					localPendingListeners.addElement(pendingListeners.elementAt(i));
				
				pendingListeners.removeAllElements();
			}
			
			for(int i = 0; i < localListeners.size(); i++){
				LocationListener2 listener = (LocationListener2)localListeners.elementAt(i);
				if (listener != null) {
					listener.onLocationUpdate(fix);
				}
			}
			
			for(int i = 0; i < localPendingListeners.size(); i++){
				LocationListener2 listener = (LocationListener2)localPendingListeners.elementAt(i);
				if (listener != null) {
					listener.onLocationUpdate(fix);
				}
			}
		}

		final long gpsTime() /* long seconds */{
			long t = System.currentTimeMillis();

			// seconds since the GPS epoch (1980-01-06); leap seconds are not accounted for
			return t / 1000 - 315964800;
		}

		public synchronized boolean isRunning() {
			return running;
		}

		/*
		 * Attempt to stop the embedded thread. This entails synchronizing on
		 * the shared StopFlag instance and, when called from another thread,
		 * waiting for this thread to exit.
		 */
		public void requestStop() {
			DebugLog.logParserInfo("Requesting GPS thread stop.");

			// Setting the flag and notifying under the flag's monitor wakes a waiting run loop at
			// once instead of after the full interval.
			synchronized (stopFlag) {
				stopFlag.setStopRequested( true );
				stopFlag.notifyAll();
			}

			// A listener callback running on this thread can reach here through removeListener and
			// stopThread; joining itself would never return, so the flag alone ends the loop after
			// its next wait.
			if ( Thread.currentThread() != this ) {
				try {
					join(); // just wait for exit
				} catch (InterruptedException ie) {
					DebugLog.logParserError("InterruptedException while joining emulated GPS thread (" + ie.toString()
					    + ").");
				}
			}
		}

		public void run() {
			try {
				DebugLog.logParserInfo("Emulated GPS thread [" + reader.describe() + "] starting.");

				// -1 means that no timestamp offset has been fixed yet.
				long lastTimestamp = -1;
				long timeDelta = -1;

				synchronized (this) {
					this.running = true;
				}

				LocationFix2 fix;
				while ((fix = reader.readNextFix()) != null) {

					long exptime;
					// A timestamp going backwards, as when a looped log starts over, forces a new
					// offset from the current clock.
					if ( fix.getTimestamp() < lastTimestamp ) {
						timeDelta = -1;
					}

					exptime = gpsTime();

					if (timeDelta == -1) {
						// Example: a clock of 1000 s and a first log timestamp of 400 give an
						// offset of 602, so that fix is stamped 1002 and one logged at 401 is
						// stamped 1003; the spacing of the log is kept.
						timeDelta = 2 + exptime - fix.getTimestamp();// place the fixes 2 seconds in the future
					} else {
						exptime = fix.getTimestamp() + timeDelta;
					}

					lastTimestamp = fix.getTimestamp();
					// The reader's fix is changed in place; the logged time stays in lastTimestamp
					// for the backwards check.
					fix.setTimestamp(fix.getTimestamp() + timeDelta);

					// The wait both paces the fixes and serves as the stop point: notifyAll in
					// requestStop cuts it short, and the flag is checked only after the wait, so a
					// fix already read when the stop arrives is dropped.
					if ( pollIntervalMs > 0 ) {
						synchronized (stopFlag) {
							try {
								if (pollIntervalMs > 0) {
									stopFlag.wait( pollIntervalMs );
								}
							} catch (InterruptedException e) {
								// An interrupt is only logged; the flag check below still decides
								// whether to stop.
								DebugLog.logParserDebug("Emulated GPS Thread Interrupted.");
							}
							if (stopFlag.isStopRequested()) {
								DebugLog.logParserInfo("Emulated GPS thread stopping as requested.");
								break;
							}
						}
					}

					// Status 0 goes out as a position; any other status is passed to listeners as
					// an error code.
					if ( fix.getStatus() == 0 ) {

						DebugLog.logParserInfo("get a fix fix lat: " + fix.getLatitude() + ", lon: " + fix.getLongitude()
						                        + ", speed=" + fix.getSpeed() + ", heading=" + fix.getHeading());

						notifyFix( fix );
					} else {
						notifyError( fix );
					}
				}

				DebugLog.logParserInfo("Emulated GPS thread [" + reader.describe() + "] exiting.");

			} catch (Throwable e) {
				// Any failure, including one thrown from a listener callback, ends the replay; the
				// finally block still marks the thread as stopped and closes the log.
				e.printStackTrace();
				DebugLog.logParserError("Exception in Emulated GPS Thread." + e);
			} finally {
				this.running = false;
				reader.close();
				DebugLog.logParserInfo("Emulated GPS terminated.");

			}

			return;
		}
	}

	// Reads fixes from a binary GPS log file.
	private class GpsLogReader {

		private String					filename;
		/**
		 * Records whose timestamp lies outside minTime to maxTime are skipped by readNextFix.
		 */
		private long					minTime;
		private long					maxTime;

		private DataInputStream			input;

		public static final double		COORD_SCALE			= 5.36441803e-06;
		public static final double		SPEED_SCALE			= (360.0 / (1 << 10));
		public static final double		HEADING_SCALE		= 0.25;
		/**
		 * Indexed by the record's type byte; an index outside the table falls back to 12288.
		 */
		public final double[]			speedTable			= new double[] { 0.5, 0.75, 1.0, 1.5, 2.0, 3.0, 4.0, 6.0, 8.0, 12.0,
			        16.0, 24.0, 32.0, 48.0, 64.0, 96.0, 128.0, 192.0, 256.0, 384.0, 512.0, 768.0, 1024.0, 1536.0, 2048.0, 3072.0,
			        4096.0, 6144.0, 8192.0, 12288.0							};

		/**
		 * True once a record has been returned since the file was last opened; it tells a finished
		 * log, which may be replayed, from one that yields nothing, which ends the replay instead
		 * of being reopened forever.
		 */
		private boolean hasRecord = false;
		/**
		 * Defaults to true; startThread overrides it from the configuration.
		 */
		private boolean loopMode = true;

		private RecordManager provider;

		public GpsLogReader(String filename, long minTime, long maxTime) {
			this.filename = filename;
			this.minTime = minTime;
			this.maxTime = maxTime;
			// The file is opened at once, so a reader whose file cannot be opened holds a null
			// stream and returns no fixes.
			provider = NavCore.getInstance().getAppConfig().getRecordManager();
			this.input = openFile();
		}
		
		// converts a little-endian int to big-endian
		private final int swapInt(int value){
			// Example: 0x01020304 becomes 0x04030201.
			return (value>>>24)|(value<<24)| (value<<8 & 0x00ff0000)|(value>>8 & 0x0000ff00);
		}
		
		/**
		 * Reverses the two bytes, e.g. 0x0102 becomes 0x0201; the 0x00ff mask drops the sign bits
		 * that the right shift copies in.
		 */
		private short swapShort(short value){
			return (short)(value<<8 & 0xff00 | value >>8 & 0x00ff);
		}
		
		/**
		 * Paths that are not under /sdcard or /mnt/sdcard and do not already start with assets are
		 * turned into asset paths, so track.bin becomes assets:/track.bin. The prefix is
		 * registered with the record manager before the stream is opened.
		 */
		private InputStream openStream(RecordManager provider,String filename){
			String prefix = "assets";
			if(!filename.startsWith("/sdcard") &&
					!filename.startsWith("/mnt/sdcard") && 
					!filename.startsWith(prefix)){
				// files not on the SD card are read from the app's assets
				filename = prefix+":/"+filename;
			}
			prepareLocation(provider,filename);
			return provider.openRecordStream(filename);
		}

		/**
		 * Example: assets:/track.bin registers assets:, while /sdcard/track.bin has no colon and
		 * registers nothing; a colon at index 0 is ignored as well.
		 */
		private void prepareLocation(RecordManager nativeBridge, final String fullPathToFile) {
			if(nativeBridge ==null || fullPathToFile==null) return;
			
			if ( fullPathToFile.equals("")){
				return;
			}
			// The scheme, including its colon (for example "assets:"), is passed to setAssetUriPrefix.
			int pos = fullPathToFile.indexOf(":");

			if ( pos > 0 ) {
				String prefix = fullPathToFile.substring( 0, pos + 1 );
				nativeBridge.setAssetUriPrefix(prefix);
			}
		}

		
		/**
		 * Any failure while opening is printed and turned into a null stream rather than thrown.
		 */
		public DataInputStream openFile() {
			DataInputStream input = null;
			try {
				input = new DataInputStream( openStream(provider, filename) );
			} catch (Exception e) {
				e.printStackTrace();
			}
			return input;
		}

		/**
		 * Nulling input makes later readNextFix calls return null and a second close do nothing.
		 */
		private void close() {
			if ( input != null ) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				input = null;
			}
		}

		public void setLoopMode(boolean mode) {
			this.loopMode = mode;
		}

		public String describe() {
			return filename + " " + minTime + "->" + maxTime;
		}

		/**
		 * Each record is 32 bytes of little-endian data: four ints, three shorts, two spare bytes,
		 * a short, a type byte, three spare bytes and a spare short. Every field is read before
		 * the time filter, so a skipped record still leaves the stream at the next record
		 * boundary.
		 */
		public LocationFix2 readNextFix() {
			if ( input == null ) {
				return null;
			}
			while ( true ) {
				try {
					long timestamp = swapInt( input.readInt() );
					int status = swapInt( input.readInt() );
					int altitude = swapInt( input.readInt());
					int accuracy = swapInt( input.readInt());
					short speed = swapShort( input.readShort() );
					short heading = swapShort( input.readShort() );
					short latitude = swapShort( input.readShort());
					input.readByte();// Reserved not used
					input.readByte();// Reserved not used
					short satellites = swapShort( input.readShort());
					byte type = input.readByte();
					input.readByte();// Reserved not used
					input.readByte();// Reserved not used
					input.readByte();// Reserved not used
					short reserve = swapShort( input.readShort() );// Reserved not used

					if ( timestamp < minTime || timestamp > maxTime ) {
						continue;
					}

					hasRecord = true;

					LocationFix2 fix = new LocationFix2();

					fix.setTimestamp( timestamp );
					fix.setStatus( status );
					fix.setLatitude( altitude * COORD_SCALE );
					fix.setLongitude( accuracy * COORD_SCALE );
					fix.setAltitude( speed );
					fix.setHeading( heading * SPEED_SCALE );
					fix.setSatellites( satellites );
					float kph = 12288.0f;
					// A negative or too large type byte keeps the 12288 fallback; for example,
					// type 4 gives 2.0, which is stored as source 2.
					if ( type >= 0 && type < speedTable.length ) {
						kph = (float) (speedTable[type]);
					}
					fix.setSource( (int) kph );
					fix.setSpeed( latitude * HEADING_SCALE );
					fix.setMethod( 1 );

					return fix;
				} catch (IOException e) {
					// end of the log or a read error
				}
				// At the end of the log, a looping reader reopens the file and pauses 5 seconds
				// before replaying. hasRecord is reset so that a reopened file yielding no record
				// ends the replay on the next pass.
				if(hasRecord && loopMode){// reopen the log to replay it in a loop
					close();
					input = openFile();
					hasRecord = false;
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}else{
					// Closing here also makes any later call return null at once.
					close();

					return null;
				}
			}
		}
	}
}
