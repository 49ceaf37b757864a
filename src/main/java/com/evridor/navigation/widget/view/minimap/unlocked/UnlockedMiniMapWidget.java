/*
 * Mini map view bound to the MINI_MAP_UNLOCKED presenter; its constructors defer to MiniMapWidget,
 * and setUnlockedMiniMapPresenter forwards the presenter to the base setMiniMapPresenter, which
 * happens when the presenter's setWidget runs.
 */
package com.evridor.navigation.widget.view.minimap.unlocked;

import android.content.Context;
import android.util.AttributeSet;

import com.evridor.navigation.widget.view.minimap.MiniMapWidget;

public class UnlockedMiniMapWidget
  extends MiniMapWidget
  implements UnlockedMiniMapPresenter.UnlockedMiniMapView
{
  public UnlockedMiniMapWidget(Context paramContext)
  {
    super(paramContext);
  }
  
  public UnlockedMiniMapWidget(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  public UnlockedMiniMapWidget(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  public void setUnlockedMiniMapPresenter(UnlockedMiniMapPresenter paramUnlockedMiniMapPresenter)
  {
    super.setMiniMapPresenter(paramUnlockedMiniMapPresenter);
  }
}
