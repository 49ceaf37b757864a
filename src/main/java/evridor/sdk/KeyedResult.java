/*
 * Adds a string array to the base entry built from the number and string; the array reference is
 * stored and returned as given.
 */
package evridor.sdk;

public class KeyedResult extends NamedEntry
{
    private String[] values;
    
    public KeyedResult(final long n, final String s, final String[] values) {
        super(n, s);
        this.values = values;
    }
    
    public String[] getValues() {
        return this.values;
    }
}
