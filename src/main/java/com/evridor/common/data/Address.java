package com.evridor.common.data;

/**
 * This class is used to represent a street address.
 */
public class Address {

    /**
     * All eight fields are plain strings set as given. Nothing here checks them, so any of them
     * may be null or empty.
     */
    private String number;
    private String street; 
    private String street2; 
    private String city; 
    private String county; 
    private String state; 
    private String postal; 
    private String country;

    /**
     * Constructor that initializes an instance with a street address.
     * 
     * @param number
     *            The street number.
     * @param street
     *            The street name.
     * @param street2
     *            The secondary street name.
     * @param city
     *            The city name.
     * @param county
     *            The county name.
     * @param state
     *            The state name.
     * @param postal
     *            The postal code.
     * @param country
     *            The country name.
     */
    public Address(String number, String street, String street2, String city,
            String county, String state, String postal, String country) {

        // The arguments are stored in this order with no trimming or null checks. Swapping two
        // same-typed arguments at a call site compiles silently.
        this.number = number;
        this.street = street;
        this.street2 = street2;
        this.city = city;
        this.county = county;
        this.state = state;
        this.postal = postal;
        this.country = country;
    }

    /**
     * Gets the city name.
     * 
     * @return the city name.
     */
    public String getCity() {
        return city;
    }

    /**
     * Gets the country name.
     * 
     * @return the country name.
     */
    public String getCountry() {
        return country;
    }

    /**
     * Gets the county name.
     * 
     * @return the county name.
     */
    public String getCounty() {
        return county;
    }

    /**
     * Gets the street number.
     * 
     * @return the street number.
     */
    public String getNumber() {
        return number;
    }

    /**
     * Gets the postal code.
     * 
     * @return the postal code.
     */
    public String getPostal() {
        return postal;
    }

    /**
     * Gets the state name.
     * 
     * @return the state name.
     */
    public String getState() {
        return state;
    }

    /**
     * Gets the street name.
     * 
     * @return the street name.
     */
    public String getStreet() {
        return street;
    }

    /**
     * Gets the secondary street name.
     * 
     * @return the secondary street name.
     */
    public String getStreet2() {
        return street2;
    }

    /**
     * Sets the city name
     * 
     * @param city
     */
    public void setCity(String city) {
        // This setter and the others below overwrite the field directly with no validation, so
        // null clears a value.
        this.city = city;
    }

    /**
     * 
     * Sets the country name
     * 
     * @param country
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Sets the county name
     * 
     * @param county
     */
    public void setCounty(String county) {
        this.county = county;
    }

    /**
     * Sets the street number
     * 
     * @param number
     */
    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Sets the postal code
     * 
     * @param postal
     */
    public void setPostal(String postal) {
        this.postal = postal;
    }

    /**
     * Sets the state name
     * 
     * @param state
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * Sets the street name
     * 
     * @param street
     */
    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * Sets the secondary street name
     * 
     * @param street2
     */
    public void setStreet2(String street2) {
        this.street2 = street2;
    }

}
