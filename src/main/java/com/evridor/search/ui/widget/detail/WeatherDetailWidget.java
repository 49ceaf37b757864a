/*
 * Widget contract for weather detail that adds a refresh call.
 */
package com.evridor.search.ui.widget.detail;

import com.evridor.search.ui.widget.Widget;

public interface WeatherDetailWidget extends Widget<WeatherDetailControl> {
    public void refresh();
}
