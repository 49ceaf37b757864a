/*
 * Turns a map location or a place into display text. formatLocation builds a fixed two-line layout
 * and falls back to the area name when every part is blank. formatPlace joins only the non-empty
 * parts, so no stray separators appear.
 */
package com.jalnetec.app.nexgen.util;

import android.text.TextUtils;

import com.evridor.common.data.MapLocation;
import com.evridor.common.data.Place;

public class AddressFormatter {
    public static String formatLocation(MapLocation location) {
        // Puts address and street on the first line and city, state and postal code on the second,
        // e.g. 5, Elm St, Town, CA, 90000 gives "5 Elm St" then "Town,CA 90000".
        StringBuffer buffer = new StringBuffer("");
        buffer.append(location.getAddress());
        buffer.append(" ");
        buffer.append(location.getStreet());
        buffer.append("\n");
        buffer.append(location.getCity());
        buffer.append(",");
        buffer.append(location.getState());
        buffer.append(" ");
        buffer.append(location.getPostalCode());
        // With every part empty, the trimmed text is just the comma between city and state, which
        // marks that no address exists.
        if (buffer.toString().trim().equals(",")) {
            return location.getAreaName();
        }
        return buffer.toString().trim();
    }

    public static String formatPlace(Place place) {
        // A missing place or location gives an empty string.
        if(place == null || place.getLocation() == null) {
            return "";
        }
        StringBuilder nameStr = new StringBuilder();
        StringBuilder addressStr = new StringBuilder();
        StringBuilder statePostalStr = new StringBuilder();

        if(!TextUtils.isEmpty(place.getName())) {
            nameStr.append(place.getName());
        }

        MapLocation address = place.getLocation();
        if(!TextUtils.isEmpty(address.getAddress())) {
            addressStr.append(address.getAddress());
        }

        if(!TextUtils.isEmpty(address.getStreet())) {
            if (addressStr.length() > 0) {
                addressStr.append(" ");
            }
            addressStr.append(address.getStreet());

            // A cross street is added only after a street, joined by "&" with no spaces.
            if (!TextUtils.isEmpty(address.getCrossStreet())) {
                addressStr.append("&");
                addressStr.append(address.getCrossStreet());
            }
        }

        if(!TextUtils.isEmpty(address.getCity())) {
            if (addressStr.length() > 0) {
                addressStr.append(", ");
            }
            addressStr.append(address.getCity());
        }

        if(!TextUtils.isEmpty(address.getState())) {
            statePostalStr.append(address.getState());
        }

        if(!TextUtils.isEmpty(address.getPostalCode())) {
            if (statePostalStr.length() > 0) {
                statePostalStr.append(" ");
            }
            statePostalStr.append(address.getPostalCode());
        }

        // Groups are joined with ", " only when both sides are non-empty. For example, name Cafe,
        // address 10, street Oak St, cross 1st Ave, city Town, state CA and postal 90000 give
        // "Cafe, 10 Oak St&1st Ave, Town, CA 90000", while a state and postal code alone give "CA
        // 90000".
        StringBuilder addressResult = new StringBuilder();
        addressResult.append(nameStr);
        if(addressStr.length()> 0) {
            if (addressResult.length() > 0) {
                addressResult.append(", ");
            }
            addressResult.append(addressStr);
        }

        if(statePostalStr.length() > 0) {
            if (addressResult.length() > 0) {
                addressResult.append(", ");
            }
            addressResult.append(statePostalStr);
        }
        return addressResult.toString();
    }
}
