/*
 * Holds a name and value pair with no setters and returns the value through getDescription.
 */
package evridor.sdk;

public class NameValuePair implements NamedItem3
{
  private String name = "";
  private String value = "";
  
  /**
   * The empty-string defaults are overwritten here, so null arguments are returned as null.
   */
  public NameValuePair(String name, String value)
  {
    this.name = name;
    this.value = value;
  }
  
  @Override
  public String getName()
  {
    return this.name;
  }
  
  @Override
  public String getDescription()
  {
    return this.value;
  }
}
