package com.jalnetec.nb.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Stores a location of interest.
 */
public class Location2 {
    /** Location type: No type specified. */
    public static final int NONE = 0;
    /** Location type: A street address. */
    public static final int ADDRESS = 1;
    /** Location type: An intersection. */
    public static final int INTERSECTION = 2;
    /** Location type: An airport. */
    public static final int AIRPORT = 3;
    /** Location type: Explicit latitude and longitude. */
    public static final int LAT_LON = 4;
    /** Location type: Pseudo-location representing the location of the GPS. */
    public static final int MY_GPS = 5;
    /** Location type: A map point. */
    public static final int MAP_POINT = 6;
    /** Location type: Along route. */
    public static final int ALONG_ROUTE = 7;
    /** Location type: Pseudo-location for "in my direction" */
    public static final int IN_MY_DIRECTION = 8;
    /** Location type: Location from free form entry. */
    public static final int FREE_FORM = 9;
    /** Location type: the start point of the current route. */
    public static final int ROUTE_START = 10;
    /**
     * Stream format versions. serialize always writes VERSION_2. deserialize also reads VERSION_1,
     * which lacks the trailing compact address block.
     */
    private static final int VERSION_1 = 1;
    private static final int VERSION_2 = 2;

    /**
     * Creates an empty location.
     */
    public Location2() {
        // Starts from an empty record with the -999.0 coordinate markers.
        addressRecord = new Address2();
        clear();
    }

    /**
     * clear is not called here. The field initializers already give an empty area name and -999.0
     * coordinates. setAirport leaves the type unchanged for an empty code, so the type is set
     * explicitly afterwards.
     */
    public Location2(String txt_code) { // For Airport only
        addressRecord = new Address2();
        this.setAirport(txt_code);
        this.setType(Location2.AIRPORT);
    }

    /**
     * Order matters: setFreeform calls clear, so the country must be set after it or it would be
     * wiped.
     */
    public Location2(String free_form, String country) { // For Freeform only
        addressRecord = new Address2();
        this.setFreeform(free_form);
        this.setCountry(country);
        this.setType(Location2.FREE_FORM);
    }

    /**
     * Throws IllegalArgumentException if either street is null. The remaining fields may be null
     * and become empty.
     */
    public Location2(String street1, String street2, String city, String county, String state, String postalCode,
            String country) { // For Intersection only
        addressRecord = new Address2();
        this.setIntersection(street1, street2, city, county, state, postalCode, country);
        this.setType(Location2.INTERSECTION);
    }

    /**
     * Coordinates stay at -999.0. Every text field goes through nullToEmpty, so the record holds
     * no null strings.
     */
    public Location2(String name, String address1, String address2, String city, String county, String state,
            String postalCode, String country) { // For Address only
        this.areaName = evridor.sdk.StringUtil2.nullToEmpty(name);
        this.addressRecord = new Address2(
                Location2.ADDRESS,
                evridor.sdk.StringUtil2.nullToEmpty(address1),
                evridor.sdk.StringUtil2.nullToEmpty(address2),
                evridor.sdk.StringUtil2.nullToEmpty(city),
                evridor.sdk.StringUtil2.nullToEmpty(county),
                evridor.sdk.StringUtil2.nullToEmpty(state),
                evridor.sdk.StringUtil2.nullToEmpty(postalCode),
                evridor.sdk.StringUtil2.nullToEmpty(country));
    }

    public void setCallback(BoundingBox2 callback) {
        this.callback = callback;
    }

    /**
     * tx, ty and tz are serialized but take no part in equals, hashCode, matches or copy.
     */
    private int tx;
    private int ty;
    private int tz;
    private String areaName = "";
    private Address2 addressRecord;
    /**
     * -999.0 marks a missing coordinate. clear restores it, and NearbyLocations treats the same
     * value as "no position".
     */
    private double latitude = -999.0;
    private double longitude = -999.0;
    /**
     * Written by NearbyLocations as a side effect and serialized. It is ignored by equals and
     * hashCode and is not carried by copy.
     */
    public double distance;
    /**
     * Not serialized and not carried by copy.
     */
    private BoundingBox2 callback;

