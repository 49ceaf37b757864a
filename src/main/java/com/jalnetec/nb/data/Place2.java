package com.jalnetec.nb.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import evridor.sdk.FeatureFlags;
import evridor.sdk.StringUtil2;
import evridor.sdk.Log2;
import evridor.sdk.PlaceEventCookie;
import evridor.sdk.StreamCodec;

/**
 * Provides details for a place.
 */
public class Place2 {

    /**
     * Format version written first by serialize and checked by deserialize. Change it whenever the
     * field order or encoding below changes, or older data will be misread.
     */
    private static final int VERSION = 1;
    protected long serverModTime;
    protected String name;
    protected Location2 location;
    protected int rank;
    protected int id;
    protected Vector phoneNumbers; // PhoneNumber
    protected long timestamp;
    protected Vector categories; // Category
    protected Vector extras; // PairGroup
    protected Vector placeDetails; // Pair (child)
    protected Vector events; // EventResult
    /**
     * Not included in serialize or deserialize; copyFrom copies only its provider id and state.
     */
    private PlaceEventCookie metadata;

    /**
     * Construct an empty Place object. Functionally equivalent to
     * <code>new Place(null, null)</code>
     */
    public Place2() {
        this(null, null);
    }

    /**
     * Construct a Place object with the specified name and Location object.
     * 
     * @see #setLocation
     * 
     * @param name
     *            Name of this Place object.
     * @param location
     *            Location object to associate with this Place object.
     */
    public Place2(String name, Location2 location) {
        // Every list starts empty and never null, so the count and lookup methods can be called on
        // a new place without null checks.
        categories = new Vector(1);
        phoneNumbers = new Vector(1);
        placeDetails = new Vector(1);
        extras = new Vector(1);
        events = new Vector(1);
        // Defaults to the creation time; copyFrom and deserialize overwrite it.
        timestamp = System.currentTimeMillis();
        this.name = name;
        this.location = location;
    }

    /**
     * <p>
     * Description    : Add Category of this Place object.
     * </p>
     * 
     * @param cat
     *            Category object to be added to this Place object.
     */
    public void addCategory(Category2 cat) {
        categories.addElement(cat);
    }

    /**
     * <p>
     * Description    : Clear all Category associated with this Place object.
     * </p>
     */
    public void clearCategories() {
        categories.removeAllElements();
    }

    /**
     * <p>
     * Description    : Clear all PhoneNumber associated with this Place object.
     * </p>
     */
    public void clearPhoneNumbers() {
        phoneNumbers.removeAllElements();
    }

    public void setTimestamp(long tstamp) {
        timestamp = tstamp;
    }

    public void setMetadata(PlaceEventCookie metadata) {
        this.metadata = metadata;
    }

    /**
     * <p>
     * Description    : Set server modified time of this Place object.
     * </p>
     * 
     * @param time
     */
    public void setServerModTime(long time) {
        serverModTime = time;
    }

    /**
     * <p>
     * Description    : Set the Location object associated with this Place object.
     * </p>
     * 
     * @param location
     *            Location object to be added to this Place object
     */
    public void setLocation(Location2 location) {
        this.location = location;
    }

    /**
     * <p>
     * Description    : Set the id for this Place object.
     * </p>
     * 
     * @param id
     *            id number to add to this Place object.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * <p>
     * Description    : Set the rank for this Place object.
     * </p>
     * 
     * @param rank
     *            rank value to add to this Place object.
     */
    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * <p>
     * Description    : Set the name of this Place object.
     * </p>
     * 
     * @param name
     *            Name to set for this Place object.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * <p>
     * Description    : Set the PhoneNumber to a specific spot in the list.
     * </p>
     * 
     * @throws IndexOutOfBoundsException
     * @param value
     *            New Phone number object.
     */
    public void setPhoneNumber(int index, PhoneNumber value) {
        // The index must be an existing slot, 0 to count-1. Use addPhoneNumber to append.
        if (index < 0 || index >= getPhoneNumberCount()) {
            throw new IndexOutOfBoundsException("Index out of range");
        }
        phoneNumbers.setElementAt(value, index);
    }

