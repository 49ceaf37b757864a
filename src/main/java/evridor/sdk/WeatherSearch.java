/*
 * Base type for weather search tasks; instances come from create and receive their options through
 * setRequestOptions.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.search.AbstractSearchTask;
import com.jalnetec.nb.search.weather.internal.WeatherSearchRequest;

public abstract class WeatherSearch extends AbstractSearchTask
{
  protected WeatherSearch()
  {
  }

  /**
   * Checks the engine first, throwing IllegalArgumentException if it is null or invalid, then the
   * listener; only after both pass does it build a WeatherSearchRequest.
   */
  public static WeatherSearch create(TransactionListener2 listener, NavEngine engine)
          {
    if ((engine == null) || (!engine.isValid())) {
      throw new IllegalArgumentException("Invalid Context");
    }
    if (listener == null) {
      throw new IllegalArgumentException("listener cannot be null");
    }

    return new WeatherSearchRequest(listener, engine);
  }

  public abstract void setRequestOptions(WeatherSearch2 options);
}
