/*
 * Turns an app-to-app URL of the form header?name=value&... into a SearchOptions2 that
 * App2AppHandler dispatches on. parse checks the header and then walks each name=value pair. Most
 * values go straight into the start or end location, route, place or point of the options; paired
 * names such as street and street2 fill the start and end side. Phone parts, route type, vehicle
 * type, avoid flags and GPS markers are buffered until every pair is read, then applied. The
 * helper parsers turn enumerated values into int codes or bit masks, and most of them throw
 * IllegalArgumentException on unknown input, which aborts the whole parse.
 */
package evridor.sdk;

import com.jalnetec.nb.data.PhoneNumber;

public class App2AppParser {
    public static final long gpsEpochMillis = 315964800000L;
    /**
     * The URL must start with this header, compared case-sensitively with the first piece split
     * off at '?'.
     */
    private String header;

    public App2AppParser(String userHeader) {
        this.header = "alvedor:app2app";
        // A null or empty user header keeps the built-in default, so callers that pass none still
        // accept URLs with that prefix.
        if (userHeader != null && !"".equals(userHeader)) {
            this.header = userHeader;
        }
    }

    /**
     * Maps the navtraffic value to a short code from 0 to 2 without regard to case. Anything
     * unmatched throws, which ends the parse.
     */
    private short parseTraffic(String traffic) {
        if (traffic.equalsIgnoreCase("")) {
            return (short) 0;
        }
        if (traffic.equalsIgnoreCase("")) {
            return (short) 1;
        }
        if (traffic.equalsIgnoreCase("")) {
            return (short) 2;
        }
        throw new IllegalArgumentException("Illegal navigation navtraffic = " + traffic);
    }

    /**
     * Builds a bit mask from substring matches rather than exact tokens, so one value can set
     * several bits. For example, a value that matches the first and third checks gives 1 | 4 = 5.
     * The last check returns early with bit 8 added.
     */
    private int parseShow(String show) {
        int showVal = 0;
        if (show.indexOf("") != -1) {
            showVal = 0 | 1;
        }
        if (show.indexOf("") != -1) {
            showVal |= 2;
        }
        if (show.indexOf("") != -1) {
            showVal |= 4;
        }
        if (show.indexOf("") != -1) {
            return showVal | 8;
        }
        return showVal;
    }

    /**
     * Case-insensitive: fastest gives 0, shortest 1 and easiest 2. Any other value throws.
     */
    private int parseRouteType(String routeType) {
        if (routeType.equalsIgnoreCase("fastest")) {
            return 0;
        }
        if (routeType.equalsIgnoreCase("shortest")) {
            return 1;
        }
        if (routeType.equalsIgnoreCase("easiest")) {
            return 2;
        }
        throw new IllegalArgumentException("Illegal property navroutetype = " + routeType);
    }

    /**
     * Reads one flag per character and is case-sensitive: C gives 1, T 2, H 4 and F 16. For
     * example, "CTH" gives 7, "CF" gives 17, an empty value gives 0, and a lowercase "c" throws.
     * Repeated letters do no harm because the bits are ORed.
     */
    private int parseAvoid(String avoid) {
        int avoidVal = 0;
        for (int i = 0; i < avoid.length(); i++) {
            if (avoid.charAt(i) == 'C') {
                avoidVal |= 1;
            } else if (avoid.charAt(i) == 'H') {
                avoidVal |= 4;
            } else if (avoid.charAt(i) == 'T') {
                avoidVal |= 2;
            } else if (avoid.charAt(i) != 'F') {
                throw new IllegalArgumentException("Illegal property navavoid = " + avoid);
            } else {
                avoidVal |= 16;
            }
        }
        return avoidVal;
    }

