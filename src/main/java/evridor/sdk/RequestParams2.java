/*
 * Collects the parts of a request: a validated action name, a URI scheme, host, path and query,
 * and an ordered list of typed name/value params. addParam does not check the type against TYPES.
 */
package evridor.sdk;

import java.util.Vector;

public class RequestParams2
{
	public static final String TYPE_NAME = "n";
	public static final String TYPE_REF = "r";
	public static final String TYPE_MODEL = "m";
	public static final String TYPE_WRITE = "w";
	public static final String TYPE_DELETE = "d";
	public static final String TYPE_TEXT = "t";
	public static final String TYPE_FLAG = "f";
	/**
	 * TYPES holds all seven type constants in declaration order.
	 */
	public static final String[] TYPES = {TYPE_NAME, TYPE_REF, TYPE_MODEL,
			TYPE_WRITE, TYPE_DELETE, TYPE_TEXT, TYPE_FLAG};
	/**
	 * Params keep their insertion order, and duplicate names are allowed.
	 */
	private Vector params = new Vector();
	private String name;
	private String scheme;
	private String host;
	private String path;
	private String query;

	public RequestParams2()
	{
	}

	public RequestParams2(String uriScheme, String uriHost, String uriPath)
	{
		scheme = uriScheme;
		host = uriHost;
		path = uriPath;
	}

	/**
	 * Returns the live Vector, so changes the caller makes alter this object's params.
	 */
	public Vector getParams()
	{
		return params;
	}

	public void setName(String name)
	{
		// The name is stored only after validateAction returns.
		PlaceRequestParams.validateAction(name, PlaceRequestParams.ERROR_CODES);
		this.name = name;
	}

	public void addParam(String name, String value, String type)
	{
		params.addElement(new Param(name, value, type));
	}

	public String getName()
	{
		return name;
	}

	public void setHost(String host)
	{
		this.host = host;
	}

	public String getHost()
	{
		return host;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public String getPath()
	{
		return path;
	}

	public void setScheme(String scheme)
	{
		this.scheme = scheme;
	}

	public String getScheme()
	{
		return scheme;
	}

	public void setQuery(String query)
	{
		this.query = query;
	}

	public String getQuery()
	{
		return query;
	}

	/**
	 * Holds one param; kind is the type string given to addParam.
	 */
	public static class Param
	{
		private String name;
		private String value;
		private String kind;

		public Param(String name, String value, String kind)
		{
			this.name = name;
			this.value = value;
			this.kind = kind;
		}

		public String getValue()
		{
			return value;
		}

		public String getName()
		{
			return name;
		}

		public String getKind()
		{
			return kind;
		}
	}
}
