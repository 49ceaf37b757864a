package com.evridor.common.data;

import com.evridor.common.LTKObject;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.jalnetec.nb.data.Category2;
import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.Place2;
import com.jalnetec.nb.data.PhoneNumber;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import evridor.sdk.StringUtils2;

/**
 * Class hold the place information.
 * Place works as a common model to describe all locations.It stands for some fixed places
 * including all kinds of shops,named cities,named POIs etc.but not for Dynamic locations.
 * It may also contain some detail information for the location,such as name,addresses ,phone numbers
 * and other more additional information of the location.
 */
public class Place implements LTKObject{
    /**
     * Written first by serialize and checked by deserialize, which rejects any other value with an
     * IOException. Change it only together with the field order those two methods use.
     */
    private static final int FORMAT_VERSION = 1;

    /**
     * Initial value of rowId until setRowId, copy or deserialize assigns another.
     */
    public static final int INVALID_ID = -1;

    /**
     * Name, categories, phones, details and ids all live in this native object. The location is
     * also held in the location field, and setLocation updates both.
     */
    private Place2 jccPlace;
    private MapLocation location;
    private SearchFilter searchFilter = new SearchFilter();
    private long rowId = INVALID_ID;

    /**
     * Constructor
     */
    public Place(){
        this(null, null);
    }
    
