/*
 * Declares a source of a name and a string value.
 */
package evridor.sdk;

public interface NamedValueSource
{
  public abstract String getName();
  
  public abstract String getValue();
}
