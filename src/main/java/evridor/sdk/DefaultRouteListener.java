package evridor.sdk;

/**
 * Adds no members; combines TileSourceInfo with the ServiceInfo type.
 */
public class DefaultRouteListener extends TileSourceInfo
   implements ServiceInfo
{
}
