/*
 * Declares what callers of the explore shortcut grid can do: replace its quick searches, read or
 * set edit mode, control scrolling and observe edit mode changes, on top of what Widget declares.
 */
package com.evridor.search.ui.widget.explore;

import com.evridor.search.ui.model.QuickSearch;
import com.evridor.search.ui.widget.Widget;
import com.evridor.search.ui.widget.mainpanel.MainPanelView;

public interface ExploreWidget extends Widget<ExploreControl> {

    public void setQuickSearchs(QuickSearch[] quickSearchs);

    public boolean isEditMode();

    public void setEditMode(boolean bEdit);


    public void setScrollingEnabled(boolean isEnable);

    public void smoothScrollTo(int x, int y);

    public void setOnEditModeChandeListener(MainPanelView.OnEditModeChandeListener listener);
}
