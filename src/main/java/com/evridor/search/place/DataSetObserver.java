package com.evridor.search.place;

/**
 * A DataSetObserver is notified when the data set in the list change<br/>
 * This is for data list instance
 */
public interface DataSetObserver<E> {
    /**
     * Describe the event occurred
     */
    static enum State {
        /**
         * Item added successfully
         */
        ADDED,

        /**
         * Item removed successfully
         */
        REMOVED,

        /**
         * Item updated successfully
         */
        UPDATED,

        /**
         * Item update failed
         */
        UPDATE_FAILED,

        /**
         * Item addition failed
         */
        ADD_FAILED,

        /**
         * Item removal failed
         */
        REMOVE_FAILED,

        /**
         * Exceed maximum size
         */
        EXCEED_MAX_SIZE,

        /**
         * Item reordered successfully
         */
        REORDERED,

        /**
         * Database is synced
         */
        DATABASE_SYNCED,

        /**
         * Moved successfully
         */
        MOVED,

        /**
         * Move failed
         */
        MOVE_FAILED,

        /**
         * Inserted successfully
         */
        INSERTED,

        /**
         * Insert failed
         */
        INSERT_FAILED,
    };

    /**
     * Called back when the data set changed.
     * 
     * @param item The changed item
     * @param state The event that occurred
     */
    public void onNotify(E item, State state);
}