    /**
     * Resets the address record, area name and coordinates, but not tx/ty/tz, distance or
     * callback. Setters that change the location kind call this first and set the type afterwards,
     * so the new type survives whatever addressRecord.clear() resets.
     */
    private void clear() {
        addressRecord.clear();
        areaName = "";
        latitude = -999.0;
        longitude = -999.0;
    }

    /**
     * Reads fields in exactly the order serialize writes them; change both together. Any version
     * other than 1 or 2 throws IOException before any field is touched. Existing traffic info and
     * details are kept when the stream holds none for them.
     */
    public void deserialize(DataInputStream p_in) throws IOException {
        int version = p_in.readInt();
        if (version != VERSION_1 && version != VERSION_2)
            throw new IOException("Unsupported data format version.  Location only supports version "
                    + VERSION_1 + " and version " + VERSION_2 + ".");

        addressRecord.setType(p_in.readInt());
        this.areaName = p_in.readUTF();
        this.addressRecord.setAddress(p_in.readUTF());
        this.addressRecord.setStreet(p_in.readUTF());
        this.addressRecord.setStreet2(p_in.readUTF());
        this.addressRecord.setCity(p_in.readUTF());
        this.addressRecord.setCounty(p_in.readUTF());
        this.addressRecord.setState(p_in.readUTF());
        this.addressRecord.setPostal(p_in.readUTF());
        this.addressRecord.setCountry(p_in.readUTF());
        this.addressRecord.setAirport(p_in.readUTF());
        this.setLatitude(p_in.readDouble());
        this.setLongitude(p_in.readDouble());
        this.addressRecord.setFreeform(p_in.readUTF());
        this.distance = p_in.readDouble();
        this.setTx(p_in.readInt());
        this.setTy(p_in.readInt());
        this.setTz(p_in.readInt());

        // A count of zero or less leaves the current traffic info in place.
        int numTrafficInfoLines = p_in.readInt();
        if (numTrafficInfoLines > 0) {
            AddressLines trafficInfoLines = new AddressLines();
            for (int i = 0; i < numTrafficInfoLines; i++)
                trafficInfoLines.addLine(p_in.readUTF());
            this.addressRecord.setTrafficInfo(trafficInfoLines);
        }

        // The list name is read only when the count is positive, matching serialize, which writes
        // the name only in that case.
        if (version == VERSION_2) {
            int nAddrSetCount = p_in.readInt();
            if (nAddrSetCount > 0) {
                CompactAddressList compactAddrSet = new CompactAddressList();
                compactAddrSet.setName(p_in.readUTF());
                for (int i = 0; i < nAddrSetCount; i++)
                    compactAddrSet.addCompactAddress(p_in.readUTF());
                this.addressRecord.setDetails(compactAddrSet);
            }
        }
    }

    /**
     * Requires the exact same class, so a subclass instance is never equal to a Location2.
     * tx/ty/tz, distance and callback are not compared.
     */
    public boolean equals(Object p_obj) {
        if (p_obj == null || !p_obj.getClass().equals(this.getClass()))
            return false;

        Location2 another = (Location2) p_obj;

        if (!another.addressRecord.equals(this.addressRecord))
            return false;
        if (!another.areaName.equals(this.areaName))
            return false;
        // Compares bit patterns: NaN equals NaN, while 0.0 and -0.0 differ. hashCode uses the same
        // bits, which keeps the two consistent.
        if (Double.doubleToLongBits(another.latitude) != Double.doubleToLongBits(this.latitude))
            return false;
        if (Double.doubleToLongBits(another.longitude) != Double.doubleToLongBits(this.longitude))
            return false;

        return true;
    }

    /**
     * Gets the traffic service's latitude contribution.
     * 
     * @return The latitude correction.
     */
    public int getTx() {
        return tx;
    }

    /**
     * Gets the traffic service's longitude contribution.
     * 
     * @return The longitude correction.
     */
    public int getTy() {
        return ty;
    }

    /**
     * Gets the traffic service's elevation contribution.
     * 
     * @return The elevation correction.
     */
    public int getTz() {
        return tz;
    }

    /**
     * Gets the street number.
     * 
     * @return The street number.
     */
    public String getAddress() {
        return addressRecord.getAddress();
    }

    /**
     * Gets the airport code.
     * 
     * @return The airport code.
     */
    public String getAirport() {
        return addressRecord.getAirport();
    }

