package evridor.sdk;

import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.Place2;
import com.jalnetec.nb.internal.data.SimpleSearchFilter;
import com.jalnetec.nb.search.SearchFilter;

/**
 * 
 * Additional request parameters, which can be passed to a search service.
 *
 */
public class SearchOptions {
	
	/**
	 * Every options object starts with a filter named "all", and all parameters added later
	 * collect on that one filter.
	 */
	private SimpleSearchFilter filter = new SimpleSearchFilter("all");

	/**
	 * Adds addition application parameter.
	 * 
	 * @param paramName Name of the parameter
	 * @param paramValue Value of the parameter 
	 */
	public void addParameter(String paramName, String paramValue) {
		// Each call appends another pair to the filter. Nothing here checks for null or repeated
		// names.
		filter.addFilter(new Pair(paramName, paramValue));
	}

	/**
	 * Returns the filter itself, not a copy, so parameters added after this call also reach
	 * whoever holds it.
	 */
	public SearchFilter getFilter() {
		return filter;
	}
	/**
	 * Icon quality.
	 */
	public static final int ICON_QUALITY = 75;
	/**
	 * Icon width.
	 */
	public static final int ICON_WIDTH = 320;
	/**
	 * Icon height.
	 */
	public static final int ICON_HEIGHT = 53;
	/**
	 * Icon size.
	 */
	public static final int ICON_SIZE = 100;

	/**
	 * Class, which represents a name and value pair.
	 *
	 */
	public static class StringPair {
		
		/**
		 * Both fields stay null after the no-argument constructor until the setters are called.
		 */
		String name;

		String value;

		/**
		 * Creates the pair from the given named value.
		 * 
		 * @param pair Named value to copy.
		 */
		public StringPair(NamedValue2 pair) {
			// The strings are copied at construction, so later changes to the source pair do not
			// show up here. The pair must not be null.
			this.name = pair.getName();
			this.value= pair.getValue();
		}
		/**
		 * Constructor.
		 */
		public StringPair() {
			
		}
		/**
		 * Returns the property name.
		 * @return Property name.
		 */
		public String getName() {
			return name;
		}
		
		public void setName(String name) {
			this.name = name;
		}
		/**
		 * Returns the property value.
		 * @return Property value.
		 */
		public String getValue() {
			return value;
		}
		
		public void setValue(String value) {
			this.value = value;
		}
	}
	/**
	 * Holds a pair of response listeners.
	 *
	 */
	public static class ResponseListenerPair {

		/**
		 * The constructor stores whatever it is given, including null. There are no setters, so
		 * the pair is fixed once created.
		 */
		ResponseListener first;

		ResponseListener second;
		
		/**
		 * Creates the pair.
		 * 
		 * @param from First item of the pair.
		 * @param to Second item of the pair.
		 */
		public ResponseListenerPair(ResponseListener from, ResponseListener to) {
			this.first = from;
			this.second = to;
		}
		/**
		 * Returns the first item.
		 * @return First item.
		 */
		public ResponseListener getFirst() {
			return first;
		}
		/**
		 * Returns the second item.
		 * @return Second item.
		 */
		public ResponseListener getSecond() {
			return second;
		}
	}
	/**
	 * Holds a place with its name, description and rank.
	 *
	 */
	public static class PlaceInfo {
		
		String name;

		String description;

		Place2 location;
		
		/**
		 * Stays 0 when the no-argument constructor is used, and no setter exists for it.
		 */
		int rank;

		/**
		 * Constructor.
		 */
		public PlaceInfo() {
		}

		/**
		 * Creates the search result item, created basing on data received from incoming listing.
		 * 
		 * @param info ListingInfo item, from which the result item must be created.
		 * 
		 */		
		public PlaceInfo(ListingResult info)
		{
			// The rank is taken from the listing's count. info must not be null.
			this.location = info.getResultInfo();
			this.name = info.getTitle();
			this.description= info.getSubtitle();	
			this.rank= info.getCount() ;
		}
		/**
		 * Returns the Location object, associated with listing result.
		 * @return Location object for listing result.
		 */
		public Place2 getLocation() {
			return location;
		}

		public void setLocation(Place2 location) {
			this.location = location;
		}
		public void setName(String name) {
			this.name = name;
		}
		/**
		 * Returns the name of listing result.
		 * @return Name of listing result.
		 */
		public String getName() {
			return name;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		/**
		 * Returns the description for listing result.
		 * @return Description for listing result.
		 */		
		public String getDescription() {
			return description;
		}
		/**
		 * Returns the rank of listing result.
		 * @return Rank for listing result.
		 */				
		public int getRank()
		{
			return rank;
		}	 	
	}

	/**
	 * This class represents individual listing item.
	 *
	 */
	public static class DetailInfo {

		String fileName;

		String title;
		
		String address;

		String description;

		long creationTime;

		long modificationTime;

		int entriesCount;
		
