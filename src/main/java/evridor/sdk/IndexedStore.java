/*
 * Indexed container contract: a size, plus get and set of untyped values by position.
 */
package evridor.sdk;

public abstract interface IndexedStore
{
  public abstract int size();

  public abstract Object get(int index);

  public abstract void set(int index, Object value);
}