    /**
     * Gets the area name.
     * 
     * @return The area name.
     */
    public String getAreaName() {
        return areaName;
    }

    /**
     * Gets the city name.
     * 
     * @return The city name.
     */
    public String getCity() {
        return addressRecord.getCity();
    }

    /**
     * Gets the country name.
     * 
     * @return The country name.
     */
    public String getCountry() {
        return addressRecord.getCountry();
    }

    /**
     * Gets the county name.
     * 
     * @return The county name.
     */
    public String getCounty() {
        return addressRecord.getCounty();
    }

    /**
     * Gets the cross-street name.
     * 
     * @return The cross-street name.
     */
    public String getCrossStreet() {
        return addressRecord.getStreet2();
    }

    /**
     * Gets the unstructured text of the search area.
     * 
     * @return The unstructured text of the search area.
     */
    public String getFreeform() {
        return addressRecord.getFreeform();
    }

    /**
     * Gets the latitude.
     * 
     * @return The latitude.
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * Gets the longitude.
     * 
     * @return The longitude.
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * Gets the postal code.
     * 
     * @return The postal code.
     */
    public String getPostalCode() {
        return addressRecord.getPostal();
    }

    /**
     * Gets the state or province name.
     * 
     * @return The state or province name.
     */
    public String getState() {
        return addressRecord.getState();
    }

    /**
     * Gets the street name.
     * 
     * @return The street name.
     */
    public String getStreet() {
        return addressRecord.getStreet();
    }

    /**
     * Gets the location type.
     * 
     * @return The location type.
     */
    public int getType() {
        return addressRecord.getType();
    }

    /**
     * Gets a hash code for this object suitable for use in a hash table.
     * 
     * @return A hash code for this object.
     */
    public int hashCode() {
        // Must stay consistent with equals: a field mixed in here must also be compared there.
        // Seed 37 * 8 = 296, then each field folds in as 37 * hc + fieldHash. Every getter used
        // here must return a non-null string, or this throws NullPointerException.
        int hc = 37 * 8 + addressRecord.getType();
        hc = 37 * hc + areaName.hashCode();
        hc = 37 * hc + addressRecord.getAddress().hashCode();
        hc = 37 * hc + addressRecord.getStreet().hashCode();
        hc = 37 * hc + addressRecord.getStreet2().hashCode();
        hc = 37 * hc + addressRecord.getCity().hashCode();
        hc = 37 * hc + addressRecord.getCounty().hashCode();
        hc = 37 * hc + addressRecord.getState().hashCode();
        hc = 37 * hc + addressRecord.getPostal().hashCode();
        hc = 37 * hc + addressRecord.getCountry().hashCode();
        hc = 37 * hc + addressRecord.getAirport().hashCode();

        long bits = Double.doubleToLongBits(latitude);
        // Folds the 64-bit pattern into an int: high 32 bits XOR low 32 bits, the same mix
        // Double.hashCode uses.
        hc = 37 * hc + (int) (bits ^ (bits >>> 32));
        bits = Double.doubleToLongBits(longitude);
        hc = 37 * hc + (int) (bits ^ (bits >>> 32));

        return hc;
    }

    /**
     * obtain whether the address and areaName of this object matches the given one.
     * 
     * @param another
     *            Location to be matched
     * @return false if objects state isn't similar enough to be considered equal.
     */
    public boolean matches(Location2 another) {
        // Unlike equals, coordinates are ignored and the address record is compared with sameAs.
        // another must not be null.
        if (!another.areaName.equals(this.areaName))
            return false;
        if (!another.addressRecord.sameAs(this.addressRecord))
            return false;

        return true;
    }

    public boolean isDifferentFrom(Location2 another) {
        // Area names are compared only when this one is non-empty, ignoring case. For example,
        // this "" against another "Park" does not count as a difference here.
        if (this.areaName.length() != 0 && !another.areaName.equalsIgnoreCase(this.areaName))
            return true;
        return another.addressRecord.differsIgnoreCase(addressRecord);
    }

