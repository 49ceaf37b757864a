/*
 * Wraps one Location2 given at construction and returns it unchanged from getResult.
 */
package evridor.sdk;

import com.jalnetec.nb.data.Location2;

public class DataHolder implements ResultProvider
{
	private Location2 data;
	
	DataHolder(Location2 result)
	{
		data = result;
	}
	
	@Override
	public Location2 getResult()
	{
		return data;
	}
}
