package com.evridor.common.data;

import com.evridor.common.LTKObject;
import com.evridor.common.internal.SerializationUtil;
import com.jalnetec.nb.data.BoundingBox2;
import com.jalnetec.nb.data.CompactAddressList;
import com.jalnetec.nb.data.Location2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Defines a reference location. There are several ways to define a location:
 * 1. As an address, 2. As an intersection, 3. As an airport, or 4. As a latitude/longitude. Zero or
 * more of the fields may be specified.
 */
public class MapLocation implements LTKObject {
    /**
     * <code>int</code> constant to indicate no data or invalid data.
     */
    public static final int NONE = 0;

    /**
     * <code>int</code> location type constant to indicate a location specified as an address.
     */
    public static final int ADDRESS = 1;

    /**
     * <code>int</code> location type constant to indicate a location specified as an intersection.
     */
    public static final int INTERSECTION = 2;

    /**
     * <code>int</code> location type constant to indicate a location specified as an airport name.
     */
    public static final int AIRPORT = 3;

    /**
     * <code>int</code> location type constant to indicate a location specified as a latitude and
     * longitude.
     */
    public static final int LAT_LON = 4;

    /**
     * <code>int</code> user location type constant to indicate a location specified as my gps.
     */
    public static final int MY_GPS = 5;

    public static final int IN_MY_DIRECTION = 8;

    /**
     * free-form address constant
     */
    public static final int FREE_FORM = 9;

    /**
     * <code>double</code> latitude/longitude constant to indicate if a latitude/longitude is
     * invalid.
     */
    public static final double INVALID_LOCATION = -999.0;

    /**
     * MapLocation keeps no data of its own; every getter and setter delegates to this object. It
     * is package-private so sameLocation can read another instance's field directly.
     */
    Location2 internal;

    /**
     * Written ahead of the payload by serialize and checked by deserialize. Streams carrying any
     * other version are rejected, so a change to the serialized layout has to change this value on
     * both sides.
     */
    private static final int DATA_VERSION = 1;

    /**
     * Default constructor. Builds an uninitialized <code>MapLocation</code> object.
     */
    public MapLocation() {
        // Every public constructor wraps a new Location2 or requires one, so internal starts out
        // non-null.
        this(new Location2());
    }

    public MapLocation(Object object){

        // A null argument is rejected as well, because instanceof is false for null. The given
        // object is stored by reference, so this wrapper and the caller share it.
        if (!(object instanceof Location2))
            throw new IllegalArgumentException("This method is for INTERNAL usage ONLY!");
        internal = (Location2) object;
    }

    /**
     * Constructs a free-form address <code>MapLocation</code> object. Free-form addresses are used
     * for address inputs that are passed unparsed to search functions that can accept them.
     * 
     * @param freeForm a non-parsed address, usually input by the user.
     */
    public MapLocation(String freeForm) {
        this(new Location2(freeForm));
    }

    /**
     * Constructs an address or airport <code>MapLocation</code> object.
     * 
     * @param locationType indicates which type of data are passed.
     * @param locationData this field contains, depending on the locationType parameter, the street
     *            or label name.
     */
    public MapLocation(String locationType, String locationData) {
        this(new Location2(locationType, locationData));
    }

    /**
     * Constructs a full-form address <code>MapLocation</code> object.
     * 
     * @param streetNum the part of the street name that specifies the street number, if any.
     * @param streetName the part of the street name that specifies the street, if any.
     * @param streetCross the part of the street name that specifies cross-street, if any.
     * @param stateProv the part of the street name that specifies the state/province, if any.
     * @param city the part of the street name that specifies the city, if any.
     * @param zip the part of the street name that specifies the post-office (zip) code, if any.
     * @param country the part of the street name that specifies the country, if any.
     */
    public MapLocation(String streetNum, String streetName, String streetCross, String stateProv,
            String city, String zip, String country) {
        this(new Location2(streetNum, streetName, streetCross, stateProv, city, zip, country));
    }

