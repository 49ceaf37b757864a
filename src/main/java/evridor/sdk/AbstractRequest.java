package evridor.sdk;

import com.jalnetec.nb.data.FormattedTextList;

/**
 * Base for requests. Subclasses fill the protected fields. Only requestId, metadata and routeLabel
 * have setters here. Every getter returns the stored reference as it is, with no copy, so it may
 * be null.
 */
public abstract class AbstractRequest {
	public static final byte TYPE_0 = 0;

	public static final byte TYPE_1 = 1;

	public static final byte TYPE_2 = 2;

	public static final byte TYPE_3 = 3;

	public static final byte TYPE_4 = 4;

	public static final byte TYPE_5 = 5;

	public static final byte TYPE_6 = 6;

	public static final byte TYPE_7 = 7;

	public static final byte TYPE_8 = 8;

	public static final byte TYPE_9 = 9;

	public static final byte TYPE_10 = 10;

	/**
	 * Action strings; the ACCEPT and DECLINE names match their values.
	 */
	public static final String ACCEPT_ACTION = "accept";

	public static final String DECLINE_ACTION = "decline";

	protected String tag;

	protected TileMetadata listener;

	protected boolean enabled;

	protected byte priority;

	protected FormattedTextList primaryPayload;

	protected FormattedTextList secondaryPayload;

	protected BundleOptionList metadata;

	protected long requestId;

	protected String description;

	protected String routeLabel;

	protected String title;

	protected String userId;

	protected String address;

	protected String city;

	protected String state;

	protected String postalCode;

	protected boolean expired;

	/**
	 * Protected so that only subclasses create instances.
	 */
	protected AbstractRequest() {
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	public void setMetadata(BundleOptionList metadata) {
		this.metadata = metadata;
	}

	/**
	 * Each subclass decides validity for the given path.
	 */
	public abstract boolean isValid(String path);

	/**
	 * Returns the title.
	 *
	 * @return the title.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Returns the description.
	 *
	 * @return the description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Returns the priority.
	 *
	 * @return the priority.
	 */
	public byte getPriority() {
		return priority;
	}

	/**
	 * Returns the user id string.
	 *
	 * @return the user id string.
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * Returns the address.
	 *
	 * @return the address.
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * Returns the city name.
	 *
	 * @return the city name.
	 */
	public String getCity() {
		return city;
	}

	/**
	 * Returns the state name.
	 *
	 * @return the state name
	 */
	public String getState() {
		return state;
	}

	/**
	 * Returns the postal code.
	 *
	 * @return the postal code.
	 */
	public String getPostalCode() {
		return postalCode;
	}

	/**
	 * Returns whether this request is enabled or not.
	 *
	 * @return <code>true</code> if enabled or <code>false</code>
	 *         otherwise.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Sets the route label.
	 *
	 * @param routeLabel
	 *            the route label.
	 */
	public void setRouteLabel(String routeLabel) {
		this.routeLabel = routeLabel;
	}

	public boolean isExpired() {
		return expired;
	}

	public TileMetadata getListener() {
		return listener;
	}

	public FormattedTextList getPrimaryPayload() {
		return primaryPayload;
	}

	public FormattedTextList getSecondaryPayload() {
		return secondaryPayload;
	}

	public String getTag() {
		return tag;
	}

	public long getRequestId() {
		return requestId;
	}

	public BundleOptionList getMetadata() {
		return metadata;
	}

	/**
	 * Returns the route label.
	 *
	 * @return the route label.
	 */
	public String getRouteLabel() {
		return routeLabel;
	}
}
