/*
 * Weather search request. It sets the "weather" scheme and a WeatherSearchFilter, and forwards
 * days, category and source type to that filter.
 */
package evridor.sdk;

import com.jalnetec.nb.search.SearchRequestBase;
import com.jalnetec.nb.search.weather.internal.WeatherSearchFilter;

public class WeatherSearch2 extends SearchRequestBase
{
   
   public static final String CURRENT = "current";
   public static final String FORECAST = "forecast";
   public static final String ALL = "all";
   
   public WeatherSearch2( GeoPosition position ) {
      super(position);
      scheme = "weather";
      this.searchFilter = new WeatherSearchFilter();
   }
   
   @Override
   public void setSourceType( byte sourceType ) {
      super.setSourceType( sourceType );
      // The source type is kept in both the base request and the filter.
      this.searchFilter.setSource(sourceType);
   }
   
   /**
    * The cast assumes searchFilter is still the WeatherSearchFilter set in the constructor; any
    * other filter type throws ClassCastException.
    */
   public void setDays(int days) {
      ((WeatherSearchFilter)searchFilter).setForecastDays( days );
   }
   
   public void setCategory(String category) {
      ((WeatherSearchFilter) searchFilter).applyResultStyle( category );
   }
}
