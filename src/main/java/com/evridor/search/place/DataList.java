package com.evridor.search.place;

/**
 * This class provide operations with a data store that is local or on server.
 * <p>
 * Changes made to the data store are reported to the {@link DataSetObserver} set with
 * {@link #setDataSetObserver(DataSetObserver)}.
 */
public interface DataList<E> {

    /**
     * Adds a item to data store managed by this list
     * 
     * @param item
     *            item to be added
     */
    public void add(E item);

    /**
     * Clears the list, which has the effect of removing all items from data store.
     */
    public void clear();

    /**
     * Tells whether the given item exists in the list
     * 
     * @param item
     *            item to check existence
     * @return True if item exists, false otherwise
     */
    public boolean contains(E item);

    /**
     * Tells whether the list is empty
     * 
     * @return True if list is empty, false otherwise
     */
    public boolean isEmpty();

    /**
     * Removes an item from data store managed by this list
     * 
     * @param item
     *            item to be removed
     */
    public void remove(E item);

    /**
     * Sets the DataSetObserver that is going to be notified about changes made to data store managed by this List.
     * 
     * @param observer
     *            DataSetObserver that will be notified about this list's change
     */
    public void setDataSetObserver(DataSetObserver<E> observer);

    /**
     * Returns the size of the list
     * 
     * @return Size of the list
     */
    public int size();

    /**
     * Turns the item list into an array and return it
     * 
     * @return Item list as an array
     */
    public E[] toArray();

    /**
     * Updates an item with new values
     * 
     * @param item
     *            item to be updated
     */
    public void update(E item);
}
