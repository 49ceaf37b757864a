package evridor.sdk;

/**
 * Adds no members; combines TileLayerInfo with the ServiceInfo type.
 */
public class DefaultRouteListener extends TileLayerInfo
   implements ServiceInfo
{
}
