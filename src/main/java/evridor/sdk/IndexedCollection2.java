/*
 * Exposes NamedValue2 items by position, with count giving how many there are.
 */
package evridor.sdk;

public interface IndexedCollection2 extends BinaryPayload {
    
    public abstract NamedValue2 getItem(int i);
    
    public abstract int count();
}
