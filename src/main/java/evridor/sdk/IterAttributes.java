/*
 * Extends DataRequestOptions with one settable GeoPosition, which is null until setAttributes is
 * called.
 */
package evridor.sdk;

public class IterAttributes extends DataRequestOptions
{
   GeoPosition attributes;

   public GeoPosition getAttributes() {
      return attributes;
   }

   public void setAttributes(GeoPosition atts) {
      this.attributes = atts;
   }
}
