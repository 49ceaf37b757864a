/*
 * Connects a navigation drawer, its menu panel and a menu button to the search callbacks, and
 * tracks whether the drawer is open in a single flag. The drawer's slide listener is the only code
 * that changes that flag. It reports the opened and closed transitions once each through
 * SearchActionHandler's callbacks, and isMenuOpen reads the same flag. The back key and every menu
 * selection close the drawer, and the button opens it. The lock and visibility methods let callers
 * keep the drawer shut and hide the button, with INVISIBLE or GONE depending on the method.
 */
package com.jalnetec.app.nexgen.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;

import com.jalnetec.app.nexgen.ui.MapLayer3;
import com.jalnetec.app.nexgen.search.SearchActionHandler;
import com.jalnetec.app.nexgen.util.DevTools;
import com.jalnetec.app.nexgen.views.MenuPanel;

public class DrawerMenuController extends MapLayer3 {
    /**
     * Starts true to match a drawer that begins closed. It turns false on the first slide frame,
     * so isMenuOpen reports open as soon as the drawer starts moving, not when it has finished
     * opening.
     */
    private boolean drawerClosed = true;
    DrawerLayout drawerLayout;
    MenuPanel menuPanel;
    View menuButton;
    Context context;

    public DrawerMenuController(Context context, DrawerLayout drawerLayout, MenuPanel menuPanel,
            View menuButton) {
        this.drawerLayout = drawerLayout;
        this.menuPanel = menuPanel;
        this.menuButton = menuButton;
        this.context = context;
        this.drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Edge detection: opened is reported on the first frame with a positive offset,
                // and closed only when the offset returns to 0. Intermediate frames such as 0.3
                // then 0.7 therefore fire no extra callbacks.
                if (drawerClosed) {
                    if (slideOffset > 0) {
                        SearchActionHandler.getInstance().getCallbacks().onMenuOpened();
                        drawerClosed = false;
                    }
                } else {
                    if (slideOffset <= 0) {
                        SearchActionHandler.getInstance().getCallbacks().onMenuClosed();
                        // Resets the menu list so the next opening starts at the top. This runs
                        // only on the closing transition.
                        menuPanel.scrollToTop();
                        drawerClosed = true;
                    }
                }
            }
        });

        this.drawerLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Back is consumed only while the drawer is open, and it closes the drawer.
                // Returning false in the other cases lets the back press and all other keys reach
                // other handlers.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (drawerClosed == false) {
                        drawerLayout.closeDrawer(menuPanel);
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });

        this.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(menuPanel);
            }
        });

        this.menuPanel.setLeftMenuListener(new MenuPanel.MenuListener() {
            @Override
            public void onMenuItemSelected(int id) {
                // Every selected id is reported to the callbacks first, and the drawer is then
                // closed in both branches of the switch.
                SearchActionHandler.getInstance().getCallbacks().onLeftMenuItemSelected(id);
                switch (id) {
                    // entry that opens the developer tools
                    case 107:
                        drawerLayout.closeDrawer(menuPanel);
                        DevTools.showDevToolsDialog(DrawerMenuController.this.context);
                        break;
                    default:
                        drawerLayout.closeDrawer(menuPanel);
                        break;
                }
            }
        });
    }

    @Override
    public void disableMenu() {
        // INVISIBLE keeps the button's space in the layout, whereas hideMenuButton uses GONE and
        // frees it.
        menuButton.setVisibility(View.INVISIBLE);
        // The single-argument setDrawerLockMode applies to every drawer edge, so swiping it open
        // is blocked as well as the button.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void enableMenu() {
        menuButton.setVisibility(View.VISIBLE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public boolean isMenuLocked() {
        // Both locked-closed and locked-open count as locked. LOCK_MODE_UNLOCKED and
        // LOCK_MODE_UNDEFINED return false.
        return drawerLayout.getDrawerLockMode(menuPanel) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                || drawerLayout.getDrawerLockMode(menuPanel) == DrawerLayout.LOCK_MODE_LOCKED_OPEN;
    }

    @Override
    public void openMenu() {
        // Only a locked-closed drawer is skipped. A locked-open or unlocked drawer still receives
        // openDrawer.
        if (drawerLayout.getDrawerLockMode(menuPanel) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            return;
        drawerLayout.openDrawer(menuPanel);
    }

    @Override
    public void closeMenu() {
        drawerLayout.closeDrawer(menuPanel);
    }

    @Override
    public boolean isMenuOpen() {
        return !drawerClosed;
    }

    @Override
    public void lockMenu() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void unlockMenu() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void hideMenuButton() {
        menuButton.setVisibility(View.GONE);
    }

    @Override
    public void showMenuButton() {
        menuButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMenuStateListener(MenuStateListener listener) {
    }

}
