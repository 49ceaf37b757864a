/*
 * Widget type whose control object is a MovieTheaterControl.
 */
package com.evridor.search.ui.widget.movie;

import com.evridor.search.ui.widget.Widget;

public interface MovieTheaterWidget extends Widget<MovieTheaterControl> {

}
