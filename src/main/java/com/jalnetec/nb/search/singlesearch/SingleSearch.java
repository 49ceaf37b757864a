package com.jalnetec.nb.search.singlesearch;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.search.AbstractSearchTask;

import evridor.sdk.SingleSearchHandler;
import evridor.sdk.WeatherSingleSearchHandler;
import evridor.sdk.SuggestionListHandler;
import evridor.sdk.SuggestionSearchHandler;

/**
 * Base class of the single searches; the static methods create one for each listener type.
 * 
 */
public abstract class SingleSearch extends AbstractSearchTask {

    /**
     * Creates a search that gets weather information.
     * 
     * @param listener the WeatherSearchListener, must not be null
     * @param context a valid context
     * @return the search
     */
    public static SingleSearch createWeatherSearch(WeatherSearchListener listener, NavEngine context) {
        // Context is checked before the listener, so a call with both invalid reports the context
        // error.
        if ((context == null) || !context.isValid()) {
            throw new IllegalArgumentException("context parameter is invalid");
        }
        // restrict the value for listener as non-null
        if (listener == null) {
            throw new IllegalArgumentException("weather single search listener parameter is null");
        }
        return new WeatherSingleSearchHandler(listener, context);
    }

    /**
     * The listener's callback receives a SingleSearchResult holding SuggestionLists.
     */
    public static SingleSearch createSuggestSearch(SuggestSearchListener listener, NavEngine context) {
        if ((context == null) || !context.isValid()) {
            throw new IllegalArgumentException("context parameter is invalid");
        }
        // restrict the value for listener as non-null
        if (listener == null) {
            throw new IllegalArgumentException("suggestion search listener parameter is null");
        }
        return new SuggestionListHandler(listener, context);
    }

    public static SingleSearch createSingleSearch(SingleSearchListener2 listener, NavEngine context) {
        if ((context == null) || !context.isValid()) {
            throw new IllegalArgumentException("context parameter is invalid");
        }
        // restrict the value for listener as non-null
        if (listener == null) {
            throw new IllegalArgumentException("single search listener parameter is null");
        }
        return new SingleSearchHandler(listener, context);
    }

    /**
     * Differs from createSuggestSearch: it takes a SuggestionListSearchListener and returns a
     * SuggestionSearchHandler. Both use the same null-listener message, so the message alone does
     * not tell them apart.
     */
    public static SingleSearch createSuggestionListSearch(SuggestionListSearchListener listener, NavEngine context) {
        if ((context == null) || !context.isValid()) {
            throw new IllegalArgumentException("context parameter is invalid");
        }
        // restrict the value for listener as non-null
        if (listener == null) {
            throw new IllegalArgumentException("suggestion search listener parameter is null");
        }
        return new SuggestionSearchHandler(listener, context);
    }

    /**
     * Takes the request to run; which subclass runs it is chosen by the factory used.
     */
    public abstract void execute(SingleSearchRequest2 request);
}
