/*
 * Mutable record of public fields; lastFixTime starts at -1, every other number at 0 and strings
 * at null.
 */
package com.jalnetec.nb.data;

public class PositionRecord
{
    public long timeMillis, startTime, stopTime, duration, sequence, sessionId,
            satelliteCount;

    public float heading, pitch, roll;

    public String source, provider, code, label, description, tag;

    public long lastFixTime = -1;
}