    /**
     * Constructs a full-form address <code>MapLocation</code> object.
     * 
     * @param streetNum the part of the street name that specifies the street number, if any.
     * @param streetName the part of the street name that specifies the street, if any.
     * @param streetCross the part of the street name that specifies cross-street, if any.
     * @param city the part of the street name that specifies the city, if any.
     * @param stateProv the part of the street name that specifies the state/province, if any.
     * @param zip the part of the street name that specifies the post-office (zip) code, if any.
     * @param country the part of the street name that specifies the country, if any.
     * @param countyArea the part of the street name that specifies the county/area, if any.
     */
    public MapLocation(String streetNum, String streetName, String streetCross, String city,
            String stateProv, String zip, String country, String countyArea) {
        this(new Location2(streetNum, streetName, streetCross, city, stateProv, zip, country,
                countyArea));
    }

    /**
     * A null record is ignored. The list is created on first use, which is why the count and
     * separator getters have to handle a missing list.
     */
    public void addCompactAddress(String record) {
        if (record == null)
            return;
        if (internal.getAddressRecord().getDetails() == null)
            internal.getAddressRecord().setDetails(new CompactAddressList());
        internal.getAddressRecord().getDetails().addCompactAddress(record);

    }

    /**
     * This drops the whole list, including the line separator that is stored as the list's name.
     * After this call getCompactAddressCount returns 0 and getCompactAddressLineSeparator returns
     * null.
     */
    public void clearCompactAddress() {
        internal.getAddressRecord().setDetails((CompactAddressList)null);
    }

    /**
     * Returns a new copy of this instance of the <code>MapLocation</code> object.
     * 
     * @return a new copy of the MapLocation object with all the same data as this MapLocation
     *         object.
     */
    public synchronized MapLocation copy() {
        return new MapLocation(internal.copy());
    }

    /**
     * The leading version int must match DATA_VERSION. On a mismatch the method throws before
     * internal is touched, so the object keeps its previous state.
     */
    public void deserialize(DataInputStream dataInputStream) throws IOException {
        if (dataInputStream.readInt() != DATA_VERSION)
            throw new IOException("Unsupported data format version.  Place only supports version "
                    + DATA_VERSION + ".");
        // This replaces the wrapped Location2 wholesale instead of updating it field by field.
        internal = SerializationUtil.readNullableNbLocation(dataInputStream);
    }

    /**
     * Returns true if the values in the objects are equivalent.
     * 
     * @return true if and only if the objects are equivalent
     */
    @Override
    public boolean equals(Object other) {
        // Comparing exact classes means a subclass instance is never equal to a plain MapLocation,
        // even when both wrap equal data.
        if (other == null || !other.getClass().equals(getClass()))
            return false;

        MapLocation that = (MapLocation) other;
        // Equality rests entirely on Location2.equals, and hashCode below delegates the same way,
        // so the two stay consistent.
        return internal.equals(that.getInternalObject());
    }

    /**
     * Gets the address street name of this <code>MapLocation</code> object.
     * 
     * @return the meaning of this parameter depends on the locationType parameter.
     */
    public String getAddress() {
        return internal.getAddress();
    }

    /**
     * Gets the airport string of this <code>MapLocation</code> object.
     * 
     * @return a string containing the airport ICAO or IATA code.
     */
    public String getAirport() {
        return internal.getAirport();
    }

    /**
     * Gets the area name.
     * 
     * @return the area name.
     */
    public String getAreaName() {
        return internal.getAreaName();
    }

    /**
     * @return the BoundingBox of geographic search area
     */
    public BoundingBox getBoundingBox() {
        // Returns null when there is no wrapped object or no box. Otherwise a new BoundingBox is
        // built from copied corner coordinates on each call, so edits to the result never reach
        // this location.
        if (internal == null)
            return null;
        BoundingBox2 boundingBox2 = internal.getCallback();
        if (boundingBox2 == null)
            return null;

        Coordinates coord1 = new Coordinates(boundingBox2.getCorner1().getLatitude(), boundingBox2
                .getCorner1().getLongitude());
        Coordinates coord2 = new Coordinates(boundingBox2.getCorner2().getLatitude(), boundingBox2
                .getCorner2().getLongitude());
        return new BoundingBox(coord1, coord2);
    }

    /**
     * Gets the city string of this <code>MapLocation</code> object.
     * 
     * @return a string containing the name of the city.
     */
    public String getCity() {
        return internal.getCity();
    }

    public String getCompactAddress(int i) {
        return internal.getAddressRecord().getDetails().getCompactAddress(i);
    }

