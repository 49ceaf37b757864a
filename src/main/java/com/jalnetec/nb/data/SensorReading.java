/*
 * Mutable record of public fields; altitude and the altitude, speed and heading accuracies start
 * at -1, every other number at 0.
 */
package com.jalnetec.nb.data;

public class SensorReading
{
    public long sessionId, sequence, startTime, endTime, timeMillis;

    public float altitude = -1, yaw, pitch, roll, speed, pressure,
            xAccel, yAccel, zAccel, altitudeAccuracy = -1, speedAccuracy = -1,
            headingAccuracy = -1, pressureAccuracy, bearing, heading,accuracy;

    public int count;

    public String name, provider;
}
