/*
 * Wraps a string array as PlaceListTypes and returns the same reference it was given.
 */
package evridor.sdk;

public class StringArrayHolder implements PlaceListTypes {
    private String[] values;

    public StringArrayHolder(String [] values) {
        this.values = values;
    }

    public String[] getValues() {
        return this.values;
    }
}
