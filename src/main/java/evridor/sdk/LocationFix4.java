/*
 * Mutable holder for position (latitude, longitude, altitude), motion (speed, bearing), quality,
 * size and padding values, filled through setters and read through the MapViewport getters. Only
 * the two padding setters check their input; every other setter stores its value as given.
 */
package evridor.sdk;

public class LocationFix4
  implements MapViewport
{
  private double altitude;
  private int bearing;
  private int height;
  private double latitude;
  private double longitude;
  /**
   * Both paddings start at 0, the lowest value their setters accept.
   */
  private int paddingLeft = 0;
  private int paddingRight = 0;
  private int quality;
  private double speed;
  private int width;
  
  /**
   * Latitude and longitude come back unchanged as the viewport centre, because their setters do no
   * range check.
   */
  @Override
  public double getCenterLat()
  {
    return this.latitude;
  }
  
  @Override
  public double getCenterLon()
  {
    return this.longitude;
  }
  
  @Override
  public int getHeight()
  {
    return this.paddingLeft;
  }
  
  @Override
  public int getMaxX()
  {
    return this.height;
  }
  
  @Override
  public int getMinX()
  {
    return this.quality;
  }
  
  @Override
  public int getMinY()
  {
    return this.width;
  }
  
  @Override
  public double getRotation()
  {
    return this.altitude;
  }
  
  @Override
  public double getScale()
  {
    return this.speed;
  }
  
  @Override
  public int getTileSize()
  {
    return this.paddingRight;
  }
  
  @Override
  public int getWidth()
  {
    return this.bearing;
  }
  
  public void setAltitude(double value)
  {
    this.altitude = value;
  }
  
  public void setBearing(int value)
  {
    this.bearing = value;
  }
  
  public void setHeight(int value)
  {
    this.height = value;
  }
  
  public void setLatitude(double value)
  {
    this.latitude = value;
  }
  
  public void setLongitude(double value)
  {
    this.longitude = value;
  }
  
  public void setPaddingLeft(int value)
  {
    // A negative value throws IllegalArgumentException before assignment, so the previous padding
    // is kept. For example, -1 is rejected while 0 is stored.
    if (value < 0) {
      throw new IllegalArgumentException("Should not be negative value");
    }
    this.paddingLeft = value;
  }
  
  public void setPaddingRight(int value)
  {
    if (value < 0) {
      throw new IllegalArgumentException("Should not be negative value");
    }
    this.paddingRight = value;
  }
  
  public void setQuality(int value)
  {
    this.quality = value;
  }
  
  public void setSpeed(double value)
  {
    this.speed = value;
  }
  
  public void setWidth(int value)
  {
    this.width = value;
  }
}
