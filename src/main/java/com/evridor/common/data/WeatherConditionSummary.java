package com.evridor.common.data;

import com.evridor.common.LTKObject;
import com.jalnetec.nb.data.MotionRecord;

/**
 * This class represent the weather condition summary which is part of the weather
 * report. It contains data which describe the general status of the weather
 * condition for a specific place.
 */
public class WeatherConditionSummary implements LTKObject {
    /**
     * Each getter returns one field of this record unchanged. The getters, not the field names,
     * define which field carries which value.
     */
    private MotionRecord summaryData;

    /**
     * A wrong type fails here with ClassCastException. A null is accepted and makes every getter
     * throw NullPointerException.
     */
    public WeatherConditionSummary(Object summary) {
        summaryData = (MotionRecord) summary;
    }

    /**
     * Get the condition description data.
     * @return The condition description.
     */
    public String getCondition() {
        return summaryData.provider;
    }

    /**
     * Get the condition code.
     *
     * @return The condition code.
     */
    public long getConditionCode() {
        return summaryData.sessionId;
    }

    /**
     * Get the internal object wrapped by this object.
     *
     * @return The internal object wrapped by this object.
     */
    @Override
    public Object getInternalObject() {
        // Returns the record itself, which WeatherPlace.setWeatherConditionSummary hands to the
        // report.
        return summaryData;
    }

    /**
     * Get the max temperature in 24 hours.
     *
     * @return The max temperature.
     */
    public float getMaxTempIn24Hours() {
        return summaryData.speed;
    }

    /**
     * Get the min temperature in 24 hours.
     *
     * @return The min temperature.
     */
    public float getMinTempIn24Hours() {
        return summaryData.accuracy;
    }

    /**
     * Get the temperature data.
     *
     * @return The temperature data.
     */
    public float getTemperature() {
        return summaryData.pressure;
    }

    /**
     * Get the UTC offset.
     *
     * @return The UTC offset.
     */
    public int getUtcOffset() {
        return summaryData.count;
    }
}
