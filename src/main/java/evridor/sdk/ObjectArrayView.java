/*
 * Presents an object array with a stated size as an indexed collection. get and set write straight
 * through to the backing array and are bounded by its length, not by size.
 */
package evridor.sdk;

class ObjectArrayView implements IndexedCollection {
    Object[] items;
    int size;

    ObjectArrayView(Object[] items, int size) {
        this.items = items;
        this.size = size;
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public Object get(int index) {
        return this.items[index];
    }

    @Override
    public void set(Object item, int index) {
        this.items[index] = item;
    }
}
