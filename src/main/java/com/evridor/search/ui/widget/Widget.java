package com.evridor.search.ui.widget;

import com.evridor.common.LTKContext;
import com.evridor.search.ui.common.LocationProvider;

/**
 * Interface used by all the pre-constructed LTK widgets.
 *
 * @param <T> The type of the associated control.
 */
public interface Widget<T> {
    /**
     * Gets the {@code Widget}'s control.
     */
    T getControl();

    /**
     * Initializes the UI component.
     *
     * @param context the LTK context.
     * @param provider location provider to be used for searching.
     */
    void initialize(LTKContext context, LocationProvider provider);
}
