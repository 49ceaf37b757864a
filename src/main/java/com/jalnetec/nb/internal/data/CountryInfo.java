/*
 * Holds a country code and driving side read from a decoded node through getStringOrEmpty;
 * isDrivingRight answers the driving-side question from the stored flag alone.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

public class CountryInfo
{
    public static final String SIDE_LEFT = "L";
    public static final String SIDE_RIGHT = "R";

    private String countryCode;
    private String drivingSide;

    public CountryInfo(Node node)
    {
        countryCode = StringAttributes.getStringOrEmpty(node, "code");
        drivingSide = StringAttributes.getStringOrEmpty(node, "driving-side");
    }

    public String getCountryCode()
    {
        return countryCode;
    }

    @Override
    public String toString()
    {
        return new StringBuffer()
            .append(countryCode).append("(Country code), ")
            .append(drivingSide).append("(Driving side)")
            .toString();
    }
    
    /**
     * Matches "R" ignoring case, so "r" also counts; "L", an empty string or any other value means
     * not right.
     */
    public boolean isDrivingRight()
    {
        return drivingSide.equalsIgnoreCase(SIDE_RIGHT);
    }
}