    /**
     * Returns 0 when no compact address has been added yet, instead of failing on the missing
     * list.
     */
    public int getCompactAddressCount() {
        if (internal.getAddressRecord().getDetails() == null)
            return 0;
        return internal.getAddressRecord().getDetails().getCompactAddressCount();
    }

    /**
     * The separator is stored as the compact address list's name. Returns null when no list exists
     * yet.
     */
    public String getCompactAddressLineSeparator() {
        if (internal.getAddressRecord().getDetails() == null)
            return null;
        return internal.getAddressRecord().getDetails().getName();
    }

    /**
     * Gets the country string of this <code>MapLocation</code> object.
     * 
     * @return a string containing the name of the country.
     */
    public String getCountry() {
        return internal.getCountry();
    }

    /**
     * Gets the county string of this <code>MapLocation</code> object.
     * 
     * @return a string containing the name of the county.
     */
    public String getCounty() {
        return internal.getCounty();
    }

    /**
     * Gets the cross street string of this <code>MapLocation</code> object.
     * 
     * @return a string containing the name of the cross street.
     */
    public String getCrossStreet() {
        return internal.getCrossStreet();
    }

    /**
     * Gets the distance of this <code>MapLocation</code> object.
     * 
     * @return a double containing the distance.
     */
    public double getDistance() {
        return internal.distance;
    }

    public String getExtendedAddress(int i) {
        return internal.getAddressRecord().getTrafficInfo().getExtendedAddress(i);
    }

    /**
     * Returns 0 when the extended address list is absent.
     */
    public int getExtendedAddressCount() {
        if (internal.getAddressRecord().getTrafficInfo() == null)
            return 0;
        return internal.getAddressRecord().getTrafficInfo().getExtendedAddressCount();
    }

    /**
     * Gets the freeform string of this <code>MapLocation</code> object.
     * 
     * @return a string containing any unparsed address.
     */
    public String getFreeform() {
        return internal.getFreeform();
    }

    /**
     * Returns the object encapsulated by this object
     */
    @Override
    public Object getInternalObject() {
        return internal;
    }

    /**
     * Gets the latitude of this <code>MapLocation</code> object.
     * 
     * @return a double precision value that specifies the latitude of this <code>MapLocation</code>
     *         object.
     */
    public double getLatitude() {
        return internal.getLatitude();
    }

    /**
     * Gets the longitude of this <code>MapLocation</code> object.
     * 
     * @return a double precision value that specifies the longitude of this
     *         <code>MapLocation</code> object.
     */
    public double getLongitude() {
        return internal.getLongitude();
    }

    /**
     * Returns the post office (zip code) of this <code>MapLocation</code> object.
     * 
     * @return a string with the post office (zip code) of this <code>MapLocation</code> object.
     */
    public String getPostalCode() {
        return internal.getPostalCode();
    }

    /**
     * Gets the state string of this <code>MapLocation</code> object.
     * 
     * @return a string containing the name of the state or province.
     */
    public String getState() {
        return internal.getState();
    }

    /**
     * Gets the street string of this <code>MapLocation</code> object.
     * 
     * @return a string containing the name of the street.
     */
    public String getStreet() {
        return internal.getStreet();
    }

    /**
     * Gets the location type of this <code>MapLocation</code> object.
     * 
     * @return the location type of this Location.
     */
    public int getType() {
        return internal.getType();
    }

    /**
     * Returns a hash code value for the object.
     */
    @Override
    public int hashCode() {
        return internal.hashCode();
    }

    /**
     * Returns true if the given location matches this one.
     * 
     * @param location location to be compared with
     * @return true if both locations match
     */
    public boolean sameLocation(MapLocation location) {
        // A null argument, or one whose wrapped object is null, never matches. The other
        // location's Location2 runs the match, with this one passed as its argument.
        if (location == null || location.internal == null) {
            return false;
        }
        return location.internal.matches(internal);
    }

    public void serialize(DataOutputStream dataOutputStream) throws IOException {
        // The version must be written before the payload, in the same order deserialize reads
        // them.
        dataOutputStream.writeInt(DATA_VERSION);
        SerializationUtil.writeNullableNbLocation(dataOutputStream, internal);

    }

