/*
 * Widget contract for a panel container driven by MainPanelControl: set or query panel states by
 * code, hide panels, and leave full screen.
 */
package com.evridor.search.ui.widget.mainpanel;

import com.evridor.search.ui.widget.Widget;
import com.evridor.search.ui.widget.mainpanel.MainPanelView.PanelState;

public interface MainPanelWidget extends Widget<MainPanelControl> {
    /**
     * Varargs, so a single call can apply one state to several panel codes.
     */
    void setPanelState(PanelState panelState, boolean animation, int ... panelCode);

    void invisibleAllPanels(boolean middlePanel);

    int getFullScreenPanelCode();

    boolean exitFullScreenState();

    PanelState getPanelState(int panelCode);
}
