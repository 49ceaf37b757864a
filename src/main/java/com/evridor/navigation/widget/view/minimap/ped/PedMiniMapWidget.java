/*
 * Mini map view bound to the MINI_MAP_PED presenter; its three constructors take the standard
 * Android view forms and defer to MiniMapWidget, and setPedMiniMapPresenter forwards the presenter
 * to the base setMiniMapPresenter, which happens when the presenter's setWidget runs.
 */
package com.evridor.navigation.widget.view.minimap.ped;

import android.content.Context;
import android.util.AttributeSet;

import com.evridor.navigation.widget.view.minimap.MiniMapWidget;

public class PedMiniMapWidget
  extends MiniMapWidget
  implements PedMiniMapPresenter.PedMiniMapView
{
  public PedMiniMapWidget(Context paramContext)
  {
    super(paramContext);
  }
  
  public PedMiniMapWidget(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  public PedMiniMapWidget(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  public void setPedMiniMapPresenter(PedMiniMapPresenter paramPedMiniMapPresenter)
  {
    super.setMiniMapPresenter(paramPedMiniMapPresenter);
  }
}