    /**
     * Set the address street name.
     * 
     * @param info the street name.
     */
    public void setAddress(String info) {
        internal.setAddress(info);
    }

    /**
     * Sets the full-form address of this <code>MapLocation</code> object.
     * 
     * @param streetNum the part of the street name that specifies the street number, if any.
     * @param streetName the part of the street name that specifies the street, if any.
     * @param streetCross the part of the street name that specifies the cross-street, if any.
     * @param city the part of the street name that specifies the city, if any.
     * @param stateProv the part of the street name that specifies the state/province, if any.
     * @param postOffice the part of the street name that specifies the post-office (zip) code, if
     *            any.
     * @param country the part of the street name that specifies the country, if any.
     * @param countyArea the part of the street name that specifies the county/area, if any.
     */
    public void setAddress(String streetNum, String streetName, String streetCross, String city,
            String stateProv, String postOffice, String country, String countyArea) {
        internal.setAddress(streetNum, streetName, streetCross, city, stateProv, postOffice,
                country, countyArea);
    }

    /**
     * Sets the full-form address of this <code>MapLocation</code> object with latitude/longitude
     * included.
     * 
     * @param streetNum the part of the street name that specifies the street number, if any.
     * @param streetName the part of the street name that specifies the street, if any.
     * @param streetCross the part of the street name that specifies the cross-street, if any.
     * @param city the part of the street name that specifies the city, if any.
     * @param stateProv the part of the street name that specifies the state/province, if any.
     * @param postOffice the part of the street name that specifies the post-office (zip) code, if
     *            any.
     * @param country the part of the street name that specifies the country, if any.
     * @param countyArea the part of the street name that specifies the county/area, if any.
     * @param latitude latitude part of this location
     * @param longitude longitude part of this location
     */
    public void setAddress(String streetNum, String streetName, String streetCross, String city,
            String stateProv, String postOffice, String country, String countyArea, double latitude,
            double longitude) {
        internal.setAddress(streetNum, streetName, streetCross, city, stateProv, postOffice,
                country, countyArea, latitude, longitude);
    }

    /**
     * Set the airport by string.
     * 
     * @param info the airport string.
     */
    public void setAirport(String info) {
        internal.setAirport(info);
    }

    /**
     * Set the airport.
     * 
     * @param iata the airport name.
     * @param icao the airport name.
     */
    public void setAirport(String iata, String icao) {
        internal.setAirport(iata, icao);
    }

    /**
     * Sets the airport parameters.
     * 
     * @param iata airport IATA code.
     * @param icao airport ICAO code.
     * @param name airport name.
     * @param countryCode airport country code.
     * @param adminareaCode airport administrative area code.
     * @param latitude airport Latitude parameter.
     * @param longitude airport Longitude parameter.
     */
    public void setAirport(String iata, String icao, String name, String countryCode,
            String adminareaCode, double latitude, double longitude) {
        internal.setAirport(iata, icao, name, countryCode, adminareaCode, latitude, longitude);
    }

    public void setAreaName(String areaName) {
        internal.setAreaName(areaName);
    }

    /**
     * Set the city string.
     * 
     * @param info the city name.
     */
    public void setCity(String info) {
        internal.setCity(info);
    }

    /**
     * A null separator is ignored, so it cannot clear an existing one; clearCompactAddress does
     * that, but it also drops the stored entries. The list is created here if it is missing.
     */
    public void setCompactAddressLineSeparator(String separator) {
        if (separator == null)
            return;
        if (internal.getAddressRecord().getDetails() == null)
            internal.getAddressRecord().setDetails(new CompactAddressList());
        internal.getAddressRecord().getDetails().setName(separator);
    }

    /**
     * Set the country string.
     * 
     * @param info the country name.
     */
    public void setCountry(String info) {
        internal.setCountry(info);
    }

    /**
     * Set the county.
     * 
     * @param info the county name.
     */
    public void setCounty(String info) {
        internal.setCounty(info);
    }

    /**
     * Set the cross street.
     * 
     * @param info the cross street name.
     */
    public void setCrossStreet(String info) {
        internal.setCrossStreet(info);
    }

    /**
     * Sets the distance of this location.
     * 
     * @param distance the distance from the center.
     */
    public void setDistance(double distance) {
        // The value is written straight to the field, with no range check.
        this.internal.distance = distance;
    }

