/*
 * Holds Entry objects in the order they were added and serves them by count and index through the
 * EntryProvider interface.
 */
package com.jalnetec.nb.search.poi.internal;

import java.util.Vector;

import evridor.sdk.EntryProvider;

public class ImageEntryList implements EntryProvider {
    private Vector items;

    public ImageEntryList() {
        super();

        items = new Vector(1);
    }

    @Override
    public int getEntryCount() {
        return items.size();
    }

    public void addItem(Entry item) {
        items.addElement(item);
    }

    @Override
    public Entry getEntry(int i) {
        return (Entry) items.elementAt(i);
    }
}
