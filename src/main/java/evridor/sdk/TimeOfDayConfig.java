/*
 * Holds one time-of-day configuration as five final values, given directly or read from a
 * TileUrlBuilder.
 */
package evridor.sdk;

import com.jalnetec.nb.tile.unifiedmap.config.TileUrlBuilder;

public class TimeOfDayConfig
{
	private final int id;
	private final String name;
	private final String todMode;
	private final String description;
	private final String region;

	public TimeOfDayConfig(int id, String name, String todMode,
			String description, String region)
	{
		this.id = id;
		this.name = name;
		this.todMode = todMode;
		this.description = description;
		this.region = region;
	}

	/**
	 * Takes the tile size as id, the URL template as name, the "tod-mode" extra parameter as mode,
	 * resolveOtherUrlTemplate(null) as description and the layer name as region; without a
	 * tod-mode it throws IllegalArgumentException before reading the last two.
	 */
	public TimeOfDayConfig(TileUrlBuilder v)
	{
		this.id = v.getTileSize();
		this.name = v.getUrlTemplate();
		this.todMode = v.getExtraParam("tod-mode");

		if ( todMode == null )
			throw new IllegalArgumentException();

		this.description = v.resolveOtherUrlTemplate(null);
		this.region = v.getLayerName();
	}

	public String getDescription()
	{
		return description;
	}

	public int getId()
	{
		return id;
	}

	public String getTodMode()
	{
		return todMode;
	}

	public String getName()
	{
		return name;
	}

	public String getRegion()
	{
		return region;
	}
}
