package com.evridor.search.ui.widget.detail;

import android.view.View;
import android.widget.ImageView;

import com.evridor.common.data.CouponOffer;
import com.evridor.common.data.EventContent;
import com.evridor.search.ui.model.Card;

import java.util.Date;

/**
 * A convenient class of @link DetailViewlEventsListener so users can just
 * override some of the event listener according to their need.
 */
public class DetailViewlEventsAdapter implements DetailViewlEventsListener {

    /**
     * Every callback here is empty, so a subclass overrides only the events it cares about; any
     * event it does not override is silently ignored.
     */
    public void onHeaderClick(Card card) {
    }

    public void onLocalDealClick(Card card, CouponOffer coupon) {
    }


    public void onMovieClick(EventContent movie, Card[] showing, Date date) {

    }

    public void onPhotoGalleryClick(Card card) {
    }

    /*
     * (non-Javadoc)
     * @see com.evridor.search.ui.widget.detail.DetailViewlEventsListener#
     * onPhoneCallClick(java.lang.String, com.evridor.search.ui.model.Card)
     */
    public void onPhoneCallClick(String phoneNumber, Card card) {

    }

    public void onReviewsClick(Card card) {
    }

    /*
     * (non-Javadoc)
     * @see com.evridor.search.ui.widget.detail.DetailViewlEventsListener#
     * onShareClick(android.view.View, com.evridor.search.ui.model.Card)
     */
    public void onShareClick(View anchor, Card card) {

    }

    public void onTheaterClick(Card theater, EventContent[] showings, Date date) {

    }

    public void onWebPageUrlClick(String webUrl, Card card) {
    }

    @Override
    public void onFavoriteIconClick(ImageView view, Card card) {
        
    }
}
