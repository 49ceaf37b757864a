/*
 * Wraps a BusinessListing holding an event's content, turning its categories, filters and pairs
 * into this package's wrapper types on each indexed call. The static key strings can be passed to
 * getPairValue. Only getCategoryCount checks for a null delegate; the other accessors dereference
 * it directly. getRatingStar rescales the delegate's star value to half.
 */
package com.evridor.common.data;

import com.evridor.common.LTKObject;
import com.jalnetec.nb.data.BusinessListing;

public class EventContent implements LTKObject {
    public static String EVENT_CONTENT_PAIR_KEY_ACTORS = "actors";

    public static String EVENT_CONTENT_PAIR_KEY_DESCRIPTION = "description";

    public static String EVENT_CONTENT_PAIR_KEY_DIRECTOR = "director";

    public static String EVENT_CONTENT_PAIR_KEY_DURATION = "duration";

    public static String EVENT_CONTENT_PAIR_KEY_FILM_FORMAT = "film-format";

    public static String EVENT_CONTENT_PAIR_KEY_GENRE = "genre";
    
    public static String EVENT_CONTENT_PAIR_KEY_LANGUAGE = "language";
    
    public static String EVENT_CONTENT_PAIR_KEY_MOVIE_ID = "movie-id";
    
    public static String EVENT_CONTENT_PAIR_KEY_POSTER_URL = "poster-url";

    private BusinessListing delegate;

    public EventContent(Object businessListing) {
        delegate = (BusinessListing) businessListing;
    }

    public Category getCategory(int index) {
        return new Category(delegate.getCategory(index));
    }

    public int getCategoryCount() {
        // Returns 0 when no delegate is held, so a loop over categories runs zero times.
        int ret = 0;

        if (delegate != null) {
            ret = delegate.getCategoryCount();
        }
        return ret;
    }

    public Pair getFilter(int index) {
        return new Pair(delegate.getFilterPair(index));
    }

    public int getFilterCount() {
        return delegate.getFilterCount();
    }

    public FixedDate getFixedDate() {
        // The delegate's hours value is what gets wrapped as the FixedDate.
        return new FixedDate(delegate.getHours());
    }

    public FormattedTextBlock getFormattedTextBlock() {
        // The delegate's location is what gets wrapped as the formatted text block.
        return new FormattedTextBlock(delegate.getLocation());
    }

    @Override
    public Object getInternalObject() {
        return delegate;
    }

    public String getMPAARating() {
        // Only a NullPointerException is mapped to null; other exceptions still propagate.
        try {
            return delegate.getMPAARating();
        } catch (NullPointerException e) {
            return null;
        }
    }

    public String getName() {
        return delegate.getName();
    }

    public Pair getPair(int index) {
        return new Pair(delegate.getPair(index));
    }

    public int getPairCount() {
        return delegate.getPairCount();
    }

    public String getPairValue(String key) {
        return delegate.getPairValue(key);
    }

    public float getRatingStar() {
        // Starts at 0 so a listing without a rating reports 0 without reading the delegate's star
        // value.
        float rs = 0;

        if (hasRating()) {
            rs = delegate.getRatingStar();
        }

        // Zero or negative values become 0 and positive ones are halved: a delegate value of 7
        // gives 3.5, and -1 gives 0.
        if (rs <= 0.0f) {
            rs = 0.0f;
        } else {
            rs = rs / 2;
        }

        return rs;
    }

    public String getType() {
        return delegate.getType();
    }

    public String getUrl() {
        return delegate.getUrl();
    }

    public boolean hasRating() {
        return delegate.hasRating();
    }
}
