/*
 * Declares the category selector view as a Widget controlled by CategorySelectorControl.
 */
package com.evridor.search.ui.widget.explore;

import com.evridor.search.ui.widget.Widget;

public interface CategorySelectorWidget extends Widget<CategorySelectorControl> {
}
