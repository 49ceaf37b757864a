/*
 * A NamedItem2 created from just a name, adding nothing further.
 */
package evridor.sdk;

public class NamedItemEntry extends NamedItem2 {

  public NamedItemEntry(String name) {
    super(name);
  }
}
