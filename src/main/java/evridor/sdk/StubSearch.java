package evridor.sdk;

/**
 * Declares no members; it only joins TileSourceInfo with the DescribedItem type.
 */
public class StubSearch extends TileSourceInfo implements DescribedItem {
}
