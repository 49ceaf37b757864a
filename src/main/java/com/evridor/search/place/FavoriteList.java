package com.evridor.search.place;

import com.evridor.common.data.Place;

/**
 * A place list holding favorite places, which can additionally be reordered.
 */
public interface FavoriteList<E extends Place> extends PlaceList<E> {
    /**
     * Exchanges positions of 2 specified favorite places
     * 
     * @param fromPosition
     *            Position of the source favoriteplace
     * @param toPosition
     *            Position of the target favoriteplace
     */
    public void exchange(int fromPosition, int toPosition);

    /**
     * Inserts a favorite place to the position specified.
     * 
     * @param position
     *            Index position to insert the specified place
     * @param place
     *            The place to be inserted
     * 
     * @see FavoriteList#exchange(int, int)
     * @see FavoriteList#move(int, int)
     */
    public void insertAt(int position, E place);

    /**
     * Moves a favorite place to an index. This is used when a place changes its order of display.
     * 
     * @param fromPosition
     *            Position of the place to be moved
     * @param toPosition
     *            Index to move the place to
     */
    public void move(int fromPosition, int toPosition);
}
