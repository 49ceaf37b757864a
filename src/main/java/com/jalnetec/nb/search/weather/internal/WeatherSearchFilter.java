package com.jalnetec.nb.search.weather.internal;

import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.SearchFilter;

/**
 * WeatherSearchFilter is used for filtering weather search. By default, the
 * result style is "all" and the source is set to 0. Client can determine the
 * first seven predicted days of weather result by calling
 * setForecastDays(days_from_1_to_7).
 */
public class WeatherSearchFilter extends SearchFilter {

	/**
	 * Default constructor returns 7 days weather prediction
	 */
	public WeatherSearchFilter() {
		this("all");
		this.setSource((byte) 0);
	}

	/**
	 * @param resultStyle
	 *            the result style
	 * */
	public WeatherSearchFilter(final String resultStyle) {
		this.applyResultStyle(resultStyle);
	}
	
	/**
	 * Sets the result style of this search request.
	 * 
	 * @param resultStyle
	 *            the result style
	 */
	public void applyResultStyle(String resultStyle) {

		// resultStyle is assigned before setForecastDays(7) may run, so its "current" check sees
		// the new style and does not recurse.
		this.resultStyle = resultStyle;

		// if current is set, the value of filter forecast-days must have been
		// removed.
		if (this.resultStyle.equalsIgnoreCase("current")) {
			removeByKey("forecast-days");
		}
		// otherwise default to seven forecast days
		else {
			// The default is added only when absent, so a day count set earlier survives a switch
			// between non-current styles.
			if (super.indexOf("forecast-days") == -1) {
				setForecastDays(7);
			}
		}
	}

	/**
	 * set forecastdays; a current result style is switched to all. valid
	 * value range[1, 7]
	 * 
	 * @param days
	 *            the expected number of forecasting days.
	 */
	public void setForecastDays(int days) {
		// The range is checked before any change, so a rejected value leaves the style and filters
		// as they were.
		if (days < 1 || days > 7) {
			throw new IllegalArgumentException("forecast days out of range");
		}

		if (this.resultStyle.equalsIgnoreCase("current")) {
			this.applyResultStyle("all");
		}

		Pair p = new Pair("forecast-days", String.valueOf(days));
		putFilter(p);
	}
}
