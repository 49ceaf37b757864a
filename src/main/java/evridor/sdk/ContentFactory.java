/*
 * Creates a PlaceCollection by wrapping the given string in a new EventScheduler.
 */
package evridor.sdk;

public class ContentFactory
{
  public static PlaceCollection create(String value)
  {
    return new EventScheduler(value);
  }
}
