/*
 * Declares one no-argument refresh operation for implementers to provide.
 */
package com.jalnetec.app.nexgen.map.provider;

public interface Refreshable {

    void refresh();

}
