/*
 * Mutable record of public fields with no behaviour; numbers start at zero, provider at null.
 */
package com.jalnetec.nb.data;

public class MotionRecord
{
    public long sessionId;

    public float pressure, speed, accuracy;

    public int count;

    public String provider;
}
