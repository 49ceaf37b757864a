/*
 * Decodes a binary file of fixed-size GPS records into Location objects, keeping only records
 * whose timestamp lies within the constructor's range. Multi-byte fields are byte-swapped after
 * DataInputStream reads them big-endian. At the end of the data the file is reopened and replayed
 * only if a record was returned since the last open; otherwise nextLocation closes it and returns
 * null from then on.
 */
package com.jalnetec.app.nexgen.core.controller;

import com.evridor.location.Location;
import com.jalnetec.app.nexgen.resources.AppContext;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Utility class to read test GPS location data. Works by opening a file with
 * data collected or imagined and returning "perfect" location objects that may
 * not occur on device.
 * 
 */
public class GpsFileReader {

	private static final String TAG = "GPSSource";

	public final static double LAT_LON_SCALE = 5.36441803e-06;

	/**
	 * A raw heading of 256 gives 256 times 360/1024, which is 90 degrees.
	 */
	public final static double HEADING_SCALE = 360.0 / (1 << 10);

	/**
	 * Example: a raw speed of 40 gives 10.0.
	 */
	public final static double VELOCITY_SCALE = 0.25;

	/**
	 * Indexed by the response byte; the int cast in nextLocation truncates, so 0.5 and 0.75 become
	 * 0 and 1.5 becomes 1.
	 */
	public final static double[] ACCURACY_TABLE = new double[] { 0.5, 0.75,
			1.0, 1.5, 2.0, 3.0, 4.0, 6.0, 8.0, 12.0, 16.0, 24.0, 32.0, 48.0,
			64.0, 96.0, 128.0, 192.0, 256.0, 384.0, 512.0, 768.0, 1024.0,
			1536.0, 2048.0, 3072.0, 4096.0, 6144.0, 8192.0, 12288.0 };

	private boolean hasFix;

	private DataInputStream input;

	private String path;

	private long minTime, maxTime;

	private final int swapInt(int v) {
		// Reverses the four bytes, so 0x78563412 becomes 0x12345678.
		return ((v >>> 24) | (v << 24) | ((v << 8) & 0xff0000) | ((v >> 8) & 0xff00));
	}

	private short swapShort(short v) {
		return (short) (((v << 8) & 0xff00) | ((v >> 8) & 0xff));
	}

	private boolean reconnect = true;

	public DataInputStream openStream() {
		DataInputStream is = null;
		try {
			InputStream inputStream;

			// Paths under /sdcard are read from the file system, anything else as an app asset; a
			// failed open yields null, making nextLocation return null.
			if (path.startsWith("/sdcard")) {
				inputStream = new FileInputStream(path);
			} else {
				inputStream = AppContext.getInstance().openAsset(path);
			}

			is = new DataInputStream(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return is;
	}

	public GpsFileReader(String path, long minTime, long maxTime) {
		this.path = path;
		this.minTime = minTime;
		this.maxTime = maxTime;
		input = openStream();
	}

	public String describe() {
		return path + " " + minTime + "->" + maxTime;
	}

	/*
	 * Reads the next record within the time range. Returns null when there
	 * are no more.
	 */
	@SuppressWarnings("deprecation")
	public Location nextLocation() {

		if (input == null)
			return null;

		for (;;) {
			try {
				// Each record is 32 bytes: four ints, three shorts, two reserved bytes, a short,
				// four single bytes and a final short.
				long timeStamp = swapInt(input.readInt());
				int status = swapInt(input.readInt());
				int lat26 = swapInt(input.readInt());
				int lon26 = swapInt(input.readInt());
				short alt = swapShort(input.readShort());
				short head10 = swapShort(input.readShort());
				short vel10 = swapShort(input.readShort());
				input.readByte(); // rfu
				input.readByte(); // rfu
				short valid = swapShort(input.readShort());
				byte resp = input.readByte();
				input.readByte(); // resp qual
				int satsTracked = input.readByte();
				int satsUsed = input.readByte();
				swapShort(input.readShort()); // sats used mask

				// Filter raw data points overriding test start and end point
				// parameters.
				if ((timeStamp < minTime) || (timeStamp > maxTime))
					continue;
				hasFix = true;

				Location loc = new Location();
				loc.setGpsTime(timeStamp);
				loc.setStatus(status);
				loc.setLatitude(lat26 * LAT_LON_SCALE);
				loc.setLongitude(lon26 * LAT_LON_SCALE);
				loc.setAltitude(alt);
				loc.setHeading(head10 * HEADING_SCALE);
				loc.setValid(valid);
				// Indexes outside the table, including negative bytes, fall back to the largest
				// value.
				loc.setAccuracy(resp >= 0 && resp < ACCURACY_TABLE.length ? (int) ACCURACY_TABLE[resp]
						: 12288);
				loc.setHorizontalVelocity(vel10 * VELOCITY_SCALE);

				// GPS location type
				loc.setLocationType(1);

				return loc;
			} catch (IOException ioe) {
				// Reached at end of file as well as on read errors, and a partial final record is
				// dropped. Requiring a returned fix keeps an empty or fully filtered file from
				// reopening endlessly.
				if (hasFix && reconnect) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					input = openStream();
					hasFix = false;
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					input = null;
				}
				return null;
			}
		}
	}
}
