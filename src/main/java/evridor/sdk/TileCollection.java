/*
 * Declares a collection of tile items that can be added, filtered, replaced, cleared, closed and
 * checked for expiry.
 */
package evridor.sdk;

import java.util.Vector;

public interface TileCollection
{
    void addItems(Vector others);

    boolean isExpired(final long expires);

    Vector filterItems(Vector others);

    void close();

    void replaceAll(Vector collection);

    void clear();

    long getLastModified();
}
