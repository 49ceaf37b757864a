/*
 * Points at an item either by a Place2 target or by a dataset id plus an item id. The setters keep
 * the two forms exclusive: setTarget clears both ids, and setting either id clears the target.
 */
package evridor.sdk;

import com.jalnetec.nb.data.Place2;

public class ItemReference {

    private String datasetId;
    private String itemId;
    private Place2 target;

    public ItemReference(Place2 target) {
        this.target = target;
    }

    public ItemReference(String datasetId, String itemId) {
        this.datasetId = datasetId;
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setTarget(Place2 target) {
        this.target = target;
        datasetId = null;
        itemId = null;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
        target = null;
    }

    /**
     * Returns the dataset id; there is no separate name field.
     */
    public String getName() {
        return datasetId;
    }

    public void setDatasetId(String datasetId) {
        this.datasetId = datasetId;
        target = null;
    }

    public Place2 getTarget() {
        return target;
    }
}