		/**
		 * Accuracy is held as a double while setAccuracy takes a float, which widens without loss.
		 */
		double latitude;

		double accuracy;

		double longitude;

		String iconUrl;

		String url;

		String photoUrl;

		/**
		 * Constructor.
		 */
		public DetailInfo() {
		}
		
		/**
		 * Used to get the information from the given datafile record.
		 * @param record
		 */
		public DetailInfo(DataRecord record) 
		{
			// Every field is copied from the record once, and no reference to the record is kept.
			this.fileName = record.getTitle();
			this.title = record.getDescription();
			this.address = record.getConditions();
			this.description= record.getId();	
			this.creationTime= record.getExpirationDate();
			this.modificationTime=record.getStartDate();
			this.entriesCount=record.getDiscountType();
			this.latitude = record.getBuyValue();
			this.accuracy = record.getDiscountValue();
			this.longitude = record.getListValue();
			this.iconUrl = record.getCouponCode();
			this.url = record.getCurrency();
			this.photoUrl = record.getDealUrl();
		}
		/**
		 * Returns the file name associated with listing result item.
		 * @return File name associated with listing result item.
		 */
		public String getCode() {
			// getCode and setCode read and write the fileName field.
			return fileName;
		}
		
		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}
		/**
		 * Sets the accuracy for listing result item.
		 * @param accuracy 
		 */
		public void setAccuracy(float accuracy) {
			this.accuracy = accuracy;
		}
		
		/**
		 * setCount and getCount share the entriesCount field.
		 */
		public void setCount(int entriesCount) {
			this.entriesCount = entriesCount;
		}
		
		/**
		 * setStartTime and getStartTime use creationTime. setEndTime and getEndTime use
		 * modificationTime.
		 */
		public void setStartTime(long creationTime) {
			this.creationTime = creationTime;
		}
		
		public void setCode(String fileName) {
			this.fileName = fileName;
		}
		
		/**
		 * Returns the description field, the same value that setCity writes.
		 */
		public String getCity() {
			return description;
		}
		/**
		 * Sets the longitude of listing result item.
		 * @param longitude Longitude of listing result item.
		 */
		public void setAltitude(double longitude) {
			// Writes the longitude field, which getAltitude reads back.
			this.longitude = longitude;
		}
		/**
		 * Sets the file modify datetime.
		 * @param modificationTime File modify datetime.
		 */
		public void setEndTime(long modificationTime) {
			this.modificationTime = modificationTime;
		}
		/**
		 * Sets the description of listing result item.
		 * @param description Description of listing result item.
		 */
		public void setCity(String description) {
			this.description = description;
		}
		/**
		 * Returns the creation time.
		 * @return Creation time.
		 */
		public long getStartTime() {
			return creationTime;
		}
		/**
		 * Sets the icon URL for listing result item.
		 * @param iconUrl The icon url for listing result item.
		 */
		public void setNote(String iconUrl) {
			// setNote and getNote hold the iconUrl field.
			this.iconUrl = iconUrl;
		}
		/**
		 * Returns the accuracy of listing result item.
		 * @return Accuracy of listing result item.
		 */
		public double getAccuracy() {
			return accuracy;
		}
		/**
		 * Sets the title of listing result item.
		 * @param title title of listing result item
		 */
		public void setTitle(String title) {
			this.title = title;
		}

		public int getCount() {
			return entriesCount;
		}
		/**
		 * Sets the address for listing result item.
		 * @param address Address for listing result item.
		 */
		public void setStreet(String address) {
			// setStreet and getStreet hold the address field.
			this.address = address;
		}
		/**
		 * Returns the icon URL for listing result item.
		 * @return Icon URL for listing result item.
		 */
		public String getNote() {
			return iconUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}
		/**
		 * Returns the title of listing result item.
		 * @return Title of listing result item.
		 */
		public String getTitle() {
			return title;
		}

		/**
		 * setPhoto and getPhoto hold the photoUrl field.
		 */
		public void setPhoto(String photoUrl) {
			this.photoUrl = photoUrl;
		}
		/**
		 * Returns the address of listing result item.
		 * @return Address of listing result item.
		 */
		public String getStreet() {
			return address;
		}
		/**
		 * Returns the file modify datetime of listing result item.
		 * @return File modify datetime of listing result item.
		 */
		public long getEndTime() {
			return modificationTime;
		}
		
		/**
		 * Returns the URL for listing result item.
		 * @return URL of listing result item.
		 */
		public String getUrl() {
			return url;
		}
		/**
		 * Returns the latitude for listing result item.
		 * @return Latitude for listing result item.
		 */
		public double getLatitude() {
			return latitude;
		}
		/**
		 * Returns the longitude for listing result item.
		 * @return Longitude for listing result item.
		 */
		public double getAltitude() {
			return longitude;
		}
		/**
		 * Returns the photo URL for listing result item.
		 * @return Photo URL for listing result item.
		 */
		public String getPhoto() {
			return photoUrl;
		}
	}
}
