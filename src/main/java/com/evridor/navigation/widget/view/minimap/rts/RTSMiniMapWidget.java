/*
 * Mini map view bound to the MINI_MAP_RTS presenter; its constructors defer to MiniMapWidget,
 * setRTSMiniMapPresenter hands the presenter to the base setMiniMapPresenter when the presenter
 * binds this widget, and configuration changes go straight to the base class with no handling of
 * their own.
 */
package com.evridor.navigation.widget.view.minimap.rts;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.evridor.navigation.widget.view.minimap.MiniMapWidget;

public class RTSMiniMapWidget
  extends MiniMapWidget
  implements RTSMiniMapPresenter.RTSMiniMapView
{
  public RTSMiniMapWidget(Context paramContext)
  {
    super(paramContext);
  }
  
  public RTSMiniMapWidget(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  public RTSMiniMapWidget(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  protected void onConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);
  }
  
  public void setRTSMiniMapPresenter(RTSMiniMapPresenter paramRTSMiniMapPresenter)
  {
    super.setMiniMapPresenter(paramRTSMiniMapPresenter);
  }
}
