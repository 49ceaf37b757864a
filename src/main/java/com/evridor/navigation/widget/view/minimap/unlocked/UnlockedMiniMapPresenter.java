/*
 * Mini map presenter with id MINI_MAP_UNLOCKED; setWidget passes the widget to the base class,
 * keeps it cast as UnlockedMiniMapView in a field and registers itself with it, so a widget
 * without that interface makes the cast throw ClassCastException.
 */
package com.evridor.navigation.widget.view.minimap.unlocked;

import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.view.Widget;
import com.evridor.navigation.widget.view.minimap.MiniMapPresenter;

public class UnlockedMiniMapPresenter
  extends MiniMapPresenter
{
  private UnlockedMiniMapView miniMapWidget;
  
  public UnlockedMiniMapPresenter() {}
  
  public WidgetID getWidgetID()
  {
    return WidgetID.MINI_MAP_UNLOCKED;
  }
  
  public void setWidget(Widget paramWidget)
  {
    super.setWidget(paramWidget);
    miniMapWidget = ((UnlockedMiniMapView)paramWidget);
    miniMapWidget.setUnlockedMiniMapPresenter(this);
  }
  
  static abstract interface UnlockedMiniMapView
    extends Widget
  {
    public abstract void setUnlockedMiniMapPresenter(UnlockedMiniMapPresenter paramUnlockedMiniMapPresenter);
  }
}