    /**
     * <p>
     * Description    : Set a Category to a specific spot in the list.
     * </p>
     * 
     * @param index
     *            position where the Category object resides in list.
     * @param category
     *            a Category object.
     * @exception IndexOutOfBoundsException
     * @see IndexOutOfBoundsException
     */
    public void setCategory(int index, Category2 category) {
        if (index < 0 || index >= getCategoriesCount()) {
            throw new IndexOutOfBoundsException("Index out of range");
        }
        categories.setElementAt(category, index);
    }

    /**
     * <p>
     * Description    : Add an PairGroup to end of Extra list.
     * </p>
     * 
     * @param group
     *            PairGroup object.
     * @see PairGroup
     */
    public void addExtra(PairGroup group) {
        extras.addElement(group);
    }

    /**
     * <p>
     * Description    : Add an PhoneNumber to end of PhoneNumber list.
     * </p>
     * 
     * @param number
     *            PhoneNumber object.
     * @see PhoneNumber
     */
    public void addPhoneNumber(PhoneNumber number) {
        phoneNumbers.addElement(number);
    }

    /**
     * <p>
     * Description    : Add a Pair to end of PlaceDetails.
     * </p>
     * 
     * @param pair
     *            Pair object.
     * @see Pair
     */
    public void addPlaceDetail(Pair pair) {
        placeDetails.addElement(pair);
    }

    /**
     * Returns the value of the first detail whose key matches, or null when none does. Later
     * entries with the same key are never reached.
     */
    public String getPlaceDetail(String key) {
        int size = placeDetails.size();

        for (int i = 0; i < size; i++) {
            Pair p = getPlaceDetailAt(i);
            if (p.getKey().equals(key)) {
                return p.getValue();
            }
        }

        return null;
    }

    /**
     * <p>
     * Description    : Add an EventResult to end of EventResult list.
     * </p>
     * 
     * @param event
     *            EventResult object.
     * @see EventResult
     */
    public void addEvent(EventResult event) {
        events.addElement(event);
    }

    /**
     * <p>
     * Description    : Get the Category object in the correct position
     * of the list.
     * </p>
     * 
     * @param index
     *            position where the Category object resides in list.
     * @return Category object
     * @see Category
     * @exception IndexOutOfBoundsException
     * @see IndexOutOfBoundsException
     */
    public Category2 getCategory(int index) {
        if (index < 0 || index >= getCategoriesCount()) {
            throw new IndexOutOfBoundsException("Index out of range");
        }
        return (Category2) categories.elementAt(index);
    }

    /**
     * <p>
     * Description    : Get the Pair in the correct position
     * of the list.
     * </p>
     * 
     * @param index
     *            position where the Pair object resides in list.
     * @return Pair object
     * @see Pair
     */
    public Pair getPlaceDetailAt(int index) {
        // Unlike the other indexed getters, this has no range check of its own. A bad index fails
        // inside Vector.elementAt with ArrayIndexOutOfBoundsException.
        return (Pair) placeDetails.elementAt(index);
    }

    /**
     * <p>
     * Description    : Get the EventResult in the correct position
     * of the list.
     * </p>
     * 
     * @param index
     *            position where the EventResult object resides in list.
     * @return EventResult object
     * @see EventResult
     * @exception IndexOutOfBoundsException
     * @see IndexOutOfBoundsException
     */
    public EventResult getEvent(int index) {
        if (index < 0 || index >= getEventsCount()) {
            throw new IndexOutOfBoundsException("Index out of range");
        }
        return (EventResult) events.elementAt(index);
    }