    /**
     * Case-insensitive: the first check gives 0, and truck, bicycle and pedestrian give 1 to 3.
     * Anything else throws.
     */
    private int parseVehicleType(String v) {
        if (v.equalsIgnoreCase("")) {
            return 0;
        }
        if (v.equalsIgnoreCase("truck")) {
            return 1;
        }
        if (v.equalsIgnoreCase("bicycle")) {
            return 2;
        }
        if (v.equalsIgnoreCase("pedestrian")) {
            return 3;
        }
        throw new IllegalArgumentException("Illegal property navvehicletype = " + v);
    }

    /**
     * Case-sensitive, and unlike the other helpers it never throws. An unrecognised type falls
     * back to 0.
     */
    private int parsePhoneType(String v) {
        if (v.equals("secondary")) {
            return 1;
        }
        if (v.equals("national")) {
            return 2;
        }
        if (v.equals("mobile")) {
            return 3;
        }
        if (v.equals("")) {
            return 4;
        }
        return 0;
    }

    /**
     * Returns the options for one URL or throws; no partial result is returned. Pairs are handled
     * in URL order, so for a buffered value such as phone or navroutetype a repeated name lets the
     * later value win.
     */
    public SearchOptions2 parse(String url) {
        boolean location1Set;
        boolean location2Set;
        String[] header_params = StringUtil2.split(url, '?', true);
        // A URL with another prefix is rejected before any pair is read.
        if (!this.header.equals(header_params[0])) {
            throw new IllegalArgumentException("Illegal app2app header" + header_params[0]);
        }
        String phoneNumber1;
        String phoneNumber2;
        String phoneCountry1;
        int phoneType1;
        int phoneType2;
        String name;
        String key;
        String[] params = StringUtil2.split(header_params[1], '&', true);
        SearchOptions2 options = new SearchOptions2();
        // These buffered values and their defaults are applied only after the loop. That lets
        // phone, phonetype and phonecountry, or the three navigation mode pairs, appear in any
        // order.
        boolean gps1Used = false;
        boolean gps2Used = false;
        phoneNumber1 = null;
        phoneNumber2 = null;
        phoneCountry1 = null;
        String phoneCountry2 = null;
        phoneType1 = 0;
        phoneType2 = 0;
        location1Set = false;
        location2Set = false;
        int routeType = RouteOptions2.ROUTE_FASTEST;
        int vehicleType = RouteOptions2.VEHICLE_CAR;
        int avoid = 0;
        for (String p : params) {
            int index = p.indexOf('=');
            // A pair without '=' is skipped silently rather than rejected.
            if (index != -1) {
                name = p.substring(0, index);
                // Only the value is URL-decoded. The name is matched as written, ignoring case.
                key = StringUtil2.urlDecode(p.substring(index + 1));
                // credential values are kept out of the log
                DebugLog.logSessionInfo(name + " = " + (name.equalsIgnoreCase("credential") ? "***" : key));
                try {
                    if (name.equalsIgnoreCase("commands")) {
                        options.setFlags(key);
                    } else if (name.equalsIgnoreCase("immediate")) {
                        boolean immediate;
                        if (key.equalsIgnoreCase("")) {
                            immediate = true;
                        } else {
                            immediate = false;
                        }
                        options.setHasFlag(immediate);
                    } else if (name.equalsIgnoreCase("name")) {
                        // Double quotes in route names become spaces.
                        options.getStartRoute().setName(key.replace('\"', ' '));
                    } else if (name.equalsIgnoreCase("name2")) {
                        options.getEndRoute().setName(key.replace('\"', ' '));
                    } else if (name.equalsIgnoreCase("locname")) {
                        options.getStartLocation().setAreaName(key);
                        location1Set = true;
                    } else if (name.equalsIgnoreCase("street")) {
                        options.getStartLocation().setStreet(key);
                        location1Set = true;
                    } else if (name.equalsIgnoreCase("xstreet")) {
                        // The type codes are 2 for xstreet, 3 for airportcode, 9 for freeform and
                        // 4 for lat/lon. Whichever of these pairs comes last for a side decides
                        // its location type.
                        options.getStartLocation().setType(2);
                        options.getStartLocation().setCrossStreet(key);
                        location1Set = true;
                    } else if (name.equalsIgnoreCase("locname2")) {
                        options.getEndLocation().setAreaName(key);
                        location2Set = true;
                    } else if (name.equalsIgnoreCase("street2")) {
                        options.getEndLocation().setStreet(key);
                        location2Set = true;
                    } else if (name.equalsIgnoreCase("xstreet2")) {
                        options.getEndLocation().setType(2);
                        options.getEndLocation().setCrossStreet(key);
                        location2Set = true;
                    } else if (name.equalsIgnoreCase("city")) {
                        options.getStartLocation().setCity(key);
                        location1Set = true;
                    } else if (name.equalsIgnoreCase("city2")) {
                        options.getEndLocation().setCity(key);
                        location2Set = true;
                    } else if (name.equalsIgnoreCase("county")) {
                        options.getStartLocation().setCounty(key);
                        location1Set = true;
                    } else if (name.equalsIgnoreCase("county2")) {
                        options.getEndLocation().setCounty(key);
                        location2Set = true;
                    } else if (name.equalsIgnoreCase("state")) {
                        options.getStartLocation().setState(key);
                        location1Set = true;
                    } else if (name.equalsIgnoreCase("state2")) {
                        options.getEndLocation().setState(key);
                        location2Set = true;
                    } else if (name.equalsIgnoreCase("postal")) {
                        options.getStartLocation().setPostal(key);
                        location1Set = true;
                    } else if (name.equalsIgnoreCase("postal2")) {
                        options.getEndLocation().setPostal(key);
                        location2Set = true;
                    } else if (name.equalsIgnoreCase("country")) {
                        options.getStartLocation().setCountry(key);
                        location1Set = true;
                    } else if (name.equalsIgnoreCase("country2")) {
                        options.getEndLocation().setCountry(key);
                        location2Set = true;
                    } else if (name.equalsIgnoreCase("airportcode")) {
                        options.getStartLocation().setType(3);
                        options.getStartLocation().setAirport(key);
                        location1Set = true;
                    } else if (name.equalsIgnoreCase("airportcode2")) {
                        options.getEndLocation().setType(3);
                        options.getEndLocation().setAirport(key);
                        location2Set = true;
                    } else if (name.equalsIgnoreCase("freeform")) {
                        StringUtil2.replaceAll3(key, "", "");
                        options.getStartLocation().setFreeform(StringUtil2.replaceAll3(key, "", ""));
                        options.getStartLocation().setType(9);
                        location1Set = true;
                    } else if (name.equalsIgnoreCase("freeform2")) {
                        options.getEndLocation().setFreeform(StringUtil2.replaceAll3(key, "", ""));
                        options.getEndLocation().setType(9);
                        location2Set = true;
                    } else if (name.equalsIgnoreCase("name2")) {
                        // never reached: "name2" is handled above
                        options.getEndRoute().setName(key);
                    } else if (name.equalsIgnoreCase("catname")) {
                        options.getStartPlace().setName(key);
                    } else if (name.equalsIgnoreCase("catname2")) {
                        options.getEndPlace().setName(key);
                    } else if (name.equalsIgnoreCase("catcode")) {
                        options.getStartPlace().setCode(key);
                    } else if (name.equalsIgnoreCase("catcode2")) {
                        options.getEndPlace().setCode(key);
                    } else if (name.equalsIgnoreCase("phone")) {
                        // Only stored here; the number is split into area code and local part
                        // after the loop.
                        phoneNumber1 = key;
                    } else if (name.equalsIgnoreCase("phone2")) {
                        phoneNumber2 = key;
                    } else if (name.equalsIgnoreCase("phonetype")) {
                        phoneType1 = parsePhoneType(key);
                    } else if (name.equalsIgnoreCase("phonetype2")) {
                        phoneType2 = parsePhoneType(key);
                    } else if (name.equalsIgnoreCase("phonecountry")) {
                        phoneCountry1 = key;
                    } else if (name.equalsIgnoreCase("phonecountry2")) {
                        phoneCountry2 = key;
                    } else if (name.equalsIgnoreCase("lat")) {
                        // A malformed number throws NumberFormatException, which is caught below.
                        // Forms such as 1e2 are accepted by Double.parseDouble.
                        options.getStartLocation().setLatitude(Double.parseDouble(key));
                        options.getStartLocation().setType(4);
                        location1Set = true;
                    } else if (name.equalsIgnoreCase("lat2")) {
                        options.getEndLocation().setLatitude(Double.parseDouble(key));
                        options.getEndLocation().setType(4);
                        location2Set = true;
                    } else if (name.equalsIgnoreCase("lon")) {
                        options.getStartLocation().setLongitude(Double.parseDouble(key));
                        options.getStartLocation().setType(4);
                        location1Set = true;
                    } else if (name.equalsIgnoreCase("lon2")) {
                        options.getEndLocation().setLongitude(Double.parseDouble(key));
                        options.getEndLocation().setType(4);
                        location2Set = true;
                    } else if (name.equalsIgnoreCase("") && "".equalsIgnoreCase(key)) {
                        // The marker is only recorded here; the location switches to GPS after the
                        // loop.
                        gps1Used = true;
                    } else if (name.equalsIgnoreCase("altitude")) {
                        // Altitude must be a whole number, so "12.5" throws NumberFormatException.
                        options.getStartPoint().setAltitude(Integer.parseInt(key));
                    } else if (name.equalsIgnoreCase("heading")) {
                        options.getStartPoint().setHeading(Double.parseDouble(key));
                    } else if (name.equalsIgnoreCase("speed")) {
                        options.getStartPoint().setSpeed(Double.parseDouble(key));
                    } else if (name.equalsIgnoreCase("huncangle")) {
                        options.getStartPoint().setUncertaintyAngle(Double.parseDouble(key));
                    } else if (name.equalsIgnoreCase("hunc")) {
                        options.getStartPoint().setUncertaintyMagnitude(Double.parseDouble(key));
                    } else if (name.equalsIgnoreCase("huncperp")) {
                        options.getStartPoint().setUncertaintyAxis(Double.parseDouble(key));
                    } else if (name.equalsIgnoreCase("") && "".equalsIgnoreCase(key)) {
                        gps2Used = true;
                    } else if (name.equalsIgnoreCase("altitude2")) {
                        options.getEndPoint().setAltitude(Integer.parseInt(key));
                    } else if (name.equalsIgnoreCase("heading2")) {
                        options.getEndPoint().setHeading(Double.parseDouble(key));
                    } else if (name.equalsIgnoreCase("speed2")) {
                        options.getEndPoint().setSpeed(Double.parseDouble(key));
                    } else if (name.equalsIgnoreCase("huncangle2")) {
                        options.getEndPoint().setUncertaintyAngle(Double.parseDouble(key));
                    } else if (name.equalsIgnoreCase("hunc2")) {
                        options.getEndPoint().setUncertaintyMagnitude(Double.parseDouble(key));
                    } else if (name.equalsIgnoreCase("huncperp2")) {
                        options.getEndPoint().setUncertaintyAxis(Double.parseDouble(key));
                    } else if (name.equalsIgnoreCase("navsubtype")) {
                        // Stored as the sort order, which App2AppHandler reads back to choose the
                        // navigation sub-callback.
                        options.setSortOrder(key);
                    } else if (name.equalsIgnoreCase("stepcount")) {
                        // Must fit a short, from -32768 to 32767, so "40000" throws. The handler
                        // passes this value to onAnnouncementResult.
                        options.setRadius(Short.parseShort(key));
                    } else if (name.equalsIgnoreCase("message")) {
                        // Read back through getVendor by the handler for the callbacks that take a
                        // message.
                        options.setVendor(key);
                    } else if (name.equalsIgnoreCase("searchwhat")) {
                        options.setQuery(key);
                    } else if (name.equalsIgnoreCase("searchcatcode")) {
                        // Stored as the language, which the handler passes to the local search and
                        // in-navigation search callbacks.
                        options.setLanguage(key);
                    } else if (name.equalsIgnoreCase("navroutetype")) {
                        routeType = parseRouteType(key);
                    } else if (name.equalsIgnoreCase("navavoid")) {
                        avoid = parseAvoid(key);
                    } else if (name.equalsIgnoreCase("navvehicletype")) {
                        vehicleType = parseVehicleType(key);
                    } else if (name.equalsIgnoreCase("navshow")) {
                        // The mask from parseShow becomes the show argument of the plain
                        // navigation callback.
                        int showValue = parseShow(key);
                        options.setShow(showValue);
                    } else if (name.equalsIgnoreCase("navtraffic")) {
                        // The traffic code is stored as max results, which the handler passes as
                        // the last argument of onNavigationResult.
                        short trafficValue = parseTraffic(key);
                        options.setMaxResults(trafficValue);
                    } else if (!(name.equalsIgnoreCase("version") || name.equalsIgnoreCase("credential"))) {
                        if (name.equalsIgnoreCase("address")) {
                            options.getStartLocation().setAddress(key);
                        } else if (name.equalsIgnoreCase("address2")) {
                            options.getEndLocation().setAddress(key);
                        } else {
                            DebugLog.logGuideError("name = " + name + ", value = " + key);
                            throw new IllegalArgumentException("Illegal property name = " + key);
                        }
                    }
                } catch (NumberFormatException ne) {
                    DebugLog.logSessionDebug("Parsing number failed!");
                    DebugLog.logSessionDebug(ne);
                    throw ne;
                }
            }
        }
        // Combines the buffered mode values. For example, navroutetype=shortest&navavoid=CT yields
        // route type 1, the default vehicle type and avoid mask 3.
        options.setMode(new RouteOptions2(routeType, vehicleType, avoid, "", 0, 0));
        // GPS markers are applied after every pair, so they run after any field already set for
        // that side's location.
        if (gps1Used) {
            options.getStartLocation().setMyGPS();
            location1Set = true;
        }
        if (gps2Used) {
            options.getEndLocation().setMyGPS();
            location2Set = true;
        }
        // Only a number of exactly 10 characters is split. For example, "1234567890" gives area
        // code "123" and number "4567890". Any other length keeps the whole number with an empty
        // area code.
        if (phoneNumber1 != null) {
            boolean hasAreaCode = false;
            String areaCode = "";
            String phoneNumber = phoneNumber1;
            if (phoneNumber1.length() == 10) {
                hasAreaCode = true;
            }
            if (hasAreaCode) {
                areaCode = phoneNumber1.substring(0, 3);
                phoneNumber = phoneNumber1.substring(3);
            }
            options.getStartRoute().addPhoneNumber(new PhoneNumber(phoneType1, phoneCountry1, areaCode, phoneNumber));
        }
        // Same split for the end route, using the phonetype2 and phonecountry2 values.
        if (phoneNumber2 != null) {
            boolean hasAreaCode2 = false;
            String areaCode2 = "";
            String phoneNumber2_value = phoneNumber2;
            if (phoneNumber2.length() == 10) {
                hasAreaCode2 = true;
            }
            if (hasAreaCode2) {
                areaCode2 = phoneNumber2.substring(0, 3);
                phoneNumber2_value = phoneNumber2.substring(3);
            }
            options.getEndRoute().addPhoneNumber(new PhoneNumber(phoneType2, phoneCountry2, areaCode2, phoneNumber2_value));
        }
        // A side with no location pair gets a null location, so consumers can tell that no
        // location was given.
        if (!location1Set) {
            options.getStartRoute().setLocation(null);
        }
        if (!location2Set) {
            options.getEndRoute().setLocation(null);
        }
        return options;
    }
}
