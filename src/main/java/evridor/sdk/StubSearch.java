package evridor.sdk;

/**
 * Declares no members; it only joins BaseCollection with the DescribedItem type.
 */
public class StubSearch extends BaseCollection implements DescribedItem {
}