    /**
     * Constructor.This constructor creates a Place without a name at the
     * given location.
     * 
     * @param location of the place.
     */
    public Place(Location location) {
        // Only latitude and longitude are carried over from the Location. A null Location leaves
        // the place without a location.
        this(null, toMapLocation(location));

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "Place.Place(String name, Location Location)", "");
            SegmentLogger.logNbiApiCall((byte) 0, "Place.Place(String name, Location Location)", "NBI_MapPlaceFromLocation");
        }
    }

    /**
     * Wraps the given native place instead of building a new one, and anything other than a Place2
     * fails with ClassCastException. The MapLocation wrapper is null when the native place has no
     * location.
     */
    public Place(Object jccPlace) {
        this.jccPlace = (Place2) jccPlace;
        location = (this.jccPlace.getLocation() == null ? null : new MapLocation(this.jccPlace.getLocation()));
    }

    public Place(String name, MapLocation location){
        // A null name is stored as the empty string.
        if (name == null) {
            name = "";
        }

        this.location = location;
        
        // The native location is taken from the location just assigned, so the two stay in step.
        // It is null when location is null.
        this.jccPlace = new Place2(name, getNativeLocation());
    }

    /**
     * Constructor.This constructor is used to create the Place object from a 
     * serialized byte array.
     * 
     * @param placeData the byte array created by toByteArray().
     */
    public Place(byte[] placeData) {
        if (placeData == null) {
            throw new IllegalArgumentException("data is null"); //$NON-NLS-1$
        }

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "Place.Place(byte[] data)", "NBI_MapByteArrayToPlace");
        }

        // Format written by toByteArray: dot-separated URL-encoded tokens. Token 0 is the type, 1
        // the name, 2 the airport and 3 the free form text. Tokens 4 to 12 are address, street,
        // cross street, city, county, state, postal, country and area name, 13 is latitude and 14
        // longitude. Then comes a category count with code/name pairs, then a phone count with
        // type, country code, area code and number for each phone. Values hold no raw dot because
        // makeSafeString escapes it.
        String data = new String(placeData);
        String[] strTokens = StringUtils2.split(data, ".");

        Location2 jccLocation = new Location2();
        // The type token goes straight to Integer.parseInt, so a non-numeric or empty type throws
        // NumberFormatException rather than IllegalArgumentException.
        int type = Integer.parseInt(makeUnicodeString(getField(strTokens, 0)));
        String name = makeUnicodeString(getField(strTokens, 1));

        String airport = makeUnicodeString(getField(strTokens, 2));
        String freeform = makeUnicodeString(getField(strTokens, 3));

        // Index of the first token after the location fields.
        int offset = 15;
        jccLocation.setType(type);
        // A FREE_FORM location carries only the free form text
        if(type == MapLocation.FREE_FORM){
        	jccLocation.setFreeform(freeform);
        }else{
	        jccLocation.setAirport(airport);
	
	        jccLocation.setAddress(makeUnicodeString(getField(strTokens, 4)));
	        jccLocation.setStreet(makeUnicodeString(getField(strTokens, 5)));
	        jccLocation.setCrossStreet(makeUnicodeString(getField(strTokens, 6)));
	        jccLocation.setCity(makeUnicodeString(getField(strTokens, 7)));
	        jccLocation.setCounty(makeUnicodeString(getField(strTokens, 8)));
	        jccLocation.setState(makeUnicodeString(getField(strTokens, 9)));
	        jccLocation.setPostal(makeUnicodeString(getField(strTokens, 10)));
	        jccLocation.setCountry(makeUnicodeString(getField(strTokens, 11)));
	        jccLocation.setAreaName(makeUnicodeString(getField(strTokens, 12)));
	
	        double latitude = toDouble(makeUnicodeString(getField(strTokens, 13)));
	        double longitude = toDouble(makeUnicodeString(getField(strTokens, 14)));
	        offset = 15;
	        
	        jccLocation.setLatitude(latitude);
	        jccLocation.setLongitude(longitude);
        }

        jccPlace = new Place2(name, jccLocation);

        location = new MapLocation(jccPlace.getLocation());

        // Category and phone sections are read only if tokens remain past offset, and offset++
        // steps over the count token. Example: offset 15 with a count of 2 reads codes and names
        // from tokens 16 to 19 and leaves offset at 20 for the phone count.
        if (strTokens.length > offset) {
        	offset++;
            int categoryNum = toInt(makeUnicodeString(getField(strTokens, offset-1)));
            for (int i = 0; i < categoryNum; i++) {
                String code = makeUnicodeString(getField(strTokens, offset + 2 * i));
                String categoryName = makeUnicodeString(
                        getField(strTokens, offset + 2 * i + 1));

                addCategory(new Category(code, categoryName));
            }
            
            offset = offset + 2*categoryNum;
        }

        if (strTokens.length > offset) {
        	offset++;
            int phoneNum = toInt(makeUnicodeString(getField(strTokens, offset-1)));
            // Each phone takes four tokens. A short array fails in getField with
            // IllegalArgumentException.
            for (int i = 0; i < phoneNum; i++) {
                int phoneType = Integer.parseInt(makeUnicodeString(
                        getField(strTokens, offset + 4 * i)));

                String countryCode = makeUnicodeString(
                        getField(strTokens, offset + 4 * i + 1));
                String areaCode = makeUnicodeString(
                        getField(strTokens, offset + 4 * i + 2));
                String number = makeUnicodeString(
                        getField(strTokens, offset + 4 * i + 3));

                addPhoneNumber(new Phone(phoneType, countryCode, areaCode,
                        number));
            }
        }

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "Place.Place(byte[] data)", "");
        }
    }
    
    private static final MapLocation toMapLocation(Location location){
        if(location != null){
            MapLocation loc = new MapLocation();
            loc.setLatitude(location.getLatitude());
            loc.setLongitude(location.getLongitude());
            
            return loc;
        }
        
        return null;
    }

    /**
     * Truncates, without rounding, to at most six digits after the decimal point of the double's
     * string form. For example, 37.123456789 becomes 37.123456, and 12.5 stays 12.5.
     */
    private String formatCoordinate(double coord) {
        String ret = "";

        String xString = "" + coord;
        ret = xString;
        int index = xString.indexOf(".");
        if (index != -1) {
            int len = xString.length();
            if (len > (6 + index)) {
                ret = xString.substring(0, 6 + index + 1);
            }
        }

        return ret;
    }

    /**
     * Replaces every literal occurrence of find, left to right, without regular expressions. A
     * null src gives the empty string. find must not be empty, since the position would then never
     * advance.
     */
    private static String replaceAll(String src, String find, String replace) {
        if (src == null) {
            return "";
        }

        StringBuffer result = null;
        int position = 0;
        int findLen = find.length();

        result = new StringBuffer();

        while (true) {
            int index = src.indexOf(find, position);
            if (index == -1) {
                result.append(src.substring(position));

                return result.toString();
            }

            result.append(src.substring(position, index));
            result.append(replace);

            // Resume after the match so inserted replacement text is never scanned again.
            position = index + findLen;
        }
    }

    /**
     * An index outside the token array is reported as IllegalArgumentException, so truncated data
     * fails the same way as malformed numbers.
     */
    private static String getField(String[] fields, int index) {
        if ((index < 0) || (index >= fields.length)) {
            throw new IllegalArgumentException("data format is invalid"); //$NON-NLS-1$
        }

        return fields[index];
    }

    /**
     * Turns NumberFormatException into IllegalArgumentException so bad counts and bad coordinates
     * fail alike.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ex) {
            throw new IllegalArgumentException("data format is invalid"); //$NON-NLS-1$
        }
    }

    private static double toDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException ex) {
            throw new IllegalArgumentException("data format is invalid"); //$NON-NLS-1$
        }
    }
    /**
     * Encode a string so that it can be stored in the dot separated place data.
     * 
     * @param in string to be used for coding.
     * @return String after coding.
     */
    public static String makeSafeString(String in) {
        // Null and empty both encode to the empty string, which decodes back as empty, so null
        // does not survive a round trip.
        if ((in == null) || in.equals("")) { //$NON-NLS-1$
            return "";
        }

        String out = URLEncoder.encode(in);

        // URLEncoder leaves dots as they are. Escaping them keeps a value from splitting into
        // extra tokens at the field separator.
        out = replaceAll(out, ".", "%2e"); //$NON-NLS-1$ //$NON-NLS-2$
        // URLEncoder writes spaces as plus signs and a literal plus as %2B, so only spaces are
        // changed here.
        out = replaceAll(out, "+", "%20"); //$NON-NLS-1$ //$NON-NLS-2$
        out = replaceAll(out, "&", "%26"); //$NON-NLS-1$ //$NON-NLS-2$

        return out;
    }

    /**
     * Encode string to support app2app data exchange.
     * 
     * @param in String to be used for coding.
     * @return string after coding.
     */
    public static String makeStringForApp2App(String in) {
        // Same as makeSafeString except that dots stay unescaped, so the result cannot go into the
        // dot-separated place data.
        if ((in == null) || in.equals("")) { //$NON-NLS-1$
            return "";
        }

        String out = URLEncoder.encode(in);

        out = replaceAll(out, "+", "%20"); //$NON-NLS-1$ //$NON-NLS-2$
        out = replaceAll(out, "&", "%26"); //$NON-NLS-1$ //$NON-NLS-2$

        return out;
    }

    /**
     * Decode string safely.
     * 
     * @param in String to be decoded.
     * @return String after decoding.
     */
    public static String makeUnicodeString(String in) {
        String out;
        // Null or empty input gives the empty string. URLDecoder also turns plus signs into spaces
        // and throws IllegalArgumentException on a malformed percent escape.
        if ((in == null) || in.equals("")) { //$NON-NLS-1$
            return "";
        }

        try {
            out = URLDecoder.decode(in, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            out = null;
        }

        return out;
    }

    /**
     * Native object behind location, or null when the place has no location.
     */
    private Location2 getNativeLocation(){
        if(location != null){
            return (Location2)location.getInternalObject();
        }
        
        return null;
    }
    
    /**
     * Reads the native rank, the value setNativeIndex writes.
     */
    int getNativeIndex() {
        return jccPlace.getRank();
    }

    /**
     * Stored in the native timestamp field, which getTimestamp reads back.
     */
    void setTimestamp(long value) {
        jccPlace.setTimestamp(value);
    }

    /**
     * Add category of the place instance .
     * 
     * @param category to be added.
     */
    public void addCategory(Category category) {

        if (category == null) {
            throw new IllegalArgumentException("category is null"); //$NON-NLS-1$
        }

        jccPlace.addCategory((Category2)category.getInternalObject());
    }

    /**
     * Add phone number of the place.
     * 
     * @param phoneNumber to be added.
     */
    public void addPhoneNumber(Phone phoneNumber) {

        if (phoneNumber == null) {
            throw new IllegalArgumentException("phoneNumber is null"); //$NON-NLS-1$
        }
                
        jccPlace.addPhoneNumber((PhoneNumber)phoneNumber.getInternalObject());
    }

    /**
     * Add place detail. A place detail is a key-value pair. With this API,
     * application can add arbitrary details for a place if needed.
     * 
     * @param placeDetail to be added.
     */
    public void addPlaceDetail(Pair placeDetail) {
        if (placeDetail == null) {
            throw new IllegalArgumentException("placeDetail is null"); //$NON-NLS-1$
        }
        // Update the value if a detail with the same key already exists.
        for (int i = 0; i < jccPlace.getPlaceDetailCount(); i++) {
            com.jalnetec.nb.data.Pair pair = jccPlace.getPlaceDetailAt(i);

            if (pair.getKey().equals(placeDetail.getKey())) {
            	pair.setValue(placeDetail.getValue());
                return;
            }
        }

        jccPlace.addPlaceDetail((com.jalnetec.nb.data.Pair) placeDetail.getInternalObject());
    }

    /**
     * Clear all categories associated with the place.
     */
    public void clearCategories() {
        jccPlace.clearCategories();
    }

    /**
     * Clear all phone numbers associated with the place instance.
     */
    public void clearPhoneNumbers() {
        jccPlace.clearPhoneNumbers();
    }

    /**
     * Copy all the data from the Place passed in.
     * 
     * @param source to be used to copy.
     */
    public void copy(Place source) {
        // A null source leaves this place unchanged.
        if (source == null) {
            return;
        }

        location = (source.location == null ? null : source.location.copy());
        // The native place is a new object filled from the source. searchFilter is the very object
        // the source holds, so later changes to it show in both places.
        jccPlace = new Place2();
        jccPlace.copyFrom(source.jccPlace);
        
        searchFilter = source.getSearchFilter();
        
        this.setName(source.getName());
        this.setRowId(source.getRowId());
    }

    /**
     * Deserialize object.
     * 
     * @param inputStream to be used.
     * @throws IOException for IO failure.
     */
    public void deserialize(java.io.DataInputStream inputStream) throws IOException {
        // Reads in exactly the order serialize writes: version, native place, location, search
        // filter, row id.
        int formatVersion = inputStream.readInt();
        if (formatVersion != FORMAT_VERSION) {
            throw new IOException("Unsupported data format version.  Place only supports version 1.");
        }

        jccPlace = com.evridor.common.internal.SerializationUtil.readNullableNbPlace(inputStream);
        location = com.evridor.common.internal.SerializationUtil.readNullableMapLocation(inputStream);
        searchFilter = com.evridor.common.internal.SerializationUtil.readNullableSearchFilter(inputStream);
        rowId = inputStream.readLong();
    }

    /**
     * comparing two objects for equality.
     * 
     * @param obj to be compared.
     * @return Boolean true means equal, false means not.
     */
    public boolean equals(Object obj) {
        if (this == obj){
            return true;
        }
        
        if (obj == null){
            return false;
        }
        
        if (!(obj instanceof Place)){
            return false;
        }
        
        final Place place = (Place) obj;

        // Places compare by name and by MapLocation.sameLocation. Ids, categories, phones, rowId
        // and the search filter are ignored.
        if ((jccPlace == null) && (place.jccPlace != null)) {
            return false;
        }

        if ((location == null) && (place.location != null)) {
            return false;
        }

        // When both names are null, only the locations are compared.
        if ((getName() == null) && (place.getName() == null)) {
            return (location == null) || location.sameLocation(place.location);
        }
        
        if ((getName()== null) && (place.getName() != null)) {
            return false;
        }
        
        if ((place.getName()== null) && (getName() != null)) {
            return false;
        }

        if (getName().equals(place.getName())) {
            if ((location != null) && !location.sameLocation(place.location)) {
                return false;
            }

            return true;
        }
        
        return false;
    }

    /**
     * Get the bounding box.
     * 
     * @return BoundingBox if not null.
     */
    public BoundingBox getBoundingBox() {
        if (location == null) {
            return null;
        }

        return location.getBoundingBox();
    }

    /**
     * Get the total categories number of this place instance.
     * 
     * @return Integer total categories number.
     */
    public int getCategoriesCount() {
        return jccPlace.getCategoriesCount();
    }

    /**
     * Get the category at the specified index.
     * @param index to pick out the category
     * @return The category at the specified index
     */
    public Category getCategory(int index) {
        // Each call wraps the native entry in a new Category.
        return new Category(jccPlace.getCategory(index));
    }

    /**
     * Get the event at specified index.
     * 
     * @param index the event's index in the events array of this place.
     * @return Event subjected the index.
     */
    public Event getEvent(int index) {
        return new Event(jccPlace.getEvent(index));
    }

    /**
     * Get the number of total events.
     * 
     * @return Integer total events number.
     */
    public int getEventsCount() {
        return jccPlace.getEventsCount();
    }

    /**
     * Get the place ID.
     * 
     * @return Integer place ID.
     */
    public Integer getId() {
        return jccPlace.getId();
    }

	/* (non-Javadoc)
	 * @see com.evridor.common.LTKObject#getInternalObject()
	 */
	public Object getInternalObject() {
		return jccPlace;
	}

    /**
     * Get the MapLocation.
     * 
     * @return MapLocation if not null.
     */
    public MapLocation getLocation() {
        return location;
    }

	/**
	 * Gets the place name.
	 * @return Returns the name of the place.
	 */
    public String getName() {
        return jccPlace.getName();
    }

    /**
     * Get phone number subjected to the specified index.
     * 
     * @param index of the phone.
     * @return Phone pointed by the index.
     */
    public Phone getPhoneNumber(int index) {
        return new Phone(jccPlace.getPhoneNumber(index));
    }

    /**
     * Get phone numbers count of this place.
     * 
     * @return Integer phone numbers count.
     */
    public int getPhoneNumberCount() {
        return jccPlace.getPhoneNumberCount();
    }

    /**
     * Get Place detail's value.
     * 
     * @param key of the place detail.
     * @return String value subjected the key.
     */
    public String getPlaceDetail(String key) {
        return jccPlace.getPlaceDetail(key);
    }

    /**
     * Get the rowId in the database.
     * 
     * @return long value of the row id.
     */
    public long getRowId() {        
        return rowId;
    }

    /**
     * Get the search filter.
     * 
     * @return SearchFilter if not null.
     */
    public SearchFilter getSearchFilter() {
        return searchFilter;
    }        

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((jccPlace == null) ? 0 : jccPlace.hashCode());
        result = prime * result + ((location != null) ? location.hashCode() : 0);
        return result;
    }
    
    void setNativeIndex(int index) {
        jccPlace.setRank(index);
    }

    /**
     * Serialize this object.
     * 
     * @param out to be used.
     * @throws IOException for IO failure.
     */
    public void serialize(java.io.DataOutputStream out) throws IOException {
        // Field order here must match deserialize.
        out.writeInt(FORMAT_VERSION);
        com.evridor.common.internal.SerializationUtil.writeNullableNbPlace(out, jccPlace);
        com.evridor.common.internal.SerializationUtil.writeNullableMapLocation(out, location);
        com.evridor.common.internal.SerializationUtil.writeNullableNbSearchFilter(out, searchFilter);
        out.writeLong(rowId);
    }

    /**
     * Set the place ID. To get this place ID, use getId().
     * 
     * @param id value of the place.
     */
    public void setId(int id) {
        jccPlace.setId(id);
    }

    /**
     * Set MapLocation of the place.
     * 
     * @param location to be set to the place instance.
     */
    public void setLocation(MapLocation location) {
    	this.location = location;
        this.jccPlace.setLocation(getNativeLocation());
    }

    /**
     * Set the place name.
     * 
     * @param name to be used.
     */
    public void setName(String name) {
        jccPlace.setName(name);
    }

    /**
     * Set rowId for place.
     * 
     * @param rowId long value of the row ID in the database.
     */
    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    /**
     * Set the search filter to the place instance.
     * 
     * @param searchFilter to be used.
     */
    public void setSearchFilter(SearchFilter searchFilter) {
        this.searchFilter = searchFilter;
    }
    
    public void setServerModTime(long serverModTime) {
        jccPlace.setServerModTime(serverModTime);
    }
    
    /**
     * Get the byte array of the Place object. The Place can be recreated from
     * the byte array.
     * 
     * @return byte[] for all or part data of the place object.
     */
    public byte[] toByteArray() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "Place.toByteArray()", "NBI_MapPlaceToByteArray");
        }

        String out = null;

        StringBuffer str = new StringBuffer(1024);

        // The type comes from the MapLocation, while every other location field comes from the
        // native place's location. With no MapLocation, token 0 is left empty.
        if (location != null) {
            str.append(makeSafeString(String.valueOf(location.getType())));
        }

        String seperator = ".";
        str.append(seperator);

        // Each value is encoded and followed by the separator, so every field, even an empty one,
        // takes exactly one token.
        if (jccPlace.getLocation() != null) {
            str.append(makeSafeString(jccPlace.getName()));
            str.append(seperator);

            str.append(makeSafeString(jccPlace.getLocation().getAirport()));
            str.append(seperator);
            
            str.append(makeSafeString(jccPlace.getLocation().getFreeform()));
            str.append(seperator);
            
            str.append(makeSafeString(jccPlace.getLocation().getAddress()));
            str.append(seperator);
            str.append(makeSafeString(jccPlace.getLocation().getStreet()));
            str.append(seperator);
            str.append(makeSafeString(jccPlace.getLocation().getCrossStreet()));
            str.append(seperator);
            str.append(makeSafeString(jccPlace.getLocation().getCity()));
            str.append(seperator);
            str.append(makeSafeString(jccPlace.getLocation().getCounty()));
            str.append(seperator);
            str.append(makeSafeString(jccPlace.getLocation().getState()));
            str.append(seperator);
            str.append(makeSafeString(jccPlace.getLocation().getPostalCode()));
            str.append(seperator);
            str.append(makeSafeString(jccPlace.getLocation().getCountry()));
            str.append(seperator);
            str.append(makeSafeString(jccPlace.getLocation().getAreaName()));
            str.append(seperator);
            str.append(makeSafeString(formatCoordinate(jccPlace.getLocation()
                            .getLatitude())));
            str.append(seperator);
            str.append(makeSafeString(formatCoordinate(jccPlace.getLocation()
                            .getLongitude())));
            str.append(seperator);
        } else {
            // Twelve empty tokens for fields 1 to 12, then 0 for latitude and 0 for longitude,
            // keeping the positions the byte-array constructor expects.
            str.append("............0.0.");
        }

        // Counts are written even when zero so the reader can find where each section ends. With
        // one category and no phones the string ends in 1.code.name.0
        int categoryNum = jccPlace.getCategoriesCount();
        Integer categoryNumObj = new Integer(categoryNum);
        str.append(makeSafeString(categoryNumObj.toString()));
        str.append(seperator);

        for (int i = 0; i < categoryNum; i++) {
            str.append(makeSafeString(jccPlace.getCategory(i).getCode()));
            str.append(seperator);
            str.append(makeSafeString(jccPlace.getCategory(i).getName()));
            str.append(seperator);
        }

        int phoneNum = jccPlace.getPhoneNumberCount();
        Integer phoneNumObj = new Integer(phoneNum);
        str.append(makeSafeString(phoneNumObj.toString()));
        str.append(seperator);

        for (int index = 0; index < phoneNum; index++) {
            Integer phoneType = new Integer(jccPlace.getPhoneNumber(index)
                    .getType());

            str.append(makeSafeString(phoneType.toString()));
            str.append(seperator);

            str.append(makeSafeString(jccPlace.getPhoneNumber(index)
                    .getCountryCode()));
            str.append(seperator);
            str.append(makeSafeString(jccPlace.getPhoneNumber(index)
                    .getAreaCode()));
            str.append(seperator);
            str.append(makeSafeString(jccPlace.getPhoneNumber(index).getNumber()));
            str.append(seperator);
        }

        // Drops the trailing separator. At least one is always present because the phone count is
        // followed by one.
        str.deleteCharAt(str.length() - 1);

        out = new String(str);

        byte[] data;
		try {
			// Every token is URL-encoded ASCII, so each character becomes one UTF-8 byte.
			data = out.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			data = null;
		}

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "Place.toByteArray()", "");
        }

        return data;
    }

    /**
     * Get the string description of the place object.
     * 
     * @return String textual description of the place.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("Rowid : " + rowId + ", ");
        // Both searchFilter and the native place are dereferenced here and must not be null.
        buf.append("SearchFilter: " + searchFilter.toString() + ", ");
        buf.append("JccPlace: " + jccPlace.toString());
        return buf.toString();
    }
    /**
     * Update category with the given category information.
     * 
     * @param index Index of the category attribute assigned
     * @param category to be used for update.
     */
    public void updateCategory(int index, Category category) {
        if (category == null) {
            throw new IllegalArgumentException("category is null"); //$NON-NLS-1$
        }

        // index is passed to the native place as given.
        jccPlace.setCategory(index, (Category2)category.getInternalObject());
    }
    
    /**
     * Update phone number at a given index.
     * 
     * @param index in the phone list.
     * @param phoneNumber to be set.
     */
    public void updatePhoneNumber(int index, Phone phoneNumber) {
        if (phoneNumber == null) {
            throw new IllegalArgumentException("phoneNumber is null"); //$NON-NLS-1$
        }
        
        jccPlace.setPhoneNumber(index, (PhoneNumber)phoneNumber.getInternalObject());
    }
    
    /**
     * Returns the native server modification time, the value setServerModTime writes.
     */
    long getServerModTime() {
        return jccPlace.getServerModTime();
    }

    /**
     * Returns the native timestamp, the value setTimestamp writes.
     */
    long getTimestamp() {
        return jccPlace.getTimestamp();
    }
}
