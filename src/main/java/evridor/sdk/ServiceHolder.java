/*
 * Mutable holder for one RouteSegment2. The constructor ignores its argument, so service is null
 * until setService is called.
 */
package evridor.sdk;

import com.jalnetec.nb.navigation.internal.RouteSegment2;

public class ServiceHolder
{
   RouteSegment2 service;

   public RouteSegment2 getService()
   {
      return service;
   }

   public void setService(RouteSegment2 service)
   {
      this.service = service;
   }

   public ServiceHolder(ServiceRegistry3 pContext)
   {
   }
}
