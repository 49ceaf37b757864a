package com.evridor.common.data;

import com.evridor.common.LTKObject;
import com.jalnetec.nb.data.PhoneNumber;

/**
 * The information of a phone
 */
public class Phone implements LTKObject {

    /**
     * Type codes run from 0 (PHONE_PRIMARY) to 4 (PHONE_FAX). The constructor, set and
     * setPhoneType take these values.
     */
    public static final int PHONE_FAX = 4;

    public static final int PHONE_MOBILE = 3;

    public static final int PHONE_NATIONAL = 2;

    public static final int PHONE_PRIMARY = 0;

    public static final int PHONE_SECONDARY = 1;

    private PhoneNumber internal;

    public Phone(int phoneType, String countryCode, String areaCode, String number) {
        internal = new PhoneNumber(phoneType, countryCode, areaCode, number);
    }

    public Phone(Object internal) {
        this.internal = (PhoneNumber) internal;
    }

    /**
     * Returns the area code
     * 
     * @return the area code of the phone number
     */
    public String getArea() {
        return internal.getAreaCode();
    }

    /**
     * Returns the country code
     * 
     * @return the country code of this phone number
     */
    public String getCountry() {
        return internal.getCountryCode();
    }

    /**
     * Returns the object encapsulated by this object
     */
    @Override
    public Object getInternalObject() {
        return internal;
    }

    /**
     * Returns the phone number
     * 
     * @return the phone number
     */
    public String getNumber() {
        return internal.getNumber();
    }

    /**
     * Returns the type of phone number
     * 
     * @return one of PHONE_PRIMARY, PHONE_SECONDARY, PHONE_NATIONAL, PHONE_MOBILE, PHONE_FAX
     */
    public int getPhoneType() {
        return internal.getType();
    }

    /**
     * Sets the values of the Phone object type, Country Code, Area Code and Phone Number.
     * 
     * @param type one of PHONE_PRIMARY, PHONE_SECONDARY, PHONE_NATIONAL, PHONE_MOBILE, PHONE_FAX
     * @param countryCode the country code of this phone number
     * @param areaCode area code of the phone number
     * @param number phone number
     */
    public void set(int type, String countryCode, String areaCode, String number) {
        internal.set(type, countryCode, areaCode, number);
    }

    /**
     * This has the same effect as set; both forward the same arguments to internal.set.
     */
    public void setPhoneData(int phonetype, String countryCode, String areaCode, String number) {
        internal.set(phonetype, countryCode, areaCode, number);
    }

    /**
     * Sets the type of phone number
     * 
     * @param phonetype one of PHONE_PRIMARY, PHONE_SECONDARY, PHONE_NATIONAL, PHONE_MOBILE, PHONE_FAX
     */
    public void setPhoneType(int phonetype) {
        internal.setType(phonetype);
    }

    @Override
    public String toString() {
        // The country code is never printed. For example, area "858" and number "5551234" give
        // "(858) 555-1234".
        StringBuffer result = new StringBuffer();
        // The parenthesised area prefix is left out when the area is null or empty.
        if (getArea() != null && !getArea().equals("")) {
            result.append("(");
            result.append(getArea());
            result.append(") ");
        }

        String num = getNumber();
        // A number shorter than 3 characters prints nothing. Exactly 3 characters print with no
        // dash, and longer numbers are split after the third character.
        if (num != null && num.length() >= 3)
            result.append(getNumber().substring(0, 3));
        if (num != null && num.length() > 3) {
            result.append("-");
            result.append(num.substring(3, num.length()));
        }
        return result.toString();
    }
}
