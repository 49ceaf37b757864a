/*
 * Binds the event list widget to EventListControl through the generic Widget type.
 */
package com.evridor.search.ui.widget.event;

import com.evridor.search.ui.widget.Widget;

public interface EventListWidget extends Widget<EventListControl> {
}
