/*
 * Mini map presenter with id MINI_MAP_RTS that shows its widget while a zooming camera is changed
 * and hides it again when the camera is restored, ignoring every other event. setWidget stores the
 * cast view in a field, so it must run before notifyEvent receives either camera event. Taps are
 * sent on as TAP_RTS_MINIMAP with no data.
 */
package com.evridor.navigation.widget.view.minimap.rts;

import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.Widget;
import com.evridor.navigation.widget.view.minimap.MiniMapPresenter;

public class RTSMiniMapPresenter
  extends MiniMapPresenter
{
  private RTSMiniMapView miniMapWidget;
  
  public RTSMiniMapPresenter() {}
  
  public WidgetID getWidgetID()
  {
    return WidgetID.MINI_MAP_RTS;
  }
  
  public void handleTap()
  {
    sendEvent(EventID.TAP_RTS_MINIMAP, null);
  }
  
  /**
   * Nothing is done on activation; visibility changes only through the two camera events.
   */
  protected void onActivate(NavuiContext paramNavuiContext) {}
  
  public void notifyEvent(PresenterEvent paramPresenterEvent)
  {
    switch (paramPresenterEvent.getEventID())
    {
    case ZOOMING_CAMERA_CHANGED: 
      miniMapWidget.show();
      return;
    case ZOOMING_CAMERA_RESTORED: 
      miniMapWidget.hide();
      return;
    default: 
      return;
    }
  }
  
  public void setWidget(Widget paramWidget)
  {
    super.setWidget(paramWidget);
    miniMapWidget = ((RTSMiniMapView)paramWidget);
    miniMapWidget.setRTSMiniMapPresenter(this);
  }
  
  static abstract interface RTSMiniMapView
    extends Widget
  {
    public abstract void setRTSMiniMapPresenter(RTSMiniMapPresenter paramRTSMiniMapPresenter);
  }
}
