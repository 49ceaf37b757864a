/*
 * Builds the entry list for a popup overflow menu and drives its view from presenter events.
 * Entries come from the context's internal menu keys plus its customized menu items. They are
 * rebuilt on activation and on MENU_RELOAD and pushed to the view as one list. Route and option
 * changes hide the menu and set a busy flag that blocks MENU_PRESSED until a matching result,
 * error or cancel clears it. setWidget must run before activation, because rebuilding, showing and
 * hiding all dereference the view.
 */
package com.evridor.navigation.widget.view.menu;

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

public class OverflowMenuPresenter extends PresenterBase {
    /**
     * Shared with the view: loadData hands over this same list, so clearing and refilling it
     * changes what the adapter sees.
     */
    private final List<OverflowMenuEntry> entries = new ArrayList<OverflowMenuEntry>();
    private OverflowMenuView view;
    /**
     * True from the start of a route or options change until its result, error or cancel arrives.
     */
    private boolean busy;

    public OverflowMenuPresenter() {
        super();
        busy = false;
    }

    private void rebuildMenus() {
        entries.clear();

        MenuKey[] keys = navuiContext.getInternalMenus();
        if (keys != null) {
            for (MenuKey key : keys) {
                OverflowMenuEntry entry = new OverflowMenuEntry(key);
                entries.add(entry);
            }
        }

        MenuItem[] menuItems = navuiContext.getCustomizedMenus();
        // Index just past the internal keys; positive-position items are inserted here and the
        // rest at the front.
        int internalSize = entries.size();
        if (menuItems != null) {
            // Sorting by descending position, together with the inserts below, gives ascending
            // order overall. With internal keys [A, B] and positions 3, 1, 0, -2: 3 goes to index
            // 2, then 1 goes to index 2 ahead of it, then 0 and -2 each go to index 0, giving [-2,
            // 0, A, B, 1, 3].
            Arrays.sort(menuItems, new Comparator() {
                public int compareItems(MenuItem a, MenuItem b) {
                    return b.getPosition() - a.getPosition();
                }

                @Override
                public int compare(Object a, Object b) {
                    return compareItems((MenuItem) a, (MenuItem) b);
                }
            });

            for (MenuItem item : menuItems) {
                if (item.getPosition() > 0) {
                    entries.add(internalSize, new OverflowMenuEntry(item));
                } else {
                    entries.add(0, new OverflowMenuEntry(item));
                }
            }
        }

        view.loadData(entries);
    }

    void selectEntry(OverflowMenuEntry entry) {
        // A custom item runs its own click handler and the event carries no data; a built-in key
        // is sent as the event's only data element.
        Object target = entry.getTarget();

        Object[] data = null;
        if (target instanceof MenuItem) {
            MenuItem item = (MenuItem) target;
            item.onClick();
        } else {
            data = new Object[] { target };
        }

        sendEvent(EventID.MENU_SELECTED, data);
    }

    @Override
    public void activate(NavuiContext context) {
        // The context is stored only on the first activation; later calls keep it but still rerun
        // onActivate.
        if (!isActived) {
            isActived = true;
            this.navuiContext = context;
        }
        onActivate(context);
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
                // Shows only when not busy, when an anchor was passed as the first data element,
                // and when there is something to list.
                if (!busy && event.getData() != null && event.getData().length > 0
                        && !entries.isEmpty()) {
                    view.showMenu(event.getData()[0]);
                }
                break;
            case CHANGING_OPTIONS:
            case DETOUR:
            case RECALC:
                busy = true;
                view.hide();
                break;
            case CANCEL_DETOUR:
            case ROUTE_RECEIVED:
            case DETOUR_RECEIVED:
            case RECALC_ERROR:
            case RECALC_RECEIVED: {
                busy = false;
                view.hide();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivate(NavuiContext context) {
        view.hide();
        rebuildMenus();
    }

    @Override
    protected void onDeactivate() {
        view.hide();
    }

    @Override
    public void setWidget(Widget widget) {
        view = (OverflowMenuView) widget;
        view.setOverflowMenuPresenter(this);
    }

    interface OverflowMenuView extends Widget {
        void loadData(List<OverflowMenuEntry> entries);

        void showMenu(Object data);

        void setOverflowMenuPresenter(OverflowMenuPresenter presenter);
    }

    class OverflowMenuEntry {
        /**
         * Defaults to Invalid, so an entry built from a MenuItem still has a non-null key.
         */
        private MenuKey key  = MenuKey.Invalid;
        private MenuItem item;

        public OverflowMenuEntry(MenuItem item) {
            super();
            this.item = item;
        }

        public OverflowMenuEntry(MenuKey key) {
            super();
            this.key = key;
        }

        public Object getTarget() {
            if (item != null) {
                return item;
            }

            return key;
        }

        public String getName() {
            if (item != null) {
                return item.getName();
            }

            // Mute's label follows the current mute state and is read when the row is drawn, so it
            // flips between mute and unmute text.
            if (key == MenuKey.Mute) {
                Context context = navuiContext.getContext();
                if (navuiContext != null && navuiContext.isMuted()) {
                    return context.getString(R.string.com_evridor_navui_unmute);
                }
                return context.getString(R.string.com_evridor_navui_mute);

            } else {
                return MenuHelper.getText(navuiContext.getContext(), key);
            }
        }
    }
}
