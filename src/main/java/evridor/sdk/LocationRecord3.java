/*
 * Holds a place record: an id, SpeechInput items keyed by their source string, timed location
 * updates, and route, name, label and dirty or invalid flags. putItem replaces an item with the
 * same source in place and appends otherwise. The constructors that take an NbDataStore copy its
 * label and elements, then add either one given item or the address parts of a Location2 down to
 * the level named by the store's root.
 */
package evridor.sdk;

import com.jalnetec.nb.data.Location2;

import java.util.Vector;

public class LocationRecord3 {
	/**
	 * The given time is converted by TimeUtil.toGpsSeconds when the update is built, so timestamp
	 * holds the converted value rather than the input.
	 */
	public static class Update {
		public Location2 data;
		public long timestamp;
		public int type;

		public Update(Location2 data, long time, int type) {
			this.data = data;
			this.timestamp = TimeUtil.toGpsSeconds(time);
			this.type = type;
		}
	}

	private String id;
	private String source = "unknown";
	private GpsLocation route;
	/**
	 * SpeechInput items, looked up by comparing getSource with equals.
	 */
	private Vector items = new Vector(1);
	private Vector updates = new Vector(1);
	private String name;

	private boolean dirty = false;
	private boolean invalid = false;
	private String label = "";

	public LocationRecord3(String id) {
		this.id = id;
	}

	public LocationRecord3(String id,
			NbDataStore dataStore, Location2 location) {
		// Only the location is checked; a null dataStore fails at getAsrId.
		if (location == null)
			throw new IllegalArgumentException("Selected location cannot be null");

		this.id = id;
		// A null dataStore throws here, before any item is added.
		this.label = dataStore.getAsrId();
		// Store elements go in first, so the address items added next replace any store element
		// that has the same source.
		addItems(dataStore);
		addAddressItems(dataStore, location);
	}

	public LocationRecord3(String id,
			NbDataStore dataStore, SpeechInput speechInput) {
		if (speechInput == null)
			throw new IllegalArgumentException("Updated data cannot be null");

		this.id = id;
		this.label = dataStore.getAsrId();
		addItems(dataStore);
		// The given item is added last, so it replaces a store element that has the same source.
		putItem(speechInput);
	}

	public LocationRecord3(String id,
			SpeechInput speechInput) {
		this.id = id;
		this.items.addElement(speechInput);
	}

	private void addTextItem(String type, String text) {
		SpeechInput tItem = new SpeechInput(type);
		tItem.setLabel(text);
		putItem(tItem);
	}

	// adds the address parts up to the level of the data store's root
	private void addAddressItems(NbDataStore dataStore,
			Location2 location) {
		// Each level adds every coarser part before its own. For example, a root source of
		// address-city adds the postal code, then the state, then the city. Any other root source
		// adds nothing.
		String tName = dataStore.getRoot().getSource();
		String tLabel = null;
		String tType = null;

		if (tName.equals("address-postalcode")) {
			tLabel = location.getPostalCode();
			tType = "address-postalcode";
		} else if (tName.equals("address-state")) {
			addTextItem("address-postalcode", location.getPostalCode());
			tLabel = location.getState();
			tType = "address-state";
		} else if (tName.equals("address-city")) {
			addTextItem("address-postalcode", location.getPostalCode());
			addTextItem("address-state", location.getState());
			tLabel = location.getCity();
			tType = "address-city";
		} else if (tName.equals("address-street")) {
			addTextItem("address-postalcode", location.getPostalCode());
			addTextItem("address-state", location.getState());
			addTextItem("address-city", location.getCity());
			tLabel = location.getStreet();
			tType = "address-street";
		} else if (tName.equals("address-cross-street")) {
			addTextItem("address-postalcode", location.getPostalCode());
			addTextItem("address-state", location.getState());
			addTextItem("address-city", location.getCity());
			addTextItem("address-street", location.getStreet());
			tLabel = location.getCrossStreet();
			tType = "address-cross-street";
		}
		if (tType != null)
			addTextItem(tType, tLabel);
	}

	/**
	 * Elements are copied in index order, so a later element replaces an earlier one with the same
	 * source.
	 */
	private void addItems(PlaceDataSource dataSource) {
		int tCount = dataSource.getDataElementCount();
		for (int i = 0; i < tCount; i++)
			putItem(dataSource.getDataElement(i));
	}

	private int indexOfItem(SpeechInput speechInput) {
		return indexOfKey(speechInput.getSource());
	}

	/**
	 * A linear scan that returns the first index whose source equals key, or -1 if none does. An
	 * item with a null source throws here.
	 */
	private int indexOfKey(String key) {
		int tCount = this.items.size();

		for (int i = 0; i < tCount; i++) {
			if (((SpeechInput) this.items.elementAt(i)).getSource().equals(key))
				return i;
		}
		return -1;
	}

	public String getName() {
		return this.name;
	}

	public SpeechInput getItem(int index) {
		return (SpeechInput) this.items.elementAt(index);
	}

	public void addUpdate(Location2 location, long time, int type) {
		this.updates.addElement(new Update(location, time, type));
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRoute(GpsLocation route) {
		this.route = route;
	}

	/**
	 * Replacement keeps the original position, so item order reflects when each source was first
	 * added.
	 */
	public void putItem(SpeechInput speechInput) {
		int tIndex = indexOfItem(speechInput);

		if (tIndex == -1)
			this.items.addElement(speechInput);
		else
			this.items.setElementAt(speechInput, tIndex);
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public int getItemCount() {
		return this.items.size();
	}

	public LocationRecord3.Update getUpdate(int index) {
		return (LocationRecord3.Update) this.updates.elementAt(index);
	}

	public void setSource(String source) {
		// A null argument restores the default "unknown".
		this.source = (source == null ? "unknown" : source);
	}

	public void setInvalid(boolean invalid) {
		this.invalid = invalid;
	}

	public String getId() {
		return this.id;
	}

	public String getSource() {
		return this.source;
	}

	public int getUpdateCount() {
		return this.updates.size();
	}

	public GpsLocation getRoute() {
		return this.route;
	}

	public boolean isDirty() {
		return this.dirty;
	}

	public boolean isInvalid() {
		return this.invalid;
	}

	/**
	 * Returns label for this Data Store.
	 *
	 * @return label for this NB Data Store
	 */
	public String getLabel() {
		return this.label;
	}
}
