package com.evridor.search.ui.widget.detail;

import com.evridor.search.ui.common.SearchListener;
import com.evridor.search.ui.internal.search.SearchResult;

/**
 * Search callback that loads movie events into the owner's adapter.
 */
class DetailViewBuilder$24 extends DetailViewBuilder.DetailSearchCallback
{

	DetailViewBuilder$24(DetailViewBuilder builder, SearchListener listener, DetailViewlEventsListener viewEventsListener)
    {
    	builder.super(listener);
    	this.owner = builder;
    	eventsListener = viewEventsListener;
    }

    @Override
    public void onSearchResult(SearchResult searchResult)
    {
        // A null or empty result resets the adapter and updates the showtimes header with both
        // flags false.
        if (searchResult.getCards() == null || searchResult.getCards().length <= 0)
        {
            owner.adapter.reset();
            owner.updateShowtimesHeader(false, false, null);
        } else
        {
            // Only the first returned card's events are added; any further cards are ignored.
            owner.adapter.addMovieEvents(searchResult.getLtkRequest(), searchResult.getSingleSearchInformation(), searchResult.getCards()[0], eventsListener, false);
        }
    }

    final DetailViewBuilder owner;
    final DetailViewlEventsListener eventsListener;
}
