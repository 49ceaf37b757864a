package evridor.sdk;

import com.jalnetec.nb.data.WaypointItem;
import com.jalnetec.nb.search.SearchInformationInternal;

/**
 * The result of a weather search: the place the weather was found for, with the paging state of
 * the reply.
 */
public abstract class AbstractSearch extends SearchInformationInternal
{
    protected AbstractSearch()
    {
        super();
    }

    public abstract WaypointItem createResult();
}
