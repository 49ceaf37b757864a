/*
 * Reads weather attributes from decoded nodes into generic record types whose field names do not
 * match the weather meaning, so each attribute lands in a fixed, unrelated-looking field. Three
 * independent parsers exist: basic weather into a MotionRecord, current conditions into a
 * SensorReading and a daily forecast into a PositionRecord. Every attribute is optional; a missing
 * one leaves the field at whatever the record's constructor set. Floats, little-endian longs and
 * strings are each read with the matching attribute helper.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.FloatAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.data.MotionRecord;
import com.jalnetec.nb.data.PositionRecord;
import com.jalnetec.nb.data.SensorReading;

public class WeatherParsers
{

    /**
     * Fills at most six fields: temperature goes to pressure, condition to provider, condition
     * code to sessionId, the 24-hour maximum and minimum to speed and accuracy, and utc-offset to
     * count.
     */
    public static MotionRecord parseBasicWeather(Node node)
    {
        MotionRecord record=new MotionRecord();
        String utcoff;
        if (node.hasAttribute("temperature"))
        {
            record.pressure = FloatAttributes.getFloat(node, "temperature");
        }
        if (node.hasAttribute("condition"))
        {
            record.provider = StringAttributes.getString(node, "condition");
        }
        if (node.hasAttribute("condition-code"))
        {
            record.sessionId = LittleEndianLongAttributes
                            .getLittleEndianLong(node, "condition-code");
        }
        if (node.hasAttribute("max-temp-24hr"))
        {
            record.speed = FloatAttributes.getFloat(node, "max-temp-24hr");
        }
        if (node.hasAttribute("min-temp-24hr"))
        {
            record.accuracy = FloatAttributes.getFloat(node, "min-temp-24hr");
        }
        if (node.hasAttribute("utc-offset"))
        {
            // A null string is read as 0 and surrounding spaces are trimmed, so " -5 " yields -5;
            // text that is not a whole number, such as "5.5", makes parseInt throw
            // NumberFormatException.
            utcoff = StringAttributes.getString(node, "utc-offset");
            if (utcoff==null) utcoff = "0";
            record.count = Integer.parseInt(utcoff.trim());
        }
        return record;
    }
    /**
     * Maps current conditions into a SensorReading field by field; temperature lands in accuracy
     * here, unlike parseBasicWeather, while pressure keeps the field of the same name.
     */
    public static SensorReading parseCurrentWeather(Node node)
    {
    	SensorReading record = new SensorReading();
        String utcoff;
        if (node.hasAttribute("temperature"))
        {
            record.accuracy = FloatAttributes.getFloat(node, "temperature");
        }
        if (node.hasAttribute("dew-point"))
        {
            record.altitude = FloatAttributes.getFloat(node, "dew-point");
        }
        if (node.hasAttribute("rel-humidity"))
        {
            // Humidity is read as a whole number into the timeMillis field.
            record.timeMillis = LittleEndianLongAttributes.getLittleEndianLong(
                            node, "rel-humidity");
        }
        if (node.hasAttribute("wind-speed"))
        {
        	record.heading = FloatAttributes.getFloat(node, "wind-speed");
        }
        if (node.hasAttribute("wind-direction"))
        {
        	// Wind direction is an integer in sequence, while wind speed and gust are floats in
        	// heading and bearing.
        	record.sequence = LittleEndianLongAttributes.getLittleEndianLong(
                            node, "wind-direction");
        }
        if (node.hasAttribute("wind-gust"))
        {
        	record.bearing = FloatAttributes.getFloat(node, "wind-gust");
        }
        if (node.hasAttribute("pressure"))
        {
        	record.pressure = FloatAttributes.getFloat(node, "pressure");
        }
        if (node.hasAttribute("condition"))
        {
        	record.provider = StringAttributes.getString(node, "condition");
        }
        if (node.hasAttribute("condition-code"))
        {
        	record.sessionId = LittleEndianLongAttributes
                            .getLittleEndianLong(node, "condition-code");
        }
        // Sky description is text in name; ceiling is a float in altitudeAccuracy and visibility
        // an integer in startTime.
        if (node.hasAttribute("sky"))
        {
        	record.name = StringAttributes.getString(node, "sky");
        }
        if (node.hasAttribute("ceiling"))
        {
        	record.altitudeAccuracy =
        	                FloatAttributes.getFloat(node, "ceiling");
        }
        if (node.hasAttribute("visibility"))
        {
        	record.startTime = LittleEndianLongAttributes.getLittleEndianLong(
                            node, "visibility");
        }
        if (node.hasAttribute("heat-index"))
        {
        	record.speed = FloatAttributes.getFloat(node, "heat-index");
        }
        if (node.hasAttribute("wind-chill"))
        {
        	record.pitch = FloatAttributes.getFloat(node, "wind-chill");
        }
        if (node.hasAttribute("snow-depth"))
        {
        	record.roll = FloatAttributes.getFloat(node, "snow-depth");
        }
        // The four 6- and 24-hour temperature extremes go to yaw, xAccel, yAccel and zAccel in the
        // order the attributes are checked.
        if (node.hasAttribute("max-temp-6hr"))
        {
        	record.yaw = FloatAttributes.getFloat(node, "max-temp-6hr");
        }
        if (node.hasAttribute("max-temp-24hr"))
        {
        	record.xAccel = FloatAttributes.getFloat(node, "max-temp-24hr");
        }
        if (node.hasAttribute("min-temp-6hr"))
        {
        	record.yAccel = FloatAttributes.getFloat(node, "min-temp-6hr");
        }
        if (node.hasAttribute("min-temp-24hr"))
        {
        	record.zAccel = FloatAttributes.getFloat(node, "min-temp-24hr");
        }
        // Precipitation totals for 3, 6 and 24 hours are floats in speedAccuracy, headingAccuracy
        // and pressureAccuracy.
        if (node.hasAttribute("precipitation-3hr"))
        {
        	record.speedAccuracy =
        	                FloatAttributes.getFloat(node, "precipitation-3hr");
        }
        if (node.hasAttribute("precipitation-6hr"))
        {
        	record.headingAccuracy =
        	                FloatAttributes.getFloat(node, "precipitation-6hr");
        }
        if (node.hasAttribute("precipitation-24hr"))
        {
        	record.pressureAccuracy =
        	                FloatAttributes
                            .getFloat(node, "precipitation-24hr");
        }
        // Update time is kept as the raw integer in endTime with no conversion.
        if (node.hasAttribute("update-time"))
        {
        	record.endTime = LittleEndianLongAttributes.getLittleEndianLong(
                            node, "update-time");
        }
        if (node.hasAttribute("utc-offset"))
        {
            // Same handling as in parseBasicWeather: null becomes 0 and a non-integer string
            // throws.
            utcoff = StringAttributes.getString(node, "utc-offset");
            if (utcoff==null) utcoff = "0";
            record.count = Integer.parseInt(utcoff.trim());
        }
        return record;
    }
    /**
     * Maps one forecast day into a PositionRecord; date is an integer in stopTime and high and low
     * temperatures are floats in pitch and roll.
     */
    public static PositionRecord parseDailyForecast(Node node)
    {
        PositionRecord record=new PositionRecord();
        if (node.hasAttribute("date"))
        {
            record.stopTime = LittleEndianLongAttributes.getLittleEndianLong(
                            node, "date");
        }
        if (node.hasAttribute("high-temperature"))
        {
            record.pitch = FloatAttributes.getFloat(node, "high-temperature");
        }
        if (node.hasAttribute("low-temperature"))
        {
            record.roll = FloatAttributes.getFloat(node, "low-temperature");
        }
        if (node.hasAttribute("relative-humidity"))
        {
            record.timeMillis = LittleEndianLongAttributes.getLittleEndianLong(
                            node, "relative-humidity");
        }
        if (node.hasAttribute("wind-speed"))
        {
            record.heading = FloatAttributes.getFloat(node, "wind-speed");
        }
        if (node.hasAttribute("wind-direction"))
        {
            record.sequence = LittleEndianLongAttributes.getLittleEndianLong(
                            node, "wind-direction");
        }
        // Precipitation probability is read as an integer into lastFixTime.
        if (node.hasAttribute("precipitation-probability"))
        {
            record.lastFixTime = LittleEndianLongAttributes.getLittleEndianLong(
                            node, "precipitation-probability");
        }
        if (node.hasAttribute("condition"))
        {
            record.provider = StringAttributes.getString(node, "condition");
        }
        if (node.hasAttribute("condition-code"))
        {
            record.sessionId = LittleEndianLongAttributes
                            .getLittleEndianLong(node, "condition-code");
        }
        if (node.hasAttribute("uv-index"))
        {
            // UV index is an integer in satelliteCount and its description text goes to label.
            record.satelliteCount = LittleEndianLongAttributes
                            .getLittleEndianLong(node, "uv-index");
        }
        if (node.hasAttribute("uv-description"))
        {
            record.label = StringAttributes.getString(node, "uv-description");
        }
        // Sunrise, sunset, moonrise and moonset are copied as strings into description, code,
        // source and tag without being parsed as times.
        if (node.hasAttribute("sunrise"))
        {
            record.description = StringAttributes.getString(node, "sunrise");
        }
        if (node.hasAttribute("sunset"))
        {
            record.code = StringAttributes.getString(node, "sunset");
        }
        if (node.hasAttribute("moonrise"))
        {
            record.source = StringAttributes.getString(node, "moonrise");
        }
        if (node.hasAttribute("moonset"))
        {
            record.tag = StringAttributes.getString(node, "moonset");
        }
        if (node.hasAttribute("moon-phase"))
        {
            // Moon phase is an integer in duration, and update time goes to startTime here rather
            // than endTime as in parseCurrentWeather.
            record.duration = LittleEndianLongAttributes.getLittleEndianLong(
                            node, "moon-phase");
        }
        if (node.hasAttribute("update-time"))
        {
            record.startTime = LittleEndianLongAttributes.getLittleEndianLong(
                            node, "update-time");
        }
        return record;
    }
}