    public void serialize(DataOutputStream out) throws IOException {
        // Always writes the newest version. The field order below is the contract deserialize
        // reads back.
        out.writeInt(VERSION_2);

        // writeUTF throws NullPointerException on a null string and UTFDataFormatException above
        // 65535 encoded bytes, so every text field must be non-null and within that size.
        out.writeInt(addressRecord.getType());

        out.writeUTF(this.areaName);
        out.writeUTF(this.addressRecord.getAddress());
        out.writeUTF(this.addressRecord.getStreet());
        out.writeUTF(this.addressRecord.getStreet2());
        out.writeUTF(this.addressRecord.getCity());
        out.writeUTF(this.addressRecord.getCounty());
        out.writeUTF(this.addressRecord.getState());
        out.writeUTF(this.addressRecord.getPostal());
        out.writeUTF(this.addressRecord.getCountry());
        out.writeUTF(this.addressRecord.getAirport());
        out.writeDouble(this.getLatitude());
        out.writeDouble(this.getLongitude());
        out.writeUTF(this.addressRecord.getFreeform());
        out.writeDouble(this.distance);
        out.writeInt(this.getTx());
        out.writeInt(this.getTy());
        out.writeInt(this.getTz());
        // The count is written even when zero, so the reader always finds an int here.
        out.writeInt(addressRecord.getTrafficInfo() == null ? 0 : addressRecord.getTrafficInfo()
                .getExtendedAddressCount());
        if (addressRecord.getTrafficInfo() != null && addressRecord.getTrafficInfo().getExtendedAddressCount() > 0)
            for (int i = 0; i < addressRecord.getTrafficInfo().getExtendedAddressCount(); i++)
                out.writeUTF(addressRecord.getTrafficInfo().getExtendedAddress(i));

        // The name follows only for a positive count; deserialize reads it under the same
        // condition.
        out.writeInt(addressRecord.getDetails() == null ? 0 : addressRecord.getDetails().getCompactAddressCount());
        if (addressRecord.getDetails() != null && addressRecord.getDetails().getCompactAddressCount() > 0) {
            out.writeUTF(addressRecord.getDetails().getName());
            for (int i = 0; i < addressRecord.getDetails().getCompactAddressCount(); i++)
                out.writeUTF(addressRecord.getDetails().getCompactAddress(i));
        }
    }

    /**
     * Sets the address.
     * 
     * @param p_address The address.
     */
    public void setAddress(String p_address) {
        this.addressRecord.setAddress(evridor.sdk.StringUtil2.nullToEmpty(p_address));
    }

    /**
     * Sets the area name, address, street, city, county, state, postal code, and country fields. The location type is
     * set to <code>ADDRESS</code>.
     * 
     * @param p_areaName The area name.
     * @param p_address The address.
     * @param p_street The street name.
     * @param p_city The city name.
     * @param p_county The county name.
     * @param p_state The state or province name.
     * @param p_postalCode The postal code.
     * @param p_country The country name.
     */
    public void setAddress(String p_areaName, String p_address, String p_street, String p_city, String p_county,
            String p_state, String p_postalCode, String p_country) {
        // clear runs first, so the coordinates return to -999.0 and leftovers from a previous kind
        // of location are dropped.
        clear();
        this.addressRecord.setType(ADDRESS);

        this.areaName = evridor.sdk.StringUtil2.nullToEmpty(p_areaName);
        this.addressRecord.setAddress(evridor.sdk.StringUtil2.nullToEmpty(p_address));
        this.addressRecord.setStreet(evridor.sdk.StringUtil2.nullToEmpty(p_street));
        this.addressRecord.setCity(evridor.sdk.StringUtil2.nullToEmpty(p_city));
        this.addressRecord.setCounty(evridor.sdk.StringUtil2.nullToEmpty(p_county));
        this.addressRecord.setState(evridor.sdk.StringUtil2.nullToEmpty(p_state));
        this.addressRecord.setPostal(evridor.sdk.StringUtil2.nullToEmpty(p_postalCode));
        this.addressRecord.setCountry(evridor.sdk.StringUtil2.nullToEmpty(p_country));
    }

