/*
 * Holds a string key and value with an optional GeoPosition set through setExtra. Because it
 * extends SearchOptions, it can be passed wherever SearchOptions is expected.
 */
package evridor.sdk;

public class LabelledValue extends SearchOptions {
   String key;
   String value;
   GeoPosition extra;

   public LabelledValue() {}

   public LabelledValue(String k, String v) {
      this.key = k;
      this.value = v;
   }

   public String getKey() {
      return this.key;
   }

   public void setKey(String key) {
      this.key = key;
   }

   public void setExtra(GeoPosition extra) {
      this.extra = extra;
   }

   public String getValue() {
      return this.value;
   }

   public void setValue(String value) {
      this.value = value;
   }

   public GeoPosition getExtra() {
      return this.extra;
   }
}
