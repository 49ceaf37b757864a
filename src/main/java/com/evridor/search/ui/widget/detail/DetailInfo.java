package com.evridor.search.ui.widget.detail;

import com.evridor.common.data.ProxMatchContent;
import com.evridor.search.ui.model.Card;

import java.util.Date;

/**
 * Holds the input for detail segments in one of two shapes: a single card, or a movie with theater
 * cards and release date. Fields the chosen constructor does not set stay null or false.
 */
public class DetailInfo {
    private Card card;

    private Card[] cards;

    private ProxMatchContent movie;

    private Date releaseDate;

    private boolean fromMovieTip;

    private DetailViewlEventsListener detailViewEventsListener;

    public DetailInfo() {
    }

    public DetailInfo(Card card, DetailViewlEventsListener detailViewEventsListener) {
        this.card = card;
        this.detailViewEventsListener = detailViewEventsListener;
    }

    /**
     * The theater argument is stored as the cards array.
     */
    public DetailInfo(ProxMatchContent movie, Card[] theater, Date releaseDate,
            DetailViewlEventsListener detailViewEventsListener, boolean fromMovieTip) {
        this.movie = movie;
        this.cards = theater;
        this.releaseDate = releaseDate;
        this.detailViewEventsListener = detailViewEventsListener;
        this.fromMovieTip = fromMovieTip;
    }

    /**
     * @return the card
     */
    public Card getCard() {
        return card;
    }

    /**
     * @return the cards
     */
    public Card[] getCards() {
        return cards;
    }

    /**
     * @return the detailViewEventsListener
     */
    public DetailViewlEventsListener getDetailViewlEventsListener() {
        return detailViewEventsListener;
    }

    /**
     * @return the movie
     */
    public ProxMatchContent getMovie() {
        return movie;
    }

    /**
     * @return the releaseDate
     */
    public Date getReleaseDate() {
        return releaseDate;
    }

    /**
     * @return the fromMovieTip
     */
    public boolean isFromMovieTip() {
        return fromMovieTip;
    }

    /**
     * @param card the card to set
     */
    public void setCard(Card card) {
        this.card = card;
    }

    /**
     * @param cards the cards to set
     */
    public void setCards(Card[] cards) {
        this.cards = cards;
    }

    /**
     * @param detailViewEventsListener the detailViewEventsListener to set
     */
    public void setDetailViewlEventsListener(DetailViewlEventsListener detailViewEventsListener) {
        this.detailViewEventsListener = detailViewEventsListener;
    }

    /**
     * @param fromMovieTip the fromMovieTip to set
     */
    public void setFromMovieTip(boolean fromMovieTip) {
        this.fromMovieTip = fromMovieTip;
    }

    /**
     * @param movie the movie to set
     */
    public void setMovie(ProxMatchContent movie) {
        this.movie = movie;
    }

    /**
     * @param releaseDate the releaseDate to set
     */
    public void setReleaseDate(Date releaseDate) {
        this.releaseDate = releaseDate;
    }

}
