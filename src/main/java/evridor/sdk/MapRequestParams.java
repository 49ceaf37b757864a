/*
 * Adds a mutable timestamp and count to PagedResult. The constructor sets both, and each setter
 * replaces one independently.
 */
package evridor.sdk;

public class MapRequestParams extends PagedResult
{
	private long timestamp;
	private int count;

	public MapRequestParams( long timestamp, int count )
	{
		this.timestamp = timestamp;
		this.count = count;
	}

	public void setTimestamp( long timestamp )
	{
		this.timestamp = timestamp;
	}

	public void setCount( int count )
	{
		this.count = count;
	}

	public int getCount()
	{
		return count;
	}

	public long getTimestamp()
	{
		return timestamp;
	}
}
