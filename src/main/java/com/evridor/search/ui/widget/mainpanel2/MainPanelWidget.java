/*
 * Declares the hooks a host uses to react to taps on the main panel's section headers, its default
 * favorite item, its favorite and recent items, and its quick searches; the control type and setup
 * come from Widget.
 */
package com.evridor.search.ui.widget.mainpanel2;

import android.view.View;

import com.evridor.search.ui.widget.Widget;

public interface MainPanelWidget extends Widget<MainPanelControl> {

    public void setOnContactHeaderClickListener(View.OnClickListener onClickListener);

    public void setOnExploreHeaderClickListener(View.OnClickListener onClickListener);

    /**
     * Fires for the placeholder that is shown when there are no favorites.
     */
    public void setOnFavoriteDefaultItemClickListener(View.OnClickListener onClickListener);

    public void setOnFavoriteHeaderClickListener(View.OnClickListener onClickListener);

    public void setOnFavoriteItemClickListener(MainPanelView.OnFavoriteItemClickListener listener);

    public void setOnQuickSearchClickListener(MainPanelView.OnQuickSearchClickListener listener);

    public void setOnRecentHeaderClickListener(View.OnClickListener onClickListener);

    public void setOnRecentItemClickListener(MainPanelView.OnRecentItemClickListener listener);
}
