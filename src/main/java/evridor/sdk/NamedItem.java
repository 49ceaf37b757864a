/*
 * A PlaceStore bound to the given helper and table name, adding nothing of its own.
 */
package evridor.sdk;

public class NamedItem extends PlaceStore
{
  public NamedItem(PlaceDbHelper helper, String tableName)
  {
    super(helper, tableName);
  }
}
