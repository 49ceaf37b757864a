package evridor.sdk;

import com.jalnetec.nb.data.RoadAdvisory;

import java.util.List;

/**
 * Filter contract: accepts decides for each RoadAdvisory whether it is kept, and getEntries
 * returns a raw List.
 */
public abstract interface ResultListFilter
{
    public abstract boolean accepts(RoadAdvisory paramRoadAdvisory);

    public abstract List getEntries();
}
