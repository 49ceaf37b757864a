/*
 * Declares a store keyed by Integer that accepts int, string and boolean values. It reads back
 * only ints and strings, and offers no boolean getter.
 */
package evridor.sdk;

public interface KeyedValueStore
{
	public final static int NO_VALUE = Integer.MIN_VALUE;
	public final static Boolean TRUE_VALUE = new Boolean(true);
	public final static Boolean FALSE_VALUE = new Boolean(false);

	public void setInt( Integer key, int value );
	public void setString( Integer key, String value );
	public void setBoolean( Integer key, boolean value );
	public boolean contains( Integer key );
	public int getInt( Integer key );
	public String getString( Integer key );
}
