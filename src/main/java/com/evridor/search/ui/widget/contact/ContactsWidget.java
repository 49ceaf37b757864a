package com.evridor.search.ui.widget.contact;

import com.evridor.search.ui.widget.Widget;

/**
 * A widget which displays a list of contacts that have a postal address.
 * 
 */
public interface ContactsWidget extends Widget<ContactsControl> {

    /**
     * Enables or disables the whole contact list.
     */
    public void setScrollingEnabled(boolean enabled);

    /**
     * Off after initialization. Calls made before initialize() are ignored.
     */
    void setSwipToDeleteEnabled(boolean enabled);

    void setSwipToGoEnabled(boolean enabled);

    /**
     * smooth scroll to top.
     */
    public void smoothScrollToPosition(int pos);

}
