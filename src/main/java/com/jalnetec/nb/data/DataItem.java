package com.jalnetec.nb.data;

import java.io.InputStream;

/**
 * One stored data item as a cache hands it out: its id, its source URL, and a stream of its bytes.
 */
public interface DataItem {

    String getID();

    InputStream getInputStream();

    String getURL();
}
