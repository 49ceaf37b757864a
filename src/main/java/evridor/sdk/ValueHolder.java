package evridor.sdk;

/**
 * Holds one GeoPosition on top of the inherited request options. The value is null until setValue
 * is called.
 */
public class ValueHolder extends DataRequestOptions
{
  public ValueHolder()
  {
  }

  public void setValue(GeoPosition p) {
    this.value = p; } 
  public GeoPosition getValue() {
    return this.value;
  }

  GeoPosition value;
}
