/*
 * Replays recorded locations on a background thread. run pulls records from a GpsFileReader,
 * shifts their GPS times so the first record lands just after the current time, pauses between
 * records and hands each one to a LocationCallback. The loop ends when the reader returns null or
 * after requestStop sets the shared StopFlag and wakes the pause.
 */
package com.jalnetec.app.nexgen.core.controller;

import com.evridor.location.Location;
import com.jalnetec.app.nexgen.support.Logger;

public class EmulatedGpsThread extends Thread {

	/**
	 * Static, so this switch and simulatedType apply to every instance; when false, records are
	 * still read and paced but not delivered.
	 */
	public static boolean enabled = true;

	public static boolean simulatedType = false;
	private static final String TAG = "EmulatedGPSThread";

	public interface LocationCallback {
		public void onLocation(Location loc);
	};

	public static final long DELAY_SECONDS = 2;

	private GpsFileReader reader;
	private LocationCallback listener;
	private StopFlag stopFlag;
	private long waitMillis;

	/**
	 * Interface class for emulating GPS Data when not on the device. Just start
	 * an emulated GPS source instead of using a real GPS source.
	 */
	public EmulatedGpsThread(String file, long dataStart, long dataEnd,
			long waitMillis, LocationCallback listener) {
		this.listener = listener;
		stopFlag = new StopFlag(false);
		reader = new GpsFileReader(file, dataStart, dataEnd);
		this.waitMillis = waitMillis;
	}

	/**
	 * Monitor for both the stop request and the pause in run, so notifyAll on it ends the pause
	 * early.
	 */
	class StopFlag {
		private boolean stopRequested;

		public StopFlag(boolean stopRequested) {
			setStopRequested(stopRequested);
		}

		public synchronized void setStopRequested(boolean stopRequested) {
			this.stopRequested = stopRequested;
		}

		public synchronized boolean isStopRequested() {
			return stopRequested;
		}

	}

	/*
	 * Conversion needed to map gps time to system time because dates change.
	 * This epoch is Jan 6, 1980
	 */
	final long currentGpsTime() {
		return System.currentTimeMillis() / 1000 - 315964800;
	}

	public void deliver(Location loc) {
		if (listener != null) {
			listener.onLocation(loc);
		}
	}

	public void setListener(LocationCallback listener) {
		this.listener = listener;
	}

	/**
	 * Blocks until run returns, so it has to be called from a thread other than this one.
	 */
	public void requestStop() {
		Logger.info(TAG, "Requesting GPS thread stop.");
		synchronized (stopFlag) {
			stopFlag.setStopRequested(true);
			stopFlag.notifyAll();
		}
		try {
			this.join();
		} catch (InterruptedException e) {
			Logger.warn(TAG, "InterruptedException while joining emulated "
					+ "GPS thread" + " (" + e.toString() + ").");
		}
	}

	public void detach() {
		listener = null;
	}

	@Override
	public void run() {

		try {
			Logger.info(TAG, "Emulated GPS thread [" + reader.describe()
					+ "] starting.");
			long gpsTimeLast = -1;
			long gpsTimeBase = -1;

			for (;;) {
				try {
					Location loc;
					loc = reader.nextLocation();

					if (loc == null) // reader will return null only if not
										// looping
					{
						break;
					}

					if (loc != null) {
						// A time earlier than the previous record means the reader restarted the
						// file, so the base is recomputed from the current clock.
						if (loc.getGpsTime() < gpsTimeLast) {
							gpsTimeBase = -1;
						}
						long system = currentGpsTime();
						if (gpsTimeBase == -1) {
							// Example: a first record at 1000 read when the clock gives 5000
							// yields a base of 4002, so it is delivered at 5002 and a record at
							// 1001 at 5003.
							gpsTimeBase = system - loc.getGpsTime()
									+ DELAY_SECONDS;
						} else {
							long delta = loc.getGpsTime() - gpsTimeLast;
						}
						gpsTimeLast = loc.getGpsTime();
						loc.setGpsTime(loc.getGpsTime() + gpsTimeBase);
						if (waitMillis > 0) {
							// The stop flag is checked only after this pause, so a stop is
							// observed only when waitMillis is positive; the record in hand when
							// stopping is not delivered.
							synchronized (stopFlag) {
								try {
									if (waitMillis > 0) {
										stopFlag.wait(waitMillis);
									}
								} catch (InterruptedException ignored) {
									Logger.warn(TAG,
											"Emulated GPS Thread Interrupted.");
								}

								if (stopFlag.isStopRequested()) {
									Logger.info(TAG, "Emulated GPS thread "
											+ "stopping as requested.");
									break;
								}
							}
						}
						if (simulatedType) {
							// simulated location type
							loc.setLocationType(2);
						}
						if (enabled) {
							deliver(loc);
						}
					}
				} catch (Exception e) {
					// A failure on one record is printed and the loop moves on to the next.
					e.printStackTrace();
				}

			}

			Logger.info(TAG, "Emulated GPS thread [" + reader.describe()
					+ "] exiting.");

		} catch (Throwable e) {
			e.printStackTrace();
			Logger.error(TAG, "Exception in Emulated GPS Thread" + e);
		} finally {
			Logger.info(TAG, "Emulated GPS terminated");
		}
	}

}
