/*
 * Keeps typed properties in a Hashtable keyed by Integer. Getters cast the stored value, so
 * reading a property as a different type than it was set with throws ClassCastException.
 */
package evridor.sdk;

import java.util.Hashtable;

public class PropertyStore
  implements PropertyAccessor
{
  private Hashtable values = new Hashtable();

  @Override
  public void setBoolean(Integer prop, boolean newValue) {
    this.values.put(prop, newValue ? TRUE_VALUE : FALSE_VALUE);
  }

  @Override
  public void setInt(Integer prop, int newValue) {
    this.values.put(prop, new Integer(newValue));
  }

  @Override
  public void setString(Integer prop, String newValue) {
    // Hashtable rejects null values, so passing null here throws NullPointerException.
    this.values.put(prop, newValue);
  }

  @Override
  public boolean getBoolean(Integer prop) {
    Boolean currValue = (Boolean)this.values.get(prop);
    if (currValue == null) {
      return false;
    }
    return currValue.booleanValue();
  }

  @Override
  public int getInt(Integer prop) {
    Integer currValue = (Integer)this.values.get(prop);
    if (currValue == null) {
      // An unset int reads as Integer.MIN_VALUE, an unset boolean as false and an unset string as
      // null.
      return -2147483648;
    }
    return currValue.intValue();
  }

  @Override
  public String getString(Integer prop) {
    return (String)this.values.get(prop);
  }
}