    /**
     * Sets the free-form address of this <code>MapLocation</code> object.
     * 
     * @param info THe free-form address.
     */
    public void setFreeform(String info) {
        internal.setFreeform(info);
    }

    /**
     * Sets the address field as an intersection. In this case, the <code>streetCross</code>
     * parameter specifies the name of the primary street to be intersected by the street name
     * indicated in the <code>streetName</code> parameter.
     * 
     * @param streetNum the part of the street name that specifies the street number, if any.
     * @param streetName the part of the street name that specifies the street, if any.
     * @param streetCross the part of the street name that specifies the street to be intersected,
     *            if any.
     * @param city the part of the street name that specifies the city, if any.
     * @param stateProv the part of the street name that specifies the state/province, if any.
     * @param postOffice the part of the street name that specifies the post-office (zip) code, if
     *            any.
     * @param country the part of the street name that specifies the country, if any.
     */
    public void setIntersection(String streetNum, String streetName, String streetCross,
            String city, String stateProv, String postOffice, String country) {
        internal.setIntersection(streetNum, streetName, streetCross, city, stateProv, postOffice,
                country);
    }

    /**
     * Sets the intersection parameters.
     * 
     * @param streetNum the part of the street name that specifies the street number, if any.
     * @param streetName the part of the street name that specifies the street, if any.
     * @param streetCross the part of the street name that specifies the street to be intersected,
     *            if any.
     * @param city the part of the street name that specifies the city, if any.
     * @param stateProv the part of the street name that specifies the state/province, if any.
     * @param postOffice the part of the street name that specifies the post-office (zip) code, if
     *            any.
     * @param country the part of the street name that specifies the country, if any.
     * @param latitude the latitude of this location
     * @param longitude the longitude of this location
     */
    public void setIntersection(String streetNum, String streetName, String streetCross,
            String city, String stateProv, String postOffice, String country, double latitude, double longitude){
        internal.setIntersection(streetNum, streetName, streetCross, city, stateProv, postOffice, country,latitude, longitude);
    }

    /**
     * @param latitude the displayed latitude in degrees
     * @param longitude the displayed longitude in degrees
     */
    public void setLatLon(double latitude, double longitude) {
        internal.setLatLon(latitude, longitude);
    }

    /**
     * Sets the latitude part of this <code>MapLocation</code> object.
     * 
     * @param latitude the displayed latitude in degrees
     */
    public void setLatitude(double latitude) {
        internal.setLatitude(latitude);
    }

    /**
     * Sets the longitude part of this <code>MapLocation</code> object.
     * 
     * @param longitude the displayed longitude in degrees
     */
    public void setLongitude(double longitude) {
        internal.setLongitude(longitude);
    }

    public void setMyGPS() {
        internal.setMyGPS();
    }

    /**
     * Set the post office (zip) code.
     * 
     * @param info the post office (zip) code.
     */
    public void setPostal(String info) {
        internal.setPostal(info);
    }

    /**
     * Set the state or province.
     * 
     * @param info the state or province name.
     */
    public void setState(String info) {
        internal.setState(info);
    }

    /**
     * Set the street name.
     * 
     * @param info the street name.
     */
    public void setStreet(String info) {
        internal.setStreet(info);
    }

    /**
     * Sets the location translation to the east.
     * 
     * @param tx the translation in the east direction.
     */
    public void setTx(int tx) {
        internal.setTx(tx);
    }

    /**
     * Sets the location translation to the north.
     * 
     * @param ty the translation to the north.
     */
    public void setTy(int ty) {
        internal.setTy(ty);
    }

    /**
     * Sets the location type of this <code>MapLocation</code> object to the given value.
     * 
     * @param newType must be one of ADDRESS, INTERSECTION, AIRPORT, or LAT_LON.
     */
    public void setType(int newType) {
        internal.setType(newType);
    }

    /**
     * Sets the location translation to up.
     * 
     * @param tz the translation up.
     */
    public void setTz(int tz) {
        internal.setTz(tz);
    }

    /**
     * Returns the location information in human readable format
     */
    @Override
    public String toString() {
        return internal.toString();
    }

    public void updateLatLon(double latitude, double longitude) {
        internal.updateLatLon(latitude, longitude);
    }
}
