/*
 * Abstract route-request handle with three static create overloads, each returning a
 * RouteRequestHandler built from the listener, engine and routing config. The overloads differ
 * only in the extra argument: none, a RouteProvider, or an array of cache data files.
 * Implementations report readiness and status and take a RouteRequest2 through setParameters.
 */
package evridor.sdk;

import com.jalnetec.nb.data.DataFile;
import com.jalnetec.nb.navigation.internal.RouteRequestHandler;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;

public abstract class NavigationTask2
   implements RequestHandle
{
   public static NavigationTask2 create(SearchResultListener3 listener, NavEngine engine, RoutingConfig config)
   {
      return new RouteRequestHandler(listener, engine, config);
   }

   public static NavigationTask2 create(SearchResultListener3 listener, NavEngine engine, RoutingConfig config, RouteProvider provider)
   {
      return new RouteRequestHandler(listener, engine, config, provider);
   }

   public static NavigationTask2 create(SearchResultListener3 listener, NavEngine engine, RoutingConfig config, DataFile[] cacheFile)
   {
      return new RouteRequestHandler(listener, engine, config, cacheFile);
   }

   public abstract boolean isReady();

   public abstract int getStatus();

   public abstract void setParameters(RouteRequest2 routeRequest);

   protected NavigationTask2()
   {
   }
}