    /**
     * Sets the area name, address, street, city, county, state, postal code, country, latitude, and longitude fields.
     * The location type is set to <code>ADDRESS</code>.
     * 
     * @param p_areaName The area name.
     * @param p_address The address.
     * @param p_street The street name.
     * @param p_city The city name.
     * @param p_county The county name.
     * @param p_state The state or province name.
     * @param p_postalCode The postal code.
     * @param p_country The country name.
     * @param p_latitude The latitude.
     * @param p_longitude The longitude.
     */
    public void setAddress(String p_areaName, String p_address, String p_street, String p_city, String p_county,
            String p_state, String p_postalCode, String p_country, double p_latitude, double p_longitude) {
        // Same as the eight-argument form, but the coordinates are assigned after clear so they
        // survive it.
        clear();
        this.addressRecord.setType(ADDRESS);

        this.areaName = evridor.sdk.StringUtil2.nullToEmpty(p_areaName);
        this.addressRecord.setAddress(evridor.sdk.StringUtil2.nullToEmpty(p_address));
        this.addressRecord.setStreet(evridor.sdk.StringUtil2.nullToEmpty(p_street));
        this.addressRecord.setCity(evridor.sdk.StringUtil2.nullToEmpty(p_city));
        this.addressRecord.setCounty(evridor.sdk.StringUtil2.nullToEmpty(p_county));
        this.addressRecord.setState(evridor.sdk.StringUtil2.nullToEmpty(p_state));
        this.addressRecord.setPostal(evridor.sdk.StringUtil2.nullToEmpty(p_postalCode));
        this.addressRecord.setCountry(evridor.sdk.StringUtil2.nullToEmpty(p_country));
        this.latitude = p_latitude;
        this.longitude = p_longitude;
    }

    /**
     * Sets the airport.
     * 
     * @param p_airport The airport code.
     */
    public void setAirport(String p_airport) {
        // A null code throws. An empty code is stored, but the type is left as it was.
        if (p_airport == null) {
            throw new IllegalArgumentException("airportCode is null");
        }
        this.addressRecord.setAirport(evridor.sdk.StringUtil2.nullToEmpty(p_airport));
        // setting type only if airport name is not empty.
        if (p_airport.length() > 0)
            this.addressRecord.setType(AIRPORT);
    }

    /**
     * Sets the airport and area name. This sets the type to AIRPORT.
     * 
     * @param p_airport The airport.
     * @param p_areaName The area name.
     */
    public void setAirport(String p_airport, String p_areaName) {
        // Throws on a null code before anything is cleared, so a rejected call leaves the object
        // unchanged.
        if (p_airport == null) {
            throw new IllegalArgumentException("airportCode is null");
        }
        clear();
        this.addressRecord.setType(AIRPORT);

        this.addressRecord.setAirport(p_airport);
        this.areaName = evridor.sdk.StringUtil2.nullToEmpty(p_areaName);
    }

    /**
     * Sets the airport, area name, city, state, country, latitude, and longitude. This sets the type to
     * <code>AIRPORT</code>.
     * 
     * @param p_airport The airport code.
     * @param p_areaName The area name.
     * @param p_city The city name.
     * @param p_state The state or province name.
     * @param p_country The country name.
     * @param p_latitude The latitude.
     * @param p_longitude The longitude.
     */
    public void setAirport(String p_airport, String p_areaName, String p_city, String p_state, String p_country,
            double p_latitude, double p_longitude) {
        if (p_airport == null) {
            throw new IllegalArgumentException("airportCode is null");
        }
        clear();
        this.addressRecord.setType(AIRPORT);

        this.addressRecord.setAirport(p_airport);
        this.areaName = evridor.sdk.StringUtil2.nullToEmpty(p_areaName);
        this.addressRecord.setCity(p_city);
        this.addressRecord.setState(p_state);
        this.addressRecord.setCountry(p_country);
        this.latitude = p_latitude;
        this.longitude = p_longitude;
    }

    /**
     * Sets the area name.
     * 
     * @param p_areaName The area name.
     */
    public void setAreaName(String p_areaName) {
        this.areaName = evridor.sdk.StringUtil2.nullToEmpty(p_areaName);
    }

    /**
     * Sets the city name.
     * 
     * @param p_city The city name.
     */
    public void setCity(String p_city) {
        this.addressRecord.setCity(evridor.sdk.StringUtil2.nullToEmpty(p_city));
    }

    /**
     * Sets the country name.
     * 
     * @param p_country The country name.
     */
    public void setCountry(String p_country) {
        this.addressRecord.setCountry(evridor.sdk.StringUtil2.nullToEmpty(p_country));
    }

