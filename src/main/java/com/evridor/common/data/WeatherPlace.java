package com.evridor.common.data;

import com.evridor.common.LTKObject;
import com.jalnetec.nb.data.MotionRecord;
import com.jalnetec.nb.data.PositionRecord;
import com.jalnetec.nb.data.SensorReading;
import com.jalnetec.nb.data.WeatherReport;

/**
 * This class extends the Place class. It wraps the weather report which contains
 * the weather information and the forecast information. The former is wrapped by
 * class WeatherCondition while the latter one is wrapped by WeatherForecast.
 */
public class WeatherPlace extends Place implements LTKObject {
    /**
     * Package-private, so code in this package can read and replace the report directly.
     */
    WeatherReport placeData;

    /**
     * The superclass receives the same object. The cast then fails unless the argument is a
     * WeatherReport.
     */
    public WeatherPlace(Object report) {
        super(report);
        placeData = (WeatherReport) report;
    }

    /**
     * A null condition throws NullPointerException here, since no check comes first.
     */
    void setWeatherCondition(WeatherCondition weatherCondition) {
        placeData.setCurrent((SensorReading) weatherCondition.
                                      getInternalObject());
    }

    void setWeatherConditionSummary(WeatherConditionSummary weatherConditionSummary) {
        placeData.setSummary((MotionRecord) weatherConditionSummary.
                                      getInternalObject());
    }

    /**
     * Append the forecast data to the weather place info.
     *
     * @param weatherForecast The forecast to be added to the weather place
     *                        info.
     * @throws IllegalArgumentException If the weatherForecast is null.
     */
    public void addWeatherForecast(WeatherForecast weatherForecast) {
        // Checked before the cast, so a null argument gives IllegalArgumentException rather than
        // NullPointerException.
        if (weatherForecast == null) {
            throw new IllegalArgumentException("weatherForecast is null");
        }
        placeData.addForecast((PositionRecord) weatherForecast.
                                     getInternalObject());
    }

    /**
     * Get the internal object wrapped by this object.
     *
     * @return The internal object wrapped by this object.
     */
    @Override
    public Object getInternalObject() {
        return placeData;
    }

    /**
     * Get the weather condition data in this place.
     *
     * @return The weather condition data in this place.
     */
    public WeatherCondition getWeatherCondition() {
        // Creates a new wrapper on each call around the report's current reading. If that reading
        // is null, the wrapper's getters fail, not this call.
        return new WeatherCondition(placeData.getCurrent());
    }

    /**
     * Get the weather condition summary data in this place.
     *
     * @return The weather condition summary data in this place.
     */
    public WeatherConditionSummary getWeatherConditionSummary() {
        return new WeatherConditionSummary(placeData.getSummary());
    }

    /**
     * Get the number of forecasts this place has.
     *
     * @return The forecast number.
     */
    public int getWeatherForecastCount() {
        return placeData.getWeatherForecastCount();
    }

    /**
     * Get the specific forecast of this place based on the forecast index.
     *
     * @param index The forecast index.
     * @return The forecast content.
     */
    public WeatherForecast getWeatherForecastFor(int index) {
        // Index checking is left to WeatherReport.getForecast.
        return new WeatherForecast(placeData.getForecast(index));
    }
}
