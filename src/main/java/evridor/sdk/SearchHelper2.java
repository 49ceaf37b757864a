package evridor.sdk;

/**
 * Declares no members and only joins TileSourceInfo with ServiceInfo.
 */
public class SearchHelper2 extends TileSourceInfo implements ServiceInfo {
}
