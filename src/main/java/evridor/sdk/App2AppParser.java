package evridor.sdk;

import com.jalnetec.nb.data.PhoneNumber;

public class App2AppParser {
    public static final long gpsEpochMillis = 315964800000L;
    private String header;

    public App2AppParser(String userHeader) {
        this.header = "alvedor:app2app";
        if (userHeader != null && !"".equals(userHeader)) {
            this.header = userHeader;
        }
    }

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

    public SearchOptions2 parse(String url) {
        boolean location1Set;
        boolean location2Set;
        String[] header_params = StringUtil2.split(url, '?', true);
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
        for (String p : params) {
            int index = p.indexOf('=');
            if (index < p.length()) {
                name = p.substring(0, index);
                key = StringUtil2.urlDecode(p.substring(index + 1));
                // credential values are kept out of the log
                DebugLog.logSessionInfo(name + " = " + (name.equalsIgnoreCase("credential") ? "***" : key));
                try {
                    if (name.equalsIgnoreCase("commands")) {
                        options.setCommands(key);
                    } else if (name.equalsIgnoreCase("immediate")) {
                        boolean immediate;
                        if (key.equalsIgnoreCase("")) {
                            immediate = true;
                        } else {
                            immediate = false;
                        }
                        options.setImmediate(immediate);
                    } else if (name.equalsIgnoreCase("name")) {
                        options.getPlace1().setName(key.replace('\"', ' '));
                    } else if (name.equalsIgnoreCase("name2")) {
                        options.getPlace2().setName(key.replace('\"', ' '));
                    } else if (name.equalsIgnoreCase("locname")) {
                        options.getLocation1().setAreaName(key);
                        location1Set = true;
                    } else if (name.equalsIgnoreCase("street")) {
                        options.getLocation1().setStreet(key);
                        location1Set = true;
                    } else if (name.equalsIgnoreCase("xstreet")) {
                        options.getLocation1().setType(2);
                        options.getLocation1().setCrossStreet(key);
                        location1Set = true;
                    } else if (name.equalsIgnoreCase("locname2")) {
                        options.getLocation2().setAreaName(key);
                        location2Set = true;
                    } else if (name.equalsIgnoreCase("street2")) {
                        options.getLocation2().setStreet(key);
                        location2Set = true;
                    } else if (name.equalsIgnoreCase("xstreet2")) {
                        options.getLocation2().setType(2);
                        options.getLocation2().setCrossStreet(key);
                        location2Set = true;
                    } else if (name.equalsIgnoreCase("city")) {
                        options.getLocation1().setCity(key);
                        location1Set = true;
                    } else if (name.equalsIgnoreCase("city2")) {
                        options.getLocation2().setCity(key);
                        location2Set = true;
                    } else if (name.equalsIgnoreCase("county")) {
                        options.getLocation1().setCounty(key);
                        location1Set = true;
                    } else if (name.equalsIgnoreCase("county2")) {
                        options.getLocation2().setCounty(key);
                        location2Set = true;
                    } else if (name.equalsIgnoreCase("state")) {
                        options.getLocation1().setState(key);
                        location1Set = true;
                    } else if (name.equalsIgnoreCase("state2")) {
                        options.getLocation2().setState(key);
                        location2Set = true;
                    } else if (name.equalsIgnoreCase("postal")) {
                        options.getLocation1().setPostal(key);
                        location1Set = true;
                    } else if (name.equalsIgnoreCase("postal2")) {
                        options.getLocation2().setPostal(key);
                        location2Set = true;
                    } else if (name.equalsIgnoreCase("country")) {
                        options.getLocation1().setCountry(key);
                        location1Set = true;
                    } else if (name.equalsIgnoreCase("country2")) {
                        options.getLocation2().setCountry(key);
                        location2Set = true;
                    } else if (name.equalsIgnoreCase("airportcode")) {
                        options.getLocation1().setType(3);
                        options.getLocation1().setAirport(key);
                        location1Set = true;
                    } else if (name.equalsIgnoreCase("airportcode2")) {
                        options.getLocation2().setType(3);
                        options.getLocation2().setAirport(key);
                        location2Set = true;
                    } else if (name.equalsIgnoreCase("freeform")) {
                        StringUtil2.replaceAll3(key, "", "");
                        options.getLocation1().setFreeform(StringUtil2.replaceAll3(key, "", ""));
                        options.getLocation1().setType(9);
                        location1Set = true;
                    } else if (name.equalsIgnoreCase("freeform2")) {
                        options.getLocation2().setFreeform(StringUtil2.replaceAll3(key, "", ""));
                        options.getLocation2().setType(9);
                        location2Set = true;
                    } else if (name.equalsIgnoreCase("name2")) {
                        // never reached: "name2" is handled above
                        options.getPlace2().setName(key);
                    } else if (name.equalsIgnoreCase("catname")) {
                        options.getCategory1().setName(key);
                    } else if (name.equalsIgnoreCase("catname2")) {
                        options.getCategory2().setName(key);
                    } else if (name.equalsIgnoreCase("catcode")) {
                        options.getCategory1().setCode(key);
                    } else if (name.equalsIgnoreCase("catcode2")) {
                        options.getCategory2().setCode(key);
                    } else if (name.equalsIgnoreCase("phone")) {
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
                        options.getLocation1().setLatitude(Double.parseDouble(key));
                        options.getLocation1().setType(4);
                        location1Set = true;
                    } else if (name.equalsIgnoreCase("lat2")) {
                        options.getLocation2().setLatitude(Double.parseDouble(key));
                        options.getLocation2().setType(4);
                        location2Set = true;
                    } else if (name.equalsIgnoreCase("lon")) {
                        options.getLocation1().setLongitude(Double.parseDouble(key));
                        options.getLocation1().setType(4);
                        location1Set = true;
                    } else if (name.equalsIgnoreCase("lon2")) {
                        options.getLocation2().setLongitude(Double.parseDouble(key));
                        options.getLocation2().setType(4);
                        location2Set = true;
                    } else if (name.equalsIgnoreCase("") && "".equalsIgnoreCase(key)) {
                        gps1Used = true;
                    } else if (name.equalsIgnoreCase("altitude")) {
                        options.getGps1().setAltitude(Integer.parseInt(key));
                    } else if (name.equalsIgnoreCase("heading")) {
                        options.getGps1().setHeading(Double.parseDouble(key));
                    } else if (name.equalsIgnoreCase("speed")) {
                        options.getGps1().setSpeed(Double.parseDouble(key));
                    } else if (name.equalsIgnoreCase("huncangle")) {
                        options.getGps1().setHuncAngle(Double.parseDouble(key));
                    } else if (name.equalsIgnoreCase("hunc")) {
                        options.getGps1().setHunc(Double.parseDouble(key));
                    } else if (name.equalsIgnoreCase("huncperp")) {
                        options.getGps1().setHuncPerp(Double.parseDouble(key));
                    } else if (name.equalsIgnoreCase("") && "".equalsIgnoreCase(key)) {
                        gps2Used = true;
                    } else if (name.equalsIgnoreCase("altitude2")) {
                        options.getGps2().setAltitude(Integer.parseInt(key));
                    } else if (name.equalsIgnoreCase("heading2")) {
                        options.getGps2().setHeading(Double.parseDouble(key));
                    } else if (name.equalsIgnoreCase("speed2")) {
                        options.getGps2().setSpeed(Double.parseDouble(key));
                    } else if (name.equalsIgnoreCase("huncangle2")) {
                        options.getGps2().setHuncAngle(Double.parseDouble(key));
                    } else if (name.equalsIgnoreCase("hunc2")) {
                        options.getGps2().setHunc(Double.parseDouble(key));
                    } else if (name.equalsIgnoreCase("huncperp2")) {
                        options.getGps2().setHuncPerp(Double.parseDouble(key));
                    } else if (name.equalsIgnoreCase("navsubtype")) {
                        options.setNavSubType(key);
                    } else if (name.equalsIgnoreCase("stepcount")) {
                        options.setStepCount(Short.parseShort(key));
                    } else if (name.equalsIgnoreCase("message")) {
                        options.setMessage(key);
                    } else if (name.equalsIgnoreCase("searchwhat")) {
                        options.setSearchWhat(key);
                    } else if (name.equalsIgnoreCase("searchcatcode")) {
                        options.setSearchCatCode(key);
                    } else if (name.equalsIgnoreCase("navroutetype")) {
                        options.getNavOptions().setRouteType(parseRouteType(key));
                    } else if (name.equalsIgnoreCase("navavoid")) {
                        options.getNavOptions().setAvoid(parseAvoid(key));
                    } else if (name.equalsIgnoreCase("navvehicletype")) {
                        options.getNavOptions().setVehicleType(parseVehicleType(key));
                    } else if (name.equalsIgnoreCase("navshow")) {
                        int showValue = parseShow(key);
                        options.getNavOptions().setShow(showValue);
                    } else if (name.equalsIgnoreCase("navtraffic")) {
                        short trafficValue = parseTraffic(key);
                        options.setTraffic(trafficValue);
                    } else if (!(name.equalsIgnoreCase("version") || name.equalsIgnoreCase("credential"))) {
                        if (name.equalsIgnoreCase("address")) {
                            options.getLocation1().setAddress(key);
                        } else if (name.equalsIgnoreCase("address2")) {
                            options.getLocation2().setAddress(key);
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
        if (gps1Used) {
            options.getLocation1().setMyGPS();
            location1Set = true;
        }
        if (gps2Used) {
            options.getLocation2().setMyGPS();
            location2Set = true;
        }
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
            options.getPlace1().addPhoneNumber(new PhoneNumber(phoneType1, phoneCountry1, areaCode, phoneNumber));
        }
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
            options.getPlace2().addPhoneNumber(new PhoneNumber(phoneType2, phoneCountry2, areaCode2, phoneNumber2_value));
        }
        if (!location1Set) {
            options.getPlace1().setLocation(null);
        }
        if (!location2Set) {
            options.getPlace2().setLocation(null);
        }
        return options;
    }
}
