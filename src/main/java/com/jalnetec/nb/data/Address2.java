/*
 * Holds one postal address as a type code plus eleven string parts, with optional attached detail
 * and traffic objects. Constructors, clear and the setters fill the strings. sameAs,
 * differsIgnoreCase and equals compare the strings field by field and stop at the first mismatch.
 * They call methods on the fields, so each compared string should be non-null; the no-arg
 * constructor and clear make sure of that by using empty strings. copy returns a separate object
 * whose attached objects are copied rather than shared.
 */
package com.jalnetec.nb.data;

public class Address2 {

    private int type;
    private String address;
    private String street;
    private String street2;
    private String city;
    private String county;
    private String state;
    private String postal;
    private String country;
    private String countryName;
    private String airport;
    private String freeform;
    /**
     * Set only through setDetails or copy. None of the comparison methods or hashCode read it, so
     * two addresses that differ only here still compare equal.
     */
    private CompactAddressList details;
    /**
     * Like details, this is left out of every comparison and the hash.
     */
    private AddressLines trafficInfo;

    public Address2() {
        this.address = "";
        this.street = "";
        this.street2 = "";
        this.city = "";
        this.county = "";
        this.state = "";
        this.postal = "";
        this.country = "";
        this.countryName = "";
        this.airport = "";
        this.freeform = "";
        
        // clear() also resets type to 0, so a new address starts with type 0 and every string
        // empty.
        clear();
    }

    /**
     * The given strings are stored exactly as passed, so pass non-null values if the instance will
     * be compared. street2, countryName, airport and freeform start empty.
     */
    public Address2(int type, String address, String street, String city, String county, String state, String postal, String country) {
        this.street2 = "";
        this.countryName = "";
        this.airport = "";
        this.freeform = "";
        this.type = type;
        this.address = address;
        this.street = street;
        this.city = city;
        this.county = county;
        this.state = state;
        this.postal = postal;
        this.country = country;
    }
    
    /**
     * Keeps the reference without copying it, so later changes to the list show through this
     * address. Only copy() gives the new address its own list.
     */
    public void setDetails(CompactAddressList trafficData) {
        details = trafficData;
    }
    
    public void setTrafficInfo(AddressLines rtTrafficInfo) {
    	this.trafficInfo = rtTrafficInfo;
    }

    /**
     * An exact, case-sensitive match of ten strings. type and freeform are ignored, so two
     * addresses with the same text but different types match here, while equals would say they
     * differ.
     */
    public boolean sameAs(Address2 add) {
        if (!add.address.equals(this.address))
            return false;
        if (!add.street.equals(this.street))
            return false;
        if (!add.street2.equals(this.street2))
            return false;
        if (!add.city.equals(this.city))
            return false;
        if (!add.county.equals(this.county))
            return false;
        if (!add.state.equals(this.state))
            return false;
        if (!add.postal.equals(this.postal))
            return false;
        if (!add.country.equals(this.country))
            return false;
        if (!add.countryName.equals(this.countryName))
            return false;
        if (!add.airport.equals(this.airport))
            return false;
        
        return true;
    }

    /**
     * Case-insensitive opposite of sameAs over the same ten strings: it returns true at the first
     * part that differs other than by case. Example: street "Main St" against "MAIN ST", with
     * everything else equal, gives false.
     */
    public boolean differsIgnoreCase(Address2 add) {
        if (!add.address.equalsIgnoreCase(this.address))
            return true;
        if (!add.street.equalsIgnoreCase(this.street))
            return true;
        if (!add.street2.equalsIgnoreCase(this.street2))
            return true;
        if (!add.city.equalsIgnoreCase(this.city))
            return true;
        if (!add.county.equalsIgnoreCase(this.county))
            return true;
        if (!add.state.equalsIgnoreCase(this.state))
            return true;
        if (!add.postal.equalsIgnoreCase(this.postal))
            return true;
        if (!add.country.equalsIgnoreCase(this.country))
            return true;
        if (!add.countryName.equalsIgnoreCase(this.countryName))
            return true;
        if (!add.airport.equalsIgnoreCase(this.airport))
            return true;
        
        return false;
    }

    /**
     * Resets type and every string but leaves details and trafficInfo attached.
     */
    public void clear() {
        type = 0;
        address = "";
        street = "";
        street2 = "";
        city = "";
        county = "";
        state = "";
        postal = "";
        country = "";
        countryName = "";
        airport = "";
        freeform = "";
    }

    /**
     * The runtime class must match exactly, so an instance of a subclass never equals an Address2.
     * Unlike sameAs, this also checks type and freeform.
     */
    public boolean equals(Object obj) {
        Address2 add;
        if (obj == null || !obj.getClass().equals(this.getClass()))
            return false;
        add = (Address2) obj;

        if (add.type != type)
            return false;
        if (!add.address.equals(this.address))
            return false;
        if (!add.street.equals(street))
            return false;
        if (!add.street2.equals(this.street2))
            return false;
        if (!add.city.equals(this.city))
            return false;
        if (!add.county.equals(this.county))
            return false;
        if (!add.state.equals(this.state))
            return false;
        if (!add.postal.equals(this.postal))
            return false;
        if (!add.country.equals(this.country))
            return false;
        if (!add.countryName.equals(this.countryName))
            return false;
        if (!add.airport.equals(this.airport))
            return false;
        if (!add.freeform.equals(this.freeform))
            return false;
        
        return true;
    }

    /**
     * Uses only type, address, street, city and postal, and equals compares all of them, so equal
     * objects get equal hashes. Example: type 1 with those four strings empty gives 1*31^4 =
     * 923521, because "".hashCode() is 0.
     */
    public int hashCode() {
        int h = type;
        h = 31 * h + (address == null ? 0 : address.hashCode());
        h = 31 * h + (street == null ? 0 : street.hashCode());
        h = 31 * h + (city == null ? 0 : city.hashCode());
        h = 31 * h + (postal == null ? 0 : postal.hashCode());
        return h;
    }

    // Access

    public String getAddress() {
        return address;
    }

    public String getAirport() {
        return airport;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCounty() {
        return county;
    }

    public String getFreeform() {
        return freeform;
    }

    public String getPostal() {
        return postal;
    }

    public String getState() {
        return state;
    }

    public String getStreet2() {
        return street2;
    }

    public int getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAirport(String airport) {
        this.airport = airport;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setFreeform(String freeform) {
        this.freeform = freeform;
    }

    public void setPostal(String postal) {
        this.postal = postal;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreet2(String street2) {
        this.street2 = street2;
    }

    public void setType(int type) {
        this.type = type;
    }

    // Copy
    
    synchronized public Address2 copy() {
        // Strings are shared, since they are immutable. details and trafficInfo get their own
        // copy() results, and a null one stays null because the new object never sets it.
        Address2 add = new Address2();
        add.type = type;
        add.address = address;
        add.street = street;
        add.street2 = street2;
        add.city = city;
        add.county = county;
        add.state = state;
        add.postal = postal;
        add.country = country;
        add.countryName = countryName;
        add.airport = airport;
        add.freeform = freeform;
        
        if (this.details != null) {
            add.details = this.details.copy();
        }

        if (this.trafficInfo != null) {
            add.trafficInfo = this.trafficInfo.copy();
        }
        
        return add;
    }

	public String getStreet() {
		return street;
	}

	public AddressLines getTrafficInfo() {
		return trafficInfo;
	}
	
	public CompactAddressList getDetails() {
        return details;
    }

}
