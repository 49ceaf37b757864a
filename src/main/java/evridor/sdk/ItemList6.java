/*
 * Collects ResultItem objects in insertion order, and getItems returns the live Vector.
 */
package evridor.sdk;


import java.util.Vector;

public class ItemList6 {
   private Vector items = new Vector();

   public Vector getItems() {
      return this.items;
   }

   public void addItem(ResultItem item) {
      this.items.addElement(item);
   }
}
