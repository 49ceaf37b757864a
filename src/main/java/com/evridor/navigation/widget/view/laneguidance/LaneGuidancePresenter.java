/*
 * Passes lane guidance from the navigation listener to a LaneGuidanceView and tells other
 * presenters whether lanes are shown with or without sar. It registers as the lane guidance
 * listener on activation and unregisters on deactivation, which also hides the view and resets
 * both flags. Lane updates and the SAR_SHOW and SAR_HIDE events together set laneShown and
 * sarShown, and these pick which show event is sent. The view reads sarShown back through
 * isSarShow to choose its layout. setWidget must run before any callback that touches the view.
 */
package com.evridor.navigation.widget.view.laneguidance;

import com.evridor.navigation.data.LaneInformation;
import com.evridor.navigation.event.listeners.LaneGuidanceListener;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.Widget;

public class LaneGuidancePresenter extends PresenterBase implements LaneGuidanceListener {

  private LaneGuidanceView widget;

  /**
   * Set by SAR_SHOW and cleared by SAR_HIDE and deactivation; the view reads it when choosing
   * where to draw.
   */
  private boolean sarShown = false;

  private boolean laneShown = false;

  @Override
  public void disableLaneInformation() {
    if (isActived) {
      widget.hide();
      laneShown = false;
      sendEvent(EventID.LANE_GUIDANCE_HIDE, null);
    }
  }

  @Override
  public WidgetID getWidgetID() {
    return WidgetID.LANE_GUIDANCE;
  }

  public boolean isSarShow() {
    return sarShown;
  }

  @Override
  public void laneInformation(LaneInformation laneInformation) {
    // Updates that arrive while isActived is false are dropped, so the view keeps whatever it last
    // showed.
    if (isActived) {
      widget.setVisible(true);
      widget.loadLaneGuidanceTTF(laneInformation);
      widget.show();
      laneShown = true;
      sendEvent(sarShown ? EventID.LANE_GUIDANCE_SHOW_IN_SAR : EventID.LANE_GUIDANCE_SHOW_IN_NO_SAR,
          null);
    }
  }

  @Override
  public void notifyEvent(PresenterEvent event) {
    EventID id = null;
    // When no lanes are shown, the sar flag is still recorded but nothing is sent or redrawn, so a
    // later lane update uses the right layout.
    switch (event.getEventID()) {
    case SAR_SHOW:
      sarShown = true;
      if (laneShown) {
        id = EventID.LANE_GUIDANCE_SHOW_IN_SAR;
      } else {
        return;
      }
      break;
    case SAR_HIDE:
      sarShown = false;
      if (laneShown) {
        id = EventID.LANE_GUIDANCE_SHOW_IN_NO_SAR;
      } else {
        return;
      }
      break;
    default:
      return;
    }
    sendEvent(id, null);
    widget.show();
  }

  @Override
  protected void onActivate(NavuiContext navuiContext) {
    navuiContext.getNavigation().addLaneGuidanceListener(this);
  }

  @Override
  protected void onDeactivate() {
    navuiContext.getNavigation().removeLaneGuidanceListener(this);
    widget.setVisible(false);
    laneShown = false;
    sarShown = false;
  }

  @Override
  public void setWidget(Widget widget) {
    this.widget = (LaneGuidanceView) widget;
    this.widget.setLaneGuidancePresenter(this);
  }

  interface LaneGuidanceView extends Widget {
    void loadLaneGuidanceTTF(LaneInformation laneInformation);

    void setLaneGuidancePresenter(LaneGuidancePresenter laneGuidancePresenter);

    void setVisible(boolean v);
  }
}
