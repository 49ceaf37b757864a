package com.evridor.search.ui.widget.detail;

import com.evridor.search.ui.common.SearchListener;
import com.evridor.search.ui.internal.search.SearchResult;

/**
 * Search callback that loads the found theater cards into the owner's adapter.
 */
class DetailViewBuilder$23 extends DetailViewBuilder.DetailSearchCallback
{

	DetailViewBuilder$23(DetailViewBuilder builder, SearchListener listener, DetailViewlEventsListener viewEventsListener)
    {
        // DetailSearchCallback is an inner class of DetailViewBuilder, so its constructor needs
        // the enclosing builder given explicitly.
        builder.super(listener);
    	this.owner = builder;
    	eventsListener = viewEventsListener;
    }

    @Override
    public void onSearchResult(SearchResult searchResult)
    {
        owner.adapter.setTheaters(searchResult.getLtkRequest(), searchResult.getSingleSearchInformation(), searchResult.getCards(), eventsListener, false);
    }


    final DetailViewBuilder owner;
    final DetailViewlEventsListener eventsListener;

}
