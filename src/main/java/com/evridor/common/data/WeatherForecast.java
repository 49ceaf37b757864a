package com.evridor.common.data;

import com.evridor.common.LTKObject;
import com.jalnetec.nb.data.PositionRecord;

import evridor.sdk.TimeUtil;

/**
 * This class represent the weather forecast data. It contains the forecast
 * information for a specific place.
 */
public class WeatherForecast implements LTKObject {
    /**
     * Each getter returns one field of this record unchanged. The only exception is getDate, which
     * converts its field.
     */
    private PositionRecord forecastData;

    /**
     * A wrong type fails here with ClassCastException. A null is accepted, but every getter then
     * throws NullPointerException.
     */
    public WeatherForecast(Object position) {
        forecastData = (PositionRecord) position;
    }

    /**
     * Get the weather condition data.
     *
     * @return The condition data.
     */
    public String getCondition() {
        return forecastData.provider;
    }

    /**
     * Get the weather condition code.
     *
     * @return The condition code.
     */
    public long getConditionCode() {
        return forecastData.sessionId;
    }

    /**
     * Get the forecast date.
     *
     * @return The forecast date.
     */
    public long getDate() {
        // This is the only getter that converts its value: stopTime goes through
        // TimeUtil.gpsSecondsToMillis. getUpdateTime returns startTime without that step.
        return TimeUtil.gpsSecondsToMillis(forecastData.stopTime);
    }

    /**
     * Get the maximum temperature.
     *
     * @return The max temperature.
     */
    public float getHighTemperature() {
        return forecastData.pitch;
    }

    /**
     * Get the internal object wrapped by this object.
     *
     * @return The internal object wrapped by this object.
     */
    @Override
    public Object getInternalObject() {
        // Returns the record itself, which WeatherPlace.addWeatherForecast appends to the report.
        return forecastData;
    }

    /**
     * Get the minimum temperature.
     *
     * @return The min temperature.
     */
    public float getLowTemperature() {
        return forecastData.roll;
    }

    /**
     * Get the moon phase.
     *
     * @return The phase.
     */
    public long getMoonPhase() {
        return forecastData.duration;
    }

    /**
     * Get the moon rise time.
     *
     * @return The moon rise time.
     */
    public String getMoonRiseTime() {
        // Moon and sun times come back as strings, with no parsing or validation here.
        return forecastData.source;
    }

    /**
     * Get the moon set time.
     *
     * @return The moon set time.
     */
    public String getMoonSetTime() {
        return forecastData.tag;
    }

    /**
     * Get the precipitation probability.
     *
     * @return The precipitation probability.
     */
    public long getPrecipitationProbability() {
        return forecastData.lastFixTime;
    }

    /**
     * Get the relative humidity.
     *
     * @return The relative humidity.
     */
    public long getRelativeHumidity() {
        return forecastData.timeMillis;
    }

    /**
     * Get the sun rise time.
     *
     * @return The sun rise time.
     */
    public String getSunRiseTime() {
        return forecastData.description;
    }

    /**
     * Get the sun set time.
     *
     * @return The sun set time.
     */
    public String getSunSetTime() {
        return forecastData.code;
    }

    /**
     *   Get the UV description.
     * @return The UV description.
     */
    public String getUVDescription() {
        return forecastData.label;
    }

    /**
     * Get the UV index.
     *
     * @return The UV index.
     */
    public long getUVIndex() {
        // The UV index is long-typed and passed through unchanged.
        return forecastData.satelliteCount;
    }

    /**
     * Get the update time.
     *
     * @return The time of last update.
     */
    public long getUpdateTime() {
        return forecastData.startTime;
    }

    /**
     * Get the wind direction.
     *
     * @return The wind direction.
     */
    public long getWindDirection() {
        return forecastData.sequence;
    }

    /**
     * Get the wind speed.
     *
     * @return The wind speed.
     */
    public float getWindSpeed() {
        return forecastData.heading;
    }
}
