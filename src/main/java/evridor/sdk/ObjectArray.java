/*
 * Exposes a backing array through IndexedCollection3 with a logical length that may be smaller
 * than the array. The array is kept by reference, and get and set check indexes only against the
 * array's own bounds, not against length.
 */
package evridor.sdk;

class ObjectArray implements IndexedCollection3 {
    Object elements[];

    int length;

    ObjectArray(Object[] elements, int length) {
        this.elements = elements;
        this.length = length;
    }

    @Override
    public int size() {
        return length;
    }

    @Override
    public Object get(int index) {
        return elements[index];
    }

    @Override
    public void set(Object element, int index) {
        elements[index] = element;
    }
}
