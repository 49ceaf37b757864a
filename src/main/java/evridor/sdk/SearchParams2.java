package evridor.sdk;

import com.jalnetec.nb.search.SearchRequestBase;
import com.jalnetec.nb.search.traffic.internal.TrafficSearchFilter;

/**
 * The parameters of a traffic search around a position; the traffic filter starts with the "all"
 * result style.
 */
public class SearchParams2 extends SearchRequestBase
{
   public SearchParams2( GeoPosition position ) {
      super(position);
      this.searchFilter = new TrafficSearchFilter();
   }
}
