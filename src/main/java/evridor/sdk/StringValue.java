/*
 * Search options holding one mutable string, which is null until it is set.
 */
package evridor.sdk;

public class StringValue extends SearchOptions
{

    public StringValue()
    {
    }

    public StringValue(String s)
    {
        value = s;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String s)
    {
        value = s;
    }

    /**
     * Package-private, so code in the same package can set it without setValue.
     */
    String value;
}
