package com.evridor.navigation.widget;

/**
 * OverFlow Menu item.
 * 
 */
public interface MenuItem {

    /**
     * Indicates that menu is shown in NavUI.
     */
    public static final int TYPE_NAV = 0;

    /**
     * Indicates that menu is shown in RouteSelection, arrival or other states.
     */
    public static final int TYPE_MAP = 1;

    /**
     * Get the id of image resource.
     * 
     * @return the id of image resource.
     */
    public int getImageId();

    /**
     * Get name of this item.
     * 
     * @return name of this item.
     */
    public String getName();

    /**
     * Window location of itself.
     * 
     * @return window location of itself.
     */
    public int getPosition();

    /**
     * Type of the OverFlowMenuItem. MenuItem.TYPE_NAV or MenuItem.TYPE_MAP.
     * 
     * @return Type of the OverFlowMenuItem. MenuItem.TYPE_NAV or MenuItem.TYPE_MAP.
     */
    public int getType();

    /**
     * On click event.
     */
    public void onClick();
}
