/*
 * Formats place and map-location data for display, and writes a place's location, categories and
 * phone numbers to binary data streams and reads them back. The display helpers build either a
 * street address or an airport description as two lines. parseAddressFromLocation joins those two
 * lines into one string, or falls back to the area name. Each read method must read fields in the
 * same order its write method writes them, so each pair must change together. Every read and write
 * method closes its stream when it finishes, so each section needs a stream of its own.
 */
package com.evridor.notification.ui.internal;

import android.text.TextUtils;

import com.evridor.common.data.Category;
import com.evridor.common.data.MapLocation;
import com.evridor.common.data.Phone;
import com.evridor.common.data.Place;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaceUtility
{
    private static final String BLANK = " ";
    
    /**
     * Joins the street and the cross street, giving for example "Main St & 1st Ave".
     */
    private static final String SPACEANDSPACE = " & ";
    
    private static final String COMMASPACE = ", ";
    
    private static final String EMPTY = "";
    
    /**
     * Get PlaceName for the place.
     */
    public static String getPlaceName(Place place)
    {
        // Both place and its location must be non-null, because neither is checked before use.
        MapLocation location = place.getLocation();
        // airport locations are named by their airport
        if (location.getType() == MapLocation.AIRPORT) {
            return location.getAirport();
        }
        else {
            return place.getName();
        }
    }
    
    public static String parseAddressFromLocation(MapLocation location)
    {
        if (location == null)
        {
            // A null location gives an empty string here, while the two-line parser would return
            // two null entries.
            return "";
        }
        String[] addressLines = parseAddressFromLocationWithTwoLines(location);
        String value = addressLines[0];
        String value2 = addressLines[1];
        //filter out leading separators and remove trailing separators
        Pattern pattern = Pattern.compile("[^\n,]{1}.+\n?.+");
        // The pattern needs at least three characters and must start with a character that is
        // neither a newline nor a comma. For example, lines " " and "Springfield, IL 62701" trim
        // to "Springfield, IL 62701", which matches whole.
        Matcher matcher = pattern.matcher((value + '\n' + value2).trim());
        if (matcher.find())
        {
            value = matcher.group();
        }
        else
        {
            // When every address part is null, the lines are " " and ",  ". These trim to ",",
            // which is too short to match, so the area name is returned instead.
            value = location.getAreaName();
        }
        return value;
    }
    
    /**
     * parse the address to several format lines
     * 
     * @param location location
     * @return address lines
     */
    public static String[] parseAddressFromLocationWithTwoLines(MapLocation location)
    {
        // A null location returns this array with both entries still null.
        String[] addressLines = new String[2];
        if (location == null)
        {
            return addressLines;
        }
        //for airport
        if (location.getType() == MapLocation.AIRPORT)
        {
            return parseAirportFromLocationWithTwoLines(location);
        }
        //for street address
        StringBuilder str = new StringBuilder(location.getAddress() == null ? EMPTY : location.getAddress()).append(BLANK).append(
                location.getStreet() == null ? EMPTY : location.getStreet()).append(
                (location.getCrossStreet() != null && location.getCrossStreet().trim().length() > 0) ? SPACEANDSPACE
                        + location.getCrossStreet() : EMPTY);
        // Null parts become empty text. The cross street and its " & " are added only when the
        // cross street has non-blank text, so "12" and "Main St" with a blank cross street give
        // "12 Main St".
        addressLines[0] = str.toString();
        // The ", " and " " separators are always added, so this line is never empty even when
        // city, state and postal code are all null.
        str = new StringBuilder(location.getCity() == null ? EMPTY : location.getCity()).append(COMMASPACE).append(
                location.getState() == null ? EMPTY : location.getState()).append(BLANK).append(
                location.getPostalCode() == null ? EMPTY : location.getPostalCode());
        addressLines[1] = str.toString();
        return addressLines;
    }
    
    /**
     * Joins the two airport lines with a newline, and leaves out the newline and second line when
     * the second line is empty.
     */
    private static String parseAirportFromLocation(MapLocation location)
    {
        String[] airports = parseAirportFromLocationWithTwoLines(location);
        StringBuilder sb = new StringBuilder();
        sb.append(airports[0]);
        if (!TextUtils.isEmpty(airports[1]))
        {
            sb.append("\n");
            sb.append(airports[1]);
        }
        return sb.toString();
    }
    
    private static String[] parseAirportFromLocationWithTwoLines(MapLocation location)
    {
        String[] airports = new String[2];
        StringBuilder sb = new StringBuilder();
        String areaname = location.getAreaName();
        String airpot = location.getAirport();
        String city = location.getCity();
        String state = location.getState();
        String country = location.getCountry();
        if (areaname != null)
        {
            sb.append(areaname);
        }
        // The airport value appears only in parentheses after a non-empty area name. Without an
        // area name, the first line stays empty even when an airport is set.
        if (airpot != null && airpot.length() > 0)
        {
            if (!TextUtils.isEmpty(areaname))
            {
                sb.append(" (");
                sb.append(airpot);
                sb.append(")");
            }
        }
        airports[0] = sb.toString();
        StringBuilder sb2 = new StringBuilder();
        if (city != null && city.length() > 0)
        {
            sb2.append(city);
        }
        // State and country each get a leading ", " even when the city is empty, so state "CO"
        // alone gives ", CO".
        if (state != null && state.length() > 0)
        {
            sb2.append(", ");
            sb2.append(state);
        }
        if (country != null && country.length() > 0)
        {
            sb2.append(", ");
            sb2.append(country);
        }
        airports[1] = sb2.toString();
        return airports;
    }
    
    /**
     * Reads an int count and then that many code/name UTF pairs, the layout writeCategory
     * produces, and adds each pair as a Category. Any failure inside the loop closes the stream
     * and rethrows it wrapped in an IOException.
     */
    public static void readCategories(DataInputStream in, Place place) throws IOException
    {
        int catenum = in.readInt();
        for (int i = 0; i < catenum; i++)
        {
            try
            {
                String code = in.readUTF();
                String name = in.readUTF();
                Category categories = new Category(code, name);
                place.addCategory(categories);
            }
            catch (Exception e)
            {
                in.close();
                throw new IOException(e);
            }
        }
        // Also runs for a count of zero, so the stream is closed after every successful read.
        in.close();
    }
    
    public static MapLocation readLocation(DataInputStream in) throws IOException
    {
        // Reads the type, latitude and longitude, then eleven UTF strings, in exactly the order
        // writeLocation writes them.
        MapLocation loc = new MapLocation();
        int type = in.readInt();
        double lat = in.readDouble();
        double lon = in.readDouble();
        String areaName = in.readUTF();
        String address = in.readUTF();
        String street = in.readUTF();
        String crossStreet = in.readUTF();
        String city = in.readUTF();
        String county = in.readUTF();
        String state = in.readUTF();
        String postal = in.readUTF();
        String country = in.readUTF();
        String airport = in.readUTF();
        String freeform = in.readUTF();
        // All fields are read before the stream is closed, because the type can only be settled
        // once the airport string is known.
        in.close();
        // a stored airport name always marks an airport location
        if (!airport.equals(""))
        {
            type = MapLocation.AIRPORT;
        }
        switch (type)
        {
            // ADDRESS and MY_GPS leave the switch and get the full street address set below; MY_GPS is
            // first stored as ADDRESS.
            case MapLocation.ADDRESS:
                break;
            case MapLocation.MY_GPS:
                loc.setType(MapLocation.ADDRESS);
                break;
            // An intersection returns early with its address set; the area name and airport are
            // not applied.
            case MapLocation.INTERSECTION:
                loc.setIntersection(street, crossStreet, city, county, state, postal, country, lat, lon);
                loc.setAddress(address);
                return loc;
            // Address, street, cross street and postal code are set one by one here, because
            // setAirport does not take them.
            case MapLocation.AIRPORT:
                loc.setAirport(airport, areaName, city, state, country, lat, lon);
                loc.setAddress(address);
                loc.setStreet(street);
                loc.setCrossStreet(crossStreet);
                loc.setPostal(postal);
                return loc;
            // Falls through into default, so a free-form location also gets its type and
            // coordinates but no address fields. Any other type gets only those three values.
            case MapLocation.FREE_FORM:
                loc.setFreeform(freeform);
            default:
                loc.setType(type);
                loc.setLatitude(lat);
                loc.setLongitude(lon);
                return loc;
        }
        // Only ADDRESS and MY_GPS reach this line, and it fills in the full set of street-address
        // fields.
        loc.setAddress(areaName, address, street, city, county, state, postal, country, lat, lon);
        return loc;
    }
    
    public static void readPhoneNumber(DataInputStream in, Place place) throws IOException
    {
        int phonum = in.readInt();
        for (int i = 0; i < phonum; i++)
        {
            try
            {
                int phoneType = in.readInt();
                String country = in.readUTF();
                String area = in.readUTF();
                String number = in.readUTF();
                place.addPhoneNumber(new Phone(phoneType, country, area, number));
            }
            catch (Exception e)
            {
                in.close();
                throw new IOException(e);
            }
        }
        in.close();
    }
    
    /**
     * Writes the category count and then each code and name, the layout readCategories expects.
     * writeUTF throws on null, so every code and name must be non-null.
     */
    public static void writeCategory(DataOutputStream out, Place place) throws IOException
    {
        if (out == null)
        {
            throw new IllegalArgumentException("out is null");
        }
        if (place == null)
        {
            throw new IllegalArgumentException("place is null");
        }
        int num = place.getCategoriesCount();
        out.writeInt(num);
        for (int i = 0; i < num; i++)
        {
            
            Category c = place.getCategory(i);
            out.writeUTF(c.getCode());
            out.writeUTF(c.getName());
        }
        out.close();
    }
    
    /**
     * Every string getter must return non-null text for writeUTF, and these fields must stay in
     * the order readLocation reads them.
     */
    public static void writeLocation(DataOutputStream out, MapLocation location) throws IOException
    {
        if (out == null)
        {
            throw new IllegalArgumentException("out is null");
        }
        if (location == null)
        {
            throw new IllegalArgumentException("location is null");
        }
        out.writeInt(location.getType());
        out.writeDouble(location.getLatitude());
        out.writeDouble(location.getLongitude());
        out.writeUTF(location.getAreaName());
        out.writeUTF(location.getAddress());
        out.writeUTF(location.getStreet());
        out.writeUTF(location.getCrossStreet());
        out.writeUTF(location.getCity());
        out.writeUTF(location.getCounty());
        out.writeUTF(location.getState());
        out.writeUTF(location.getPostalCode());
        out.writeUTF(location.getCountry());
        out.writeUTF(location.getAirport());
        out.writeUTF(location.getFreeform());
        out.close();
    }
    
    /**
     * Writes the phone count and then, for each phone, its type followed by its country, area and
     * number, matching the order readPhoneNumber reads them.
     */
    public static void writePhoneNum(DataOutputStream out, Place place) throws IOException
    {
        if (out == null)
        {
            throw new IllegalArgumentException("out is null");
        }
        if (place == null)
        {
            throw new IllegalArgumentException("place is null");
        }
        int num = place.getPhoneNumberCount();
        out.writeInt(num);
        for (int i = 0; i < num; i++)
        {
            
            Phone p = place.getPhoneNumber(i);
            out.writeInt(p.getPhoneType());
            out.writeUTF(p.getCountry());
            out.writeUTF(p.getArea());
            out.writeUTF(p.getNumber());
        }
        out.close();
    }
}