    /**
     * Sets the county name.
     * 
     * @param p_county The county name.
     */
    public void setCounty(String p_county) {
        this.addressRecord.setCounty(evridor.sdk.StringUtil2.nullToEmpty(p_county));
    }

    /**
     * Sets the cross-street name, a secondary street name for street addresses.
     * 
     * @param p_crossStreet The cross-street name.
     */
    public void setCrossStreet(String p_crossStreet) {
        this.addressRecord.setStreet2(evridor.sdk.StringUtil2.nullToEmpty(p_crossStreet));
    }

    /**
     * Sets the unstructured text of the search area. The Location type is set to FREE_FORM.
     * 
     * @param p_areaName The unstructured search text.
     */
    public void setFreeform(String p_areaName) {
        // Everything is cleared first, including country. Callers that need a country must set it
        // after this call.
        clear();
        this.addressRecord.setType(FREE_FORM);
        this.addressRecord.setFreeform(p_areaName);
    }

    /**
     * Sets the street names, optionally city, county, state, postal code, country fields. The location type is set to
     * <code>INTERSECTION</code>.
     * 
     * @param p_street1 The first street name.
     * @param p_street2 The second street name.
     * @param p_city The city name.
     * @param p_county The county name.
     * @param p_state The state or province name.
     * @param p_postalCode The postal code.
     * @param p_country The country name.
     */
    public void setIntersection(String p_street1, String p_street2, String p_city, String p_county, String p_state,
            String p_postalCode, String p_country) {
        // Both checks run before clear, so a rejected call leaves the object unchanged.
        if (p_street1 == null) {
            throw new IllegalArgumentException("street1 is null");
        }
        if (p_street2 == null) {
            throw new IllegalArgumentException("street2 is null");
        }
        clear();
        this.addressRecord.setType(INTERSECTION);

        this.addressRecord.setStreet(p_street1);
        this.addressRecord.setStreet2(p_street2);
        this.addressRecord.setCity(evridor.sdk.StringUtil2.nullToEmpty(p_city));
        this.addressRecord.setCounty(evridor.sdk.StringUtil2.nullToEmpty(p_county));
        this.addressRecord.setState(evridor.sdk.StringUtil2.nullToEmpty(p_state));
        this.addressRecord.setPostal(evridor.sdk.StringUtil2.nullToEmpty(p_postalCode));
        this.addressRecord.setCountry(evridor.sdk.StringUtil2.nullToEmpty(p_country));
    }

    /**
     * Sets the street names, optionally city, county, state, postal code, country, latitude, and longitude fields. The
     * location type is set to <code>INTERSECTION</code>.
     * 
     * @param p_street1 The first street name.
     * @param p_street2 The second street name.
     * @param p_city The city name.
     * @param p_county The county name.
     * @param p_state The state or province name.
     * @param p_postalCode The postal code.
     * @param p_country The country name.
     * @param p_latitude The latitude.
     * @param p_longitude The longitude.
     */
    public void setIntersection(String p_street1, String p_street2, String p_city, String p_county, String p_state,
            String p_postalCode, String p_country, double p_latitude, double p_longitude) {
        // The coordinates must be assigned after the delegate call, because setIntersection clears
        // them to -999.0.
        setIntersection(p_street1, p_street2, p_city, p_county, p_state, p_postalCode, p_country);
        this.latitude = p_latitude;
        this.longitude = p_longitude;
    }

    /**
     * Sets explicit latitude and longitude. This sets the type to LAT_LON.
     * 
     * @param p_latitude The latitude.
     * @param p_longitude The longitude.
     */
    public void setLatLon(double p_latitude, double p_longitude) {
        // Address text is dropped. Only the coordinates and the LAT_LON type remain.
        clear();
        this.addressRecord.setType(LAT_LON);
        this.latitude = p_latitude;
        this.longitude = p_longitude;
    }

    /**
     * Changes only the coordinate, never the type or other fields.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Clears the location and sets the type to MY_GPS.
     */
    public void setMyGPS() {
        clear();
        this.addressRecord.setType(MY_GPS);
    }

