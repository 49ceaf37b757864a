/*
 * Collects two kinds of trip data. Time entries go into one buffer as comma-separated
 * prefix:value:time triples and are read back with getEntries. The start methods bind a
 * PlaceDataSource and write address or POI names into the data elements whose source matches a
 * field name. One of them must bind location before setParam can run.
 */
package evridor.sdk;

import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.PlaceResult;

public class TrackingReporter {
	private StringBuffer buffer = new StringBuffer();
	private String source = "unknown";
	private PlaceDataSource location;
	private Location2 address;
	private PlaceResult poi;
	
	private void appendAddress(Location2 address) {
		if (address != null) {
			setParam("address-postalcode", address.getPostalCode());
			setParam("address-state", address.getState());
			setParam("address-city", address.getCity());
			setParam("address-street", address.getStreet());
			setParam("address-cross-street", address.getCrossStreet());			
		}
	}

	/**
	 * Scans linearly for the first element whose source equals name. That element's audio is
	 * cleared before its label is replaced; an unmatched name changes nothing.
	 */
	private void setParam(String name, String value) {
		for (int i = 0, count = location.getDataElementCount(); i < count; i++) {
			if (location.getDataElement(i).getSource().equals(name)) {
				location.getDataElement(i).clearAudio();
				location.getDataElement(i).setLabel(value);
				break;
			}
		}
	}

	/**
	 * A comma goes before every entry but the first. Example: addArrivalTime(1000) then
	 * addCityEntry("Paris", 2000) yields "ARR::1000,:Paris:2000".
	 */
	private void append(String prefix, String value, long time) {
		if (buffer.length() > 0)
			buffer.append(",");
		buffer.append(prefix);
		buffer.append(":");
		buffer.append(value);
		buffer.append(":");
		buffer.append(String.valueOf(time));
	}	
	
	public PlaceDataSource getLocation() {
		return location;
	}
	
	public void addTime(long time) {
		append("", "", time);
	}
	
	/**
	 * A null source falls back to "unknown", the same as the initial value.
	 */
	public void setSource(String source) {
		this.source = (source == null) ? "unknown" : source;
	}
	public void addEntry(String poi, long time) {
		append("", poi, time);
	}
	public void start(NbDataStore location, Location2 address) {
		this.location = location;
		this.address = address;
		appendAddress(address);
	}
	public void startPoi(NbDataStore location, PlaceResult poi) {
		this.location = location;
		this.poi = poi;
		// The airport and local-search-poi elements both get the place name. A missing POI or
		// place leaves the elements alone, but location is still bound.
		if (poi != null && poi.getPlace() != null) {
			setParam("airport", poi.getPlace().getName());
			setParam("local-search-poi", poi.getPlace().getName());			
		}
	}
	public void startAddress(PlaceDataSource location, Location2 address) {
		this.location = location;
		this.address = address;
		appendAddress(address);
	}
	public void startLocalPoi(PlaceDataSource location, PlaceResult poi) {
		this.location = location;
		this.poi = poi;
		if (poi != null && poi.getPlace() != null) {
			setParam("airport", poi.getPlace().getName());
			setParam("local-search-poi", poi.getPlace().getName());			
		}
	}
	public Location2 getAddress() {
		return address;
	}
	public void addArrivalTime(long time) {
		append("ARR", "", time);
	}
	public void addNamedEntry(String prefix, long time) {
		append("", prefix, time);
	}
	public PlaceResult getPoi() {
		return poi;
	}
	public void addDepartureTime(long time) {
		append("", "", time);
	}
	public void addStateEntry(String state, long time) {
		append("", state, time);
	}
	public String getEntries() {
		return buffer.toString();
	}
	public void addCityEntry(String city, long time) {
		append("", city, time);
	}
	public String getSource() {
		return source;
	}

}
