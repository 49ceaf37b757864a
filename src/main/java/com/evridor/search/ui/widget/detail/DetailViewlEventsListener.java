package com.evridor.search.ui.widget.detail;

import android.view.View;
import android.widget.ImageView;

import com.evridor.common.data.CouponOffer;
import com.evridor.common.data.EventContent;
import com.evridor.search.ui.model.Card;

import java.util.Date;

/**
 * Listener for the user events on the detail view.
 */
public interface DetailViewlEventsListener {

    /**
     * Callback when header module is clicked
     * 
     * @param card Card associated with DetailView
     */
    public void onHeaderClick(Card card);

    /**
     * Callback when a Local Deal item is clicked
     * 
     * @param card Card associated with DetailView
     * @param coupon CouponOffer object attach to the clicked Local deal item
     */
    public void onLocalDealClick(Card card, CouponOffer coupon);


    /**
     * Callback when a Movie segment is clicked
     * 
     * @param movie the clicked movie
     * @param showing cards of the showings
     * @param date selected date
     */
    public void onMovieClick(EventContent movie, Card[] showing, Date date);
    
    /**
     * Callback when a Theater segment is clicked
     * 
     * @param theater Card associated with DetailView
     * @param showing to get date for showing time
     * @param date selected date
     */
    public void onTheaterClick(Card theater, EventContent showing[], Date date);
    
    /**
     * Callback when an image in the photo gallery is clicked on
     * 
     * @param card Card associated with DetailView
     */
    public void onPhotoGalleryClick(Card card);

    /**
     * Callback when a call button is clicked
     * 
     * @param phNumber Phone number retrieved from the place info
     * @param card Card associated with DetailView
     */
    public void onPhoneCallClick(String phNumber, Card card);


    /**
     * Callback when a review's address is clicked
     * 
     * @param card Card associated with DetailView
     */
    public void onReviewsClick(Card card);

    /**
     * Callback when a web page url is clicked
     * 
     * @param website the clicked url
     * @param card Card associated with DetailView
     */
    void onWebPageUrlClick(String website, Card card);
    
    /**
     * Callback when the favorite icon is clicked on
     * 
     * @param imageView the imageView of the favorite icon
     * @param card
     */
    void onFavoriteIconClick(ImageView imageView, Card card);
    
    /**
     * Callback when the share icon is clicked on
     * 
     * @param anchor the view of the share icon
     * @param card
     */
    void onShareClick(View anchor, Card card);
}
