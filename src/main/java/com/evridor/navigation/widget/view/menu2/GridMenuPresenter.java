/*
 * Builds two entry lists for a grid menu, one for navigation entries and one for app entries, and
 * opens and closes the view in response to presenter events. Internal menu keys go to the nav
 * list. Customized items go to nav when their type is 0 and to app otherwise. Each open rebuilds
 * both lists, and each show or hide also updates the context's menu-showing flag and sends
 * MENU_SHOW or MENU_DISMISS. setWidget must run before activation or any event that shows, hides
 * or rebuilds.
 */
package com.evridor.navigation.widget.view.menu2;

import android.content.Context;

import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.MenuItem;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.internal.state.MenuHelper;
import com.evridor.navigation.widget.internal.state.MenuKey;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.Widget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class GridMenuPresenter extends PresenterBase {
    private final List<GridMenuEntry> appEntries;
    private final List<GridMenuEntry> navEntries;

    private GridMenuView              view;
    private boolean                   busy;
    /**
     * Records whether the view was last told to show or hide; MENU_PRESSED and back presses toggle
     * on it.
     */
    private boolean                   showing;

    public GridMenuPresenter() {
        super();
        busy = false;
        showing = false;
        appEntries = new ArrayList<GridMenuEntry>();
        navEntries = new ArrayList<GridMenuEntry>();
    }

    private void addSorted(List<GridMenuEntry> entries, MenuItem item){
        GridMenuEntry entry = new GridMenuEntry(item);
        // Positive positions are appended at the end and zero or negative ones go to the front, so
        // with ascending input the non-positive ones end up reversed ahead of the internal keys.
        int position = item.getPosition() > 0 ? entries.size() : 0;
        entries.add(position, entry);
    }
    private void rebuildMenus() {
        appEntries.clear();
        navEntries.clear();

        MenuKey[] keys = navuiContext.getInternalMenus();
        if (keys != null) {
            for (MenuKey key : keys) {
                GridMenuEntry entry = new GridMenuEntry(key);
                navEntries.add(entry);
            }
        }

        MenuItem[] menuItems = navuiContext.getCustomizedMenus();
        if (menuItems != null) {
            // Ascending by position. With internal keys [A, B] and nav positions -2, 0, 1, 3: -2
            // and then 0 go to the front, and 1 and 3 are appended, giving [0, -2, A, B, 1, 3].
            Arrays.sort(menuItems, new Comparator() {
                public int compareItems(MenuItem a, MenuItem b) {
                    return a.getPosition() - b.getPosition();
                }

                @Override
                public int compare(Object a, Object b) {
                    return compareItems((MenuItem) a, (MenuItem) b);
                }
            });

            for (MenuItem item : menuItems) {
                List<GridMenuEntry> list = item.getType() == 0 ? navEntries : appEntries;
                addSorted(list, item);
            }
        }

        // The view copies these lists, so the clears at the next rebuild do not touch what it
        // shows until it is loaded again.
        view.loadNavData(navEntries);
        view.loadAppData(appEntries);
    }

    private boolean hasNoMenus() {
        return navEntries.isEmpty() && appEntries.isEmpty();
    }

    private void hideMenu(boolean animation) {
        view.hide(animation);
        // Runs whatever the current state is, so MENU_DISMISS is sent even when the menu was
        // already hidden, as on activation.
        showing = false;
        navuiContext.setMenuShowing(false);
        sendEvent(EventID.MENU_DISMISS, null);
    }

    private void showMenu(boolean animation) {
        // Rebuilding before each open reloads both grids, so their cells are redrawn and
        // state-dependent labels and icons such as Mute's are current.
        rebuildMenus();
        view.show(animation);
        showing = true;
        navuiContext.setMenuShowing(true);
        sendEvent(EventID.MENU_SHOW, null);
    }

    void selectEntry(GridMenuEntry entry) {
        Object target = entry.getTarget();

        Object[] data = null;
        if (target instanceof MenuItem) {
            MenuItem item = (MenuItem) target;
            // A custom item runs its own click handler and the event carries no data; a built-in
            // key is sent as the only data element. Either way the menu then closes with
            // animation.
            item.onClick();
        }else{
            data = new Object[] { target };
        }
        sendEvent(EventID.MENU_SELECTED, data);
        hideMenu(true);
    }

    void dismissMenu(){
        hideMenu(true);
    }
    @Override
    public WidgetID getWidgetID() {
        return WidgetID.OVERFLOW_MENU;
    }

    @Override
    public void notifyEvent(PresenterEvent event) {
        switch (event.getEventID()) {
            case MENU_RELOAD:
                rebuildMenus();
                break;
            case MENU_PRESSED:
                // The data is not read here, only required to be non-empty; a press with both
                // lists empty does nothing.
                if (!busy && event.getData() != null && event.getData().length > 0
                        && !hasNoMenus()) {
                    if (showing) {
                        hideMenu(true);
                    } else {
                        showMenu(true);
                    }
                }
                break;
            case CHANGING_OPTIONS:
            case DETOUR:
            case RECALC:
                busy = true;
                // Route or option changes close the menu at once without animation and block
                // MENU_PRESSED until a result, error or cancel arrives.
                hideMenu(false);
                break;
            case CANCEL_DETOUR:
            case ROUTE_RECEIVED:
            case DETOUR_RECEIVED:
            case RECALC_ERROR:
            case RECALC_RECEIVED: {
                busy = false;
                hideMenu(false);
                break;
            }
            case BACK_PRESSED_WITH_MENU_ON:
            case LIST_OPENED:
            case LIST_CLOSED:
                if (showing) {
                    hideMenu(true);    
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivate(NavuiContext context) {
        hideMenu(false);
        rebuildMenus();
    }
    /**
     * Returns true when the press closed the menu, so the caller should not handle it further.
     */
    public boolean onBackPressed() {
        if (showing) {
            hideMenu(true);
            return true;
        }
        return false;
    }

    @Override
    protected void onDeactivate() {
        hideMenu(false);
    }

    @Override
    public void setWidget(Widget widget) {
        view = (GridMenuView) widget;
        view.setGridMenuPresenter(this);
    }

    interface GridMenuView extends Widget {

        void loadNavData(List<GridMenuEntry> entries);

        void loadAppData(List<GridMenuEntry> entries);

        void setGridMenuPresenter(GridMenuPresenter presenter);

        public void show(boolean animation);

        public void hide(boolean animation);
    }

    class GridMenuEntry {
        private MenuKey key  = MenuKey.Invalid;
        private MenuItem item;

        public GridMenuEntry(MenuItem item) {
            super();
            this.item = item;
        }

        public GridMenuEntry(MenuKey key) {
            super();
            this.key = key;
        }

        public Object getTarget() {
            if (item != null) {
                return item;
            }

            return key;
        }
        /**
         * Custom items supply their own drawable, Mute picks the unmute or mute icon from the
         * current mute state, and other keys are resolved through MenuHelper.
         */
        public int getImageId(){
            if (item != null) {
                return item.getImageId();
            }

            if (key == MenuKey.Mute) {
                return navuiContext.isMuted() ? R.drawable.com_evridor_navui_menu_icon_unmute
                        : R.drawable.com_evridor_navui_menu_icon_mute;
            } else {
                return MenuHelper.getImageId(navuiContext.getContext(), key);
            }
        }
        public String getName() {
            if (item != null) {
                return item.getName();
            }

            if (key == MenuKey.Mute) {
                Context context = navuiContext.getContext();
                if (navuiContext.isMuted()) {
                    return context.getString(R.string.com_evridor_navui_unmute);
                }
                return context.getString(R.string.com_evridor_navui_mute);

            } else {
                return MenuHelper.getText(navuiContext.getContext(), key);
            }
        }
    }
}
