/*
 * Holds a tile layer's type, store path and tile template on top of ResponseBody, read back
 * through getKey, getValue and getSubtitle respectively.
 */
package evridor.sdk;

public class TileLayerInfo extends ResponseBody{

    String layerType;
    String storePath;
    String tileTemplate;

    public String getKey() {
        return this.layerType;
    }

    public void setKey(String layerType) {
        this.layerType = layerType;
    }

    public String getValue() {
        return this.storePath;
    }

    public void setValue(String storePath) {
        this.storePath = storePath;
    }

    public void setTileTemplate(String tileTemplate) {
        this.tileTemplate = tileTemplate;
    }

    public String getSubtitle() {
        return this.tileTemplate;
    }
}
