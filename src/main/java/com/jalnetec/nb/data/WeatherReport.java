/*
 * Extends Place2 with a current SensorReading, a summary MotionRecord and an ordered list of
 * PositionRecord forecasts.
 */
package com.jalnetec.nb.data;

import java.util.Vector;

public class WeatherReport extends Place2 {

    
    private SensorReading current;

    
    private MotionRecord summary;

    
    private Vector forecasts;
    

    public void addForecast(PositionRecord record) {
        // Appends in call order, which is the index getForecast uses. The Vector exists from
        // construction, and an index outside 0 to getWeatherForecastCount() - 1 throws
        // ArrayIndexOutOfBoundsException.
        forecasts.addElement(record);
    }

    public void setSummary(MotionRecord summary) {
        this.summary = summary;
    }

    public void setCurrent(SensorReading current) {
        this.current = current;
    }

    public PositionRecord getForecast(int index) {
        return (PositionRecord)forecasts.elementAt(index);
    }

    public WeatherReport() {
        forecasts = new Vector(1);
    }

    public int getWeatherForecastCount() {
        return forecasts.size();
    }

    public SensorReading getCurrent() {
        return current;
    }

    /**
     * @return Returns the summary.
     */
    public MotionRecord getSummary() {
        return summary;
    }
}