    /**
     * Sets the postal code.
     * 
     * @param p_postalCode The postal code.
     */
    public void setPostal(String p_postalCode) {
        this.addressRecord.setPostal(evridor.sdk.StringUtil2.nullToEmpty(p_postalCode));
    }

    /**
     * Sets the state or province name.
     * 
     * @param p_state The state or province name.
     */
    public void setState(String p_state) {
        this.addressRecord.setState(evridor.sdk.StringUtil2.nullToEmpty(p_state));
    }

    /**
     * Sets the street name.
     * 
     * @param p_street The street name.
     */
    public void setStreet(String p_street) {
        this.addressRecord.setStreet(evridor.sdk.StringUtil2.nullToEmpty(p_street));
    }

    /**
     * Sets the latitude contribution from the traffic service.
     * 
     * @param p_tx The latitude correction.
     */
    public void setTx(int p_tx) {
        this.tx = p_tx;
    }

    /**
     * Sets the longitude contribution from the traffic service.
     * 
     * @param p_ty The longitude correction.
     */
    public void setTy(int p_ty) {
        this.ty = p_ty;
    }

    /**
     * Sets the location type.
     * 
     * @param p_type The location type.
     */
    public void setType(int p_type) {
        this.addressRecord.setType(p_type);
    }

    /**
     * Sets the elevation contribution from the traffic service.
     * 
     * @param p_tz The elevation correction.
     */
    public void setTz(int p_tz) {
        this.tz = p_tz;
    }

    /**
     * Returns the location fields in a formatted string.
     * 
     * @return The location fields in formatted string.
     */
    public String toString() {
        // Fields joined by single spaces with a trailing space. The type and airport code appear
        // after freeform; tx/ty/tz, distance and callback are omitted.
        return new StringBuffer().append(areaName).append(" ").append(this.addressRecord.getAddress()).append(" ")
                .append(this.addressRecord.getStreet()).append(" ").append(this.addressRecord.getStreet2()).append(" ")
                .append(this.addressRecord.getCity()).append(" ").append(this.addressRecord.getCounty()).append(" ")
                .append(this.addressRecord.getState()).append(" ").append(this.addressRecord.getPostal()).append(" ")
                .append(this.addressRecord.getCountry()).append(" ").append(this.latitude).append(" ")
                .append(this.longitude).append(" ").append(this.addressRecord.getFreeform()).append(" ")
                .append(this.addressRecord.getType()).append(" ").append(this.addressRecord.getAirport()).append(" ")
                .toString();
    }

    /**
     * Clears the location and sets the type to MAP_POINT.
     */
    public void setMapPoint() {
        clear();
        this.addressRecord.setType(MAP_POINT);
    }

    /**
     * Same effect as setLatitude plus setLongitude: nothing is cleared and the type is kept.
     */
    public void updateLatLon(double lat, double lon) {
        this.latitude = lat;
        this.longitude = lon;
    }

    /**
     * Clears the location and sets the type to ALONG_ROUTE.
     */
    public void setAlongRoute() {
        clear();
        this.addressRecord.setType(ALONG_ROUTE);
    }

    /**
     * Clears the location and sets the type to IN_MY_DIRECTION.
     */
    public void setInMyDirection() {
        clear();
        this.addressRecord.setType(IN_MY_DIRECTION);
    }

    /**
     * Carries only the address record (through its copy), area name and coordinates. tx/ty/tz and
     * distance start at 0, and callback is null.
     */
    public synchronized Location2 copy() {
        Location2 copy = new Location2();
        copy.addressRecord = this.addressRecord.copy();
        copy.areaName = this.areaName;

        copy.latitude = this.latitude;
        copy.longitude = this.longitude;

        return copy;
    }

    /**
     * Clears the location and sets the type to ROUTE_START.
     */
    public void setRouteStart() {
        clear();
        this.addressRecord.setType(ROUTE_START);
    }

    public BoundingBox2 getCallback() {
        return callback;
    }

    /**
     * Returns the live record, so changes made through it alter this location, its equals and its
     * hashCode.
     */
    public Address2 getAddressRecord() {
        return this.addressRecord;
    }

    /**
     * Stored by reference and shared with the caller. A null record makes most later calls throw
     * NullPointerException.
     */
    public void setAddressRecord(Address2 addressRecord) {
        this.addressRecord = addressRecord;
    }
}
