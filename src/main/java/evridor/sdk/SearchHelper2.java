package evridor.sdk;

/**
 * Declares no members and only joins TileSourceInfo with NamedValue3.
 */
public class SearchHelper2 extends TileSourceInfo implements NamedValue3 {
}