    /**
     * <p>
     * Description    : Get the PhoneNumber in the correct position
     * of the list.
     * </p>
     * 
     * @param index
     *            position where the PhoneNumber object resides in list.
     * @return PhoneNumber object
     * @see PhoneNumber
     * @exception IndexOutOfBoundsException
     * @see IndexOutOfBoundsException
     */
    public PhoneNumber getPhoneNumber(int index) {
        if (index < 0 || index >= getPhoneNumberCount()) {
            throw new IndexOutOfBoundsException("Index out of range");
        }
        return (PhoneNumber) phoneNumbers.elementAt(index);
    }

    /**
     * <p>
     * Description    : Copy the contents of the given Place object into this one.
     * </p>
     * 
     * @param place
     *            the Place object to copy from
     */
    public void copyFrom(Place2 place) {

        if (place.location != null) {
            this.location = place.location.copy();
        }
        if (place.categories != null) {
            this.categories = new Vector();
            for (int i = 0; i < place.categories.size(); i++) {
                Category2 original = (Category2) place.categories.elementAt(i);
                this.categories.addElement(original.copy());
            }
        }
        if (place.phoneNumbers != null) {
            this.phoneNumbers = new Vector();
            for (int i = 0; i < place.phoneNumbers.size(); i++) {
                PhoneNumber original = (PhoneNumber) place.phoneNumbers.elementAt(i);
                this.phoneNumbers.addElement(original.copy());
            }
        }
        if (place.placeDetails != null) {
            this.placeDetails = new Vector();
            for (int i = 0; i < place.placeDetails.size(); i++) {
                Pair original = (Pair) place.placeDetails.elementAt(i);
                this.placeDetails.addElement(original.copy());
            }
        }
        if (place.extras != null) {
            this.extras = new Vector();
            for (int i = 0; i < place.extras.size(); i++) {
                this.extras.addElement(place.extras.elementAt(i));
            }
        }
        if (place.events != null) {
            this.events = new Vector();
            for (int i = 0; i < place.events.size(); i++) {
                EventResult original = (EventResult) place.events.elementAt(i);
                this.events.addElement(original.copy());
            }
        }
        if (place.metadata != null) {
            this.metadata = new PlaceEventCookie();
            this.metadata.setProviderId(place.metadata.getProviderId());
            this.metadata.setState(place.metadata.getState());
        }

        this.timestamp = place.timestamp;
        this.id = place.id;
        this.rank = place.rank;
        this.name = place.name;
        this.serverModTime = place.serverModTime;

    }

