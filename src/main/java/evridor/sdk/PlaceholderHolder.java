/*
 * Package-private class with an empty public constructor and no state.
 */
package evridor.sdk;

class PlaceholderHolder
{
	public PlaceholderHolder()
	{
	}
}
