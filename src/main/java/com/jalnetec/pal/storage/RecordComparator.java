/*
 * Compares two objects, with LESS, EQUAL and GREATER as its result constants.
 */
package com.jalnetec.pal.storage;

public interface RecordComparator {
    public static final int LESS = -1;

    public static final int EQUAL = 0;

    public static final int GREATER = 1; 

    public int compare(Object obj1, Object obj2);
}
