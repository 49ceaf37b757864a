/*
 * Adapts a names array or a payload array to LayerGroup; each constructor sets one, leaving the
 * other getter null.
 */
package evridor.sdk;

class ItemList implements LayerGroup {
    String[] names;
    Payload[] values;

    ItemList (String[] names) {
        this.names = names;
    }

    ItemList (Payload[] values) {
        this.values = values;
    }

    @Override
    public Payload[] getLayers () {
        return values;
    }

    @Override
    public String[] getLayerNames () {
        return names;
    }
}
