/*
 * Abstract search result set on top of SearchInformationInternal; subclasses supply the result
 * count and each TrafficIncidentItem by index.
 */
package evridor.sdk;

import com.jalnetec.nb.data.TrafficIncidentItem;
import com.jalnetec.nb.search.SearchInformationInternal;

public abstract class SearchResults extends SearchInformationInternal
{
    protected SearchResults()
    {
        super();
    }

    public abstract int getResultCount();

    public abstract TrafficIncidentItem getResultItem(int i);
}
