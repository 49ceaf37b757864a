package evridor.sdk;

/**
 * Route request options holding a mode and a name.
 */
public class RouteRequestOptions extends SearchOptions {

	/**
	 * All state lives here: the mode is stored as the item's kind and the name as its title.
	 */
	ResultItem2 options;

	/**
	 * Creates a new RouteRequestOptions instance
	 */

	public RouteRequestOptions() {
		// Mode and name start as whatever a new ResultItem2 holds.
		options = new ResultItem2();
	}

	/**
	 * Creates a new RouteRequestOptions instance using the given mode and
	 * name
	 * 
	 * @param mode
	 *            The route mode
	 * @param name
	 *            the name of the route request
	 */

	public RouteRequestOptions(StringPair mode, String name) {
		options = new ResultItem2();
		options.setKind(mode);
		options.setTitle(name);
	}

	/**
	 * Get the route mode.
	 * 
	 * @return The route mode
	 */

	public StringPair getMode() {
		return options.getKind();
	}

	/**
	 * Set the name of the route request
	 * 
	 * @param name
	 *            the name of the route request
	 */

	public void setName(String name) {
		options.setTitle(name);
	}

	/**
	 * Set the route mode. 
	 * 
	 * @param mode
	 *            The route mode
	 */

	public void setMode(StringPair mode) {
		options.setKind(mode);
	}

	/**
	 * Get the route request name.
	 * 
	 * @return The route request name.
	 */

	public String getName() {
		return options.getTitle();
	}

}
