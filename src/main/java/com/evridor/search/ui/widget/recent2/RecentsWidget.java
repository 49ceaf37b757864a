/*
 * Recents widget contract on top of Widget with a RecentsControl, adding scrolling, swipe toggles
 * and scrolling to a position.
 */
package com.evridor.search.ui.widget.recent2;

import com.evridor.search.ui.widget.Widget;

public interface RecentsWidget extends Widget<RecentsControl> {
    void setScrollingEnabled(boolean scrollingEnable);
    
    void setSwipToDeleteEnabled(boolean enabled);
    
    void setSwipToGoEnabled(boolean enabled);
    
    void smoothScrollToPosition(int position);
}
