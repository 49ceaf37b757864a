/*
 * Index-based read and write access to a collection, plus its size; set takes the object before
 * the index.
 */
package evridor.sdk;

public interface IndexedCollection3 {

    public int size();

    public Object get(int index);

    public void set(Object object, int index);
}
