/*
 * Holds the settings for one map layer: url, version, generation, projection, secure flag, render
 * options and a ready flag. The render options are rotation, zoom, offset, dpi, locale and tile
 * size. The shorter constructors use rotation 0, zoom 19, offset 0, dpi "160", locale "en-US" and
 * tile size 256, and the full constructor overrides all six. Only ready can change after
 * construction.
 */
package evridor.sdk;

public class MapConfig
{

	private String projection;
	private String version;
	private String generation;
	private String url;
	private String mapType;
	private boolean secure;
	private int tileSize = 256;
	private boolean ready;
	private int rotation;
	private int zoom;
	private int offset;
	private String dpi;
	private String locale;

	public MapConfig(String mapType, String url, String version, String generation, String projection)
	{
		this(mapType, url, version, generation, projection, false);
	}

	public MapConfig(String mapType, String url, String version, String generation, String projection, boolean secure)
	{
		// The "mercator" default is overwritten a few lines below by the projection argument, so a
		// null argument leaves projection null.
		this.projection = "mercator";
		this.rotation = 0;
		this.zoom = 19;
		this.offset = 0;
		this.dpi = "160";
		this.locale = "en-US";
		this.url = url;
		this.generation = generation;
		this.projection = projection;
		this.secure = secure;
		this.version = version;
		// "map" and "road", in any case, become "base_map", so "Road" is stored as "base_map"; any
		// other type, including null, is kept as given.
		this.mapType = "map".equalsIgnoreCase(mapType) ||
			"road".equalsIgnoreCase(mapType) ? "base_map" : mapType;
	}

	public MapConfig(String mapType, String url, String version, String generation, String projection, boolean secure, int rotation, int zoom, int offset, String dpi, String locale, int tileSize)
	{
		this(mapType, url, version, generation, projection, secure);
		this.rotation = rotation;
		this.zoom = zoom;
		this.offset = offset;
		this.dpi = dpi;
		this.locale = locale;
		this.tileSize = tileSize;
	}

	public int getTileSize()
	{
		return tileSize;
	}

	public void setReady(boolean ready)
	{
		this.ready = ready;
	}

	public int getRotation()
	{
		return rotation;
	}

	public int getZoom()
	{
		return zoom;
	}

	public int getOffset()
	{
		return offset;
	}

	public String getDpi()
	{
		return dpi;
	}

	public String getLocale()
	{
		return locale;
	}

	public String getMapType()
	{
		return mapType;
	}

	public boolean isSecure()
	{
		return secure;
	}

	public String getUrl()
	{
		return url;
	}

	public String getGeneration()
	{
		return generation;
	}

	public String getProjection()
	{
		return projection;
	}

	public String getVersion()
	{
		return version;
	}

	public boolean isReady()
	{
		return ready;
	}

	@Override
	public String toString()
	{
		// Lists only type, url and generation, each followed by a newline.
		return new StringBuffer().append("type: ").append(mapType).append("\n").append("url: ").append(url).append("\n").append("generation: ").append(generation).append("\n").toString();
	}
}
