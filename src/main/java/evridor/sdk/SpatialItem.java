/*
 * Abstract item with an integer type, read and written through getLevel and setLevel, and an
 * optional LocationFix2 position. The position is either built from two coordinates and a source,
 * or taken from another fix.
 */
package evridor.sdk;

public abstract class SpatialItem
{
   public static final byte TYPE_A = 0;
   public static final byte TYPE_B = 1;
   public static final byte TYPE_C = 2;
   public static final byte TYPE_D = 3;
   private LocationFix2 location = null;
   protected int type;

   public SpatialItem(int type)
   {
      this.type = type;
   }

   /**
    * The first argument becomes the latitude and the second the longitude, whatever their names
    * say. The satellite count is always set to 131.
    */
   public void setPosition(double altitude, double horizontalAccuracy, int source)
   {
      this.location = new LocationFix2();
      if (this.location != null)
      {
         this.location.setLatitude(altitude);
         this.location.setLongitude(horizontalAccuracy);
         this.location.setSource(source);
         this.location.setSatellites(131);
      }
   }

   public void setLevel(int type)
   {
      this.type = type;
   }

   public void setLocation(LocationFix2 location)
   {
      // Stores a new LocationFix2 built from the argument rather than the argument itself; null
      // clears the position.
      if (location != null)
         this.location = new LocationFix2(location);
      else
         this.location = null;
   }

   public int getLevel()
   {
      return this.type;
   }

   public LocationFix2 getLocation()
   {
      return this.location;
   }
}
