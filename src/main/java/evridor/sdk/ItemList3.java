/*
 * Holds a Vector of wanted items that can be replaced as a whole or extended one WantedContent at
 * a time.
 */
package evridor.sdk;

import java.util.Vector;

public class ItemList3 {

    /**
     * Get wanted items.
     *
     * @return wanted items
     */
    public Vector getItems() {
        return items;
    }

    public void setItems(Vector items) {
        this.items = items;
    }

    private Vector items =  new Vector();

    public void addItem(WantedContent item){
        items.addElement(item);
    }
}
