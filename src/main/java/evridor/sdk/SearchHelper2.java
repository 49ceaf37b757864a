package evridor.sdk;

/**
 * Declares no members and only joins TileLayerInfo with ServiceInfo.
 */
public class SearchHelper2 extends TileLayerInfo implements ServiceInfo {
}
