/*
 * Declares six getters that each return a NavAnnouncementSelector, one for each named source. Only
 * getManeuverImageSource takes arguments, an int and a ServiceRegistry3.
 */
package evridor.sdk;

import com.jalnetec.nb.navigation.internal.NavAnnouncementSelector;

public abstract interface RouteProvider
{
  public abstract NavAnnouncementSelector getImageSource();
  
  public abstract NavAnnouncementSelector getVoiceSource();
  
  public abstract NavAnnouncementSelector getVoicePropertiesSource();
  
  public abstract NavAnnouncementSelector getArrowMappingSource();
  
  public abstract NavAnnouncementSelector getHovMappingSource();
  
  public abstract NavAnnouncementSelector getManeuverImageSource(int paramInt, ServiceRegistry3 paramService);
}
