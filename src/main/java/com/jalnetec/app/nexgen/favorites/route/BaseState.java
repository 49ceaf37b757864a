/*
 * Base for the screen states, each holding the shared ScreenHost, an optional MapLayer3 menu
 * helper and an active flag. Subclasses must supply stateType. Here activate and deactivate refuse
 * by returning false. The event, select and back handlers below are the defaults for states that
 * don't override them.
 */
package com.jalnetec.app.nexgen.favorites.route;

import com.jalnetec.app.nexgen.services.geocode.OnDoneListener;
import com.jalnetec.app.nexgen.ui.MapLayer3;

public abstract class BaseState extends StateHooks
{
    protected ScreenHost host;
    protected MapLayer3 viewHelper;
    protected boolean active = false;

    public static enum ViewKind
    {
        SearchBox, MainPanel, ResultDetail, ResultList, ResultMap, NavView,
        Gallery, ImageSwitcher, TrafficDetail;
    }

    protected BaseState(ScreenHost host, MapLayer3 viewHelper)
    {
        this.host = host;
        this.viewHelper = viewHelper;
    }

    public boolean isActive()
    {
        return active;
    }

    protected boolean activate(ScreenState fromState)
    {
        return false;
    }

    protected boolean deactivate(ScreenState toState)
    {
        return false;
    }

    protected abstract ScreenState stateType();

    protected void selectIndex(int index)
    {
    }

    protected void reset()
    {
    }

    protected boolean keepsFocus()
    {
        return true;
    }

    protected boolean isRouteShown()
    {
        return false;
    }

    /**
     * The default offset is the host's current view mode; ResultDetailState replaces it with its
     * active view's zoom.
     */
    int getScrollOffset()
    {
        return host.getCurrentViewMode();
    }

    /**
     * Shows the route and then hides it, closes the menu when a helper exists, and reports
     * completion; the callback must not be null, since it is called without a check.
     */
    @Override
    void handleEvent(OnDoneListener callback)
    {
        host.showRoute();
        host.hideRoute();
        if (viewHelper != null)
        {
            viewHelper.closeMenu();
        }
        callback.onDone();
    }

    /**
     * Switches the host to the result list state and reports the select as taken.
     */
    @Override
    boolean canSelect()
    {
        host.setState(ScreenState.ResultListState);
        return true;
    }

    /**
     * An open menu swallows the back press by closing. Subclasses call this first and go on to
     * their own handling only when it returns false.
     */
    @Override
    boolean onBackPressed()
    {
        if (viewHelper != null && viewHelper.isMenuOpen())
        {
            viewHelper.closeMenu();
            return true;
        }
        return false;
    }
}
