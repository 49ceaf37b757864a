/*
 * Mini map presenter with id MINI_MAP_PED; setWidget passes the widget to the base class, then
 * casts it to PedMiniMapView and registers itself with it, so a widget lacking that interface
 * makes the cast throw ClassCastException.
 */
package com.evridor.navigation.widget.view.minimap.ped;

import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.view.Widget;
import com.evridor.navigation.widget.view.minimap.MiniMapPresenter;

public class PedMiniMapPresenter
  extends MiniMapPresenter
{
  public PedMiniMapPresenter() {}
  
  public WidgetID getWidgetID()
  {
    return WidgetID.MINI_MAP_PED;
  }
  
  public void setWidget(Widget paramWidget)
  {
    super.setWidget(paramWidget);
    ((PedMiniMapView)paramWidget).setPedMiniMapPresenter(this);
  }
  
  static abstract interface PedMiniMapView
    extends Widget
  {
    public abstract void setPedMiniMapPresenter(PedMiniMapPresenter paramPedMiniMapPresenter);
  }
}