    /**
     * <p>
     * Description    : See if this object is equal to other object.
     * </p>
     * 
     * @param objTest
     *            object to be tested
     * @return true if objTest is the same as this object.
     */
    public boolean equals(Object objTest) {
        // instanceof rather than an exact class check, so subclasses such as PlaceWithEvents can
        // compare equal to a plain Place2.
        if (objTest == null || !(objTest instanceof Place2))
            return false;

        Place2 place = (Place2) objTest;

        // places whose locations are both of type 5 always compare equal
        if (this.location == null || this.location.getType() != 5 ||
                place.location == null || place.location.getType() != 5) {
            // Only name, location, categories and phone numbers take part. id, rank, timestamps,
            // details, extras, events and metadata are ignored. The lists are compared position by
            // position, so the same entries in a different order are unequal.
            if (this.categories.size() != place.categories.size()) {
                return false;
            }
            if (this.phoneNumbers.size() != place.phoneNumbers.size()) {
                return false;
            }
            if (this.name == null && place.name != null) {
                return false;
            }
            if (this.name != null && !this.name.equals(place.name)) {
                return false;
            }
            if (this.location == null && place.location != null) {
                return false;
            }
            if (this.location != null && !this.location.equals(place.location)) {
                return false;
            }
            {
                int size = this.categories.size();
                for (int i = 0; i < size; i++) {
                    Object thisCat = this.categories.elementAt(i);
                    Object thatCat = place.categories.elementAt(i);
                    if (!thisCat.equals(thatCat)) {
                        return false;
                    }
                }
            }
            {
                int size = this.phoneNumbers.size();
                for (int i = 0; i < size; i++) {
                    Object thisPhn = this.phoneNumbers.elementAt(i);
                    Object thatPhn = place.phoneNumbers.elementAt(i);
                    if (!thisPhn.equals(thatPhn)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Get the Category list size associated with this Place object.
     * 
     * @return the Category list size
     * @see Category
     */
    public int getCategoriesCount() {
        return categories.size();
    }

    /**
     * Get the EventResult list size associated with this Place object.
     * 
     * @return the EventResult list size
     * @see EventResult
     */
    public int getEventsCount() {
        return events.size();
    }

    public int getId() {
        return id;
    }

    /**
     * Get the name of this Place object.
     * 
     * @return the name of this Place object
     */
    public String getName() {
        return name;
    }

    /**
     * Get the PhoneNumber list size associated with this Place object.
     * 
     * @return the PhoneNumber list size
     * @see PhoneNumber
     */
    public int getPhoneNumberCount() {
        return phoneNumbers.size();
    }

    /**
     * Get the Objects hash code.
     * 
     * @return the Objects hash code
     */
    public int hashCode() {
        // Mixes the same fields equals compares, in a fixed order, multiplying by 37 at each step.
        // Example: with no name, no location and empty lists the result is ((185 * 37) * 37 + 0) *
        // 37 + 0 = 9370805. Int overflow simply wraps.
        int retCode = 185;
        // equals treats all places with type-5 locations as equal, so they share one hash code.
        if (location != null && location.getType() == 5) {
            return retCode;
        }
        if (name != null) {
            retCode += name.hashCode();
        }
        if (location != null) {
            retCode = retCode * 37 + location.hashCode();
        } else {
            retCode = retCode * 37;
        }

        // The list size is mixed in before the elements, so an empty list still changes the
        // result.
        int size = categories.size();
        retCode = retCode * 37 + size;
        for (int i = 0; i < size; i++) {
            Object thisCat = categories.elementAt(i);
            retCode = retCode * 37 + thisCat.hashCode();
        }
        size = phoneNumbers.size();
        retCode = retCode * 37 + size;
        for (int i = 0; i < size; i++) {
            Object thisPhn = phoneNumbers.elementAt(i);
            retCode = retCode * 37 + thisPhn.hashCode();
        }
        return retCode;
    }

    /**
     * Get the Location object associated with this Place object.
     * 
     * @return the Location object
     * @see Location
     */
    public Location2 getLocation() {
        return location;
    }

    /**
     * Fills the empty fields of this Place's location from the given
     * location and takes over its coordinates and, in most cases, its type.
     * 
     * @param l
     *            source location
     */
    public void updateLocation(Location2 l) {
        if (FeatureFlags.DEBUG) {
            Log2.log("Place.updateLocation:", Long.MIN_VALUE, (byte) 8);
            Log2.log("orig:" + location, Long.MIN_VALUE, (byte) 8);
            Log2.log("source:" + l, Long.MIN_VALUE, (byte) 8);
        }
        // Works on a copy so that other holders of the previous Location2 object don't see these
        // changes. l must not be null.
        if (location != null) {
            location = location.copy();
            // Each field is filled only when this location's value is empty. The source value is
            // taken even if it is empty too.
            if (StringUtil2.isEmpty(location.getAreaName())) {
                location.setAreaName(l.getAreaName());
            }
            if (StringUtil2.isEmpty(location.getAddress())) {
                location.setAddress(l.getAddress());
            }
            if (StringUtil2.isEmpty(location.getStreet())) {
                location.setStreet(l.getStreet());
            }
            if (StringUtil2.isEmpty(location.getCrossStreet())) {
                location.setCrossStreet(l.getCrossStreet());
            }
            if (StringUtil2.isEmpty(location.getCity())) {
                location.setCity(l.getCity());
            }
            if (StringUtil2.isEmpty(location.getCounty())) {
                location.setCounty(l.getCounty());
            }
            if (StringUtil2.isEmpty(location.getState())) {
                location.setState(l.getState());
            }
            if (StringUtil2.isEmpty(location.getPostalCode())) {
                location.setPostal(l.getPostalCode());
            }
            if (StringUtil2.isEmpty(location.getCountry())) {
                location.setCountry(l.getCountry());
            }
            // Unlike the fields above, airport is only taken when the source actually has one.
            if (StringUtil2.isEmpty(location.getAirport())) {
                if (!StringUtil2.isEmpty(l.getAirport())) {
                    location.setAirport(l.getAirport());
                }
            }
            // Coordinates always come from the source, even when every text field is kept.
            location.setLatitude(l.getLatitude());
            location.setLongitude(l.getLongitude());
            // a type-1 source only replaces a type-1 location's type
            if (l.getType() != 1 || location.getType() == 1) {
                location.setType(l.getType());
            }
        } else {
            // With no location yet, the place takes its own copy of the source rather than sharing
            // it.
            location = l.copy();
        }
        if (FeatureFlags.DEBUG) {
            Log2.log("updated location:" + location, Long.MIN_VALUE, (byte) 8);
        }
    }

    /**
     * <p>
     * Description    : Delete PlaceDetail associated with this Place object.
     * </p>
     */

    public void clearPlaceDetails() {
        placeDetails.removeAllElements();
    }

    /**
     * Reads fields in exactly the order serialize writes them. Any change to one side must be made
     * to the other and VERSION raised. Events and metadata are not in the stream, so this place
     * keeps whatever it already holds for them.
     */
    public void deserialize(DataInputStream stream) throws IOException {
        int version = stream.readInt();
        if (version != VERSION) {
            throw new IOException("Unsupported data format version.  Place only supports version " + VERSION + ".");
        }
        this.location = StreamCodec.readOptional(stream);
        this.phoneNumbers = StreamCodec.readPhoneNumberList(stream);
        this.categories = StreamCodec.readCategoryList(stream);
        this.name = StreamCodec.readNullableString(stream);
        this.serverModTime = stream.readLong();
        this.timestamp = stream.readLong();
        this.id = stream.readInt();
        this.rank = stream.readInt();
        this.placeDetails = StreamCodec.readPairList(stream);
        this.extras = StreamCodec.readPairGroupList(stream);
    }

    public void serialize(DataOutputStream stream) throws IOException {
        stream.writeInt(VERSION);
        StreamCodec.writeOptional(stream, this.location);
        StreamCodec.writePhoneNumberList(stream, this.phoneNumbers);
        StreamCodec.writeCategoryList(stream, this.categories);
        StreamCodec.writeNullableString(stream, this.name);
        stream.writeLong(this.serverModTime);
        stream.writeLong(this.timestamp);
        stream.writeInt(this.id);
        stream.writeInt(this.rank);
        StreamCodec.writePairList(stream, this.placeDetails);
        StreamCodec.writePairGroupList(stream, this.extras);
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // A null name or location is appended as the text "null". Each place detail goes on its
        // own line.
        StringBuffer strbuf = new StringBuffer();
        strbuf.append(name);
        strbuf.append(" ");
        strbuf.append(location);
        strbuf.append(" ");
        strbuf.append(id);
        strbuf.append(" ");
        strbuf.append(rank);
        strbuf.append(" ");
        for (int i = 0; i < placeDetails.size(); i++) {
            strbuf.append("\n");
            strbuf.append((Pair) placeDetails.elementAt(i));
        }
        return strbuf.toString();
    }

    public PlaceEventCookie getMetadata() {
        return this.metadata;
    }

    public int getRank() {
        return this.rank;
    }
    
    /**
     * Gets the number of place details available.
     * 
     * @return the number of place details
     */
    public int getPlaceDetailCount() {
        return this.placeDetails.size();
    }

    public Vector getExtras() {
        return extras;
    }

    public long getServerModTime() {
        return serverModTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
