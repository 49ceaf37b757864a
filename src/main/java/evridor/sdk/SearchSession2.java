/*
 * Builds a search filter from criteria and hands it to a LocationService request created at
 * construction. Call addCriterion or setFilters first, then execute. cancel and isBusy act on the
 * same request.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;

import java.util.Vector;

public class SearchSession2
{
    private String name;
    private RouteSearchParams filter;
    private LocationService request;

    public SearchSession2(NetworkLocationListener listener, String origin)
    {
        // With a null listener, name and request both stay null, so cancel, isBusy and execute do
        // nothing.
        name = null;
        if(listener == null)
        {
            return;
        }
        NavEngine engine = NavCore.getInstance().getNativeBridge();
        name = origin;
        if(engine != null)
        {
            // No request is created when NavCore has no engine.
            request = LocationService.create(listener, engine);
        }
    }

    public void addStringCriterion(String key, int type)
    {
        SpatialItem item = new NamedEntry3(key, type);
        addCriterion(item);
    }

    public void setFilters(Vector entries)
    {
        // A null or empty vector leaves any existing filter untouched. Otherwise a new filter
        // replaces it, without the label or the extra flags addCriterion sets.
        if(entries != null && entries.size() > 0)
        {
            filter = new RouteSearchParams();
            for(int i = 0; i < entries.size(); i++)
            {
                TaggedValue entry = (TaggedValue)entries.elementAt(i);
                filter.addItem(entry);
            }

            filter.setEnabled(true);
        }
    }

    public void addCriterion(SpatialItem item)
    {
        if(item == null)
        {
            return;
        }
        if(filter == null)
        {
            // The first criterion creates the filter with its flags set and the session name as
            // label. Later criteria are appended to it.
            filter = new RouteSearchParams(item);
            filter.setEnabled(true);
            filter.setCancelled(true);
            filter.setComplete(true);
            filter.setLabel(name);
        } else
        {
            filter.addEntry(item);
        }
    }

    public void clearFilter()
    {
        // The next addCriterion then starts a new filter.
        filter = null;
    }

    public void cancel()
    {
        if(request != null)
        {
            request.cancelRequest();
        }
    }

    public boolean isBusy()
    {
        return request != null && request.isRequestInProgress();
    }

    public void execute()
    {
        if(request != null && filter != null)
        {
            // The filter is passed only when both the request and the filter exist. Otherwise
            // execute does nothing.
            request.setCallback(filter);
            if(FeatureFlags.flagFour)
            {
                ConfigLogger.logSearch(filter);
            }
        }
    }

    public Object getRequest()
    {
        return request;
    }
}
