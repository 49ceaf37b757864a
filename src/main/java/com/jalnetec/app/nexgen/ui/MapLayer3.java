package com.jalnetec.app.nexgen.ui;

/**
 * The side menu as the screen states drive it (DrawerMenuController extends it).
 */
public abstract class MapLayer3 {

	public interface MenuStateListener {
	}

	public abstract void disableMenu();

	public abstract void enableMenu();

	public abstract boolean isMenuLocked();

	public abstract void openMenu();

	public abstract void closeMenu();

	public abstract boolean isMenuOpen();

	public abstract void lockMenu();

	public abstract void unlockMenu();

	public abstract void hideMenuButton();

	public abstract void showMenuButton();

	public abstract void setMenuStateListener(MenuStateListener listener);
}
