/*
 * Holds one recognition outcome: the input speech items, the places and address sets parsed from
 * the reply, and the id, language and country values. AsrRequest2.handleResponse fills it through
 * the package-private add methods before handing it to the listener. The place and address lists
 * are created on their first add. A null list therefore means nothing of that kind was returned,
 * and the accessors then report null or zero.
 */
package com.jalnetec.asr;

import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.LocationSet;
import com.jalnetec.nb.data.PlaceResult;

import java.util.Vector;

import evridor.sdk.PlaceDataSource;
import evridor.sdk.SpeechInput;

public class AsrResult implements PlaceDataSource {

	protected Vector dataElements = new Vector(1);

	protected Vector locations;

	protected Vector addresses;

	protected String country;

	protected String userLang;

	protected String asrId;

	AsrResult(String asrId, String lang) {
		this.asrId = asrId;
		this.userLang = lang;
	}

	void markMatched(SpeechInput element) {
	}

	@Override
	public SpeechInput getDataElement(int index) {
		return (SpeechInput) dataElements.elementAt(index);
	}

	void addDataElement(SpeechInput entry) {
		dataElements.addElement(entry);
	}

	public void setCountry(String id) {
		country = id;
	}

	@Override
	public String getCountry() {
		return country;
	}

	void addAddress(LocationSet address) {
		if (addresses == null) {
			addresses = new Vector(1);
		}
		addresses.addElement(address);
	}

	void addLocation(PlaceResult business) {
		if (locations == null) {
			locations = new Vector(1);
		}
		locations.addElement(business);
	}

	/**
	 * Unlike addressDataAt, this does not check for a missing list, so callers should check
	 * addressCount first.
	 */
	public LocationSet addressAt(int i) {
		return (LocationSet) addresses.elementAt(i);
	}

	public Location2 addressDataAt(int i) {
		if (addresses != null) {
			return ((LocationSet) addresses.elementAt(i)).getRequest();
		} else {
			return null;
		}
	}

	public PlaceResult locationAt(int i) {
		if (locations != null) {
			return (PlaceResult) locations.elementAt(i);
		} else {
			return null;
		}
	}

	public int addressCount() {
		if (addresses != null) {
			return addresses.size();
		} else {
			return 0;
		}
	}

	public int locationCount() {
		if (locations != null) {
			return locations.size();
		} else {
			return 0;
		}
	}

	@Override
	public Location2 getFirstAddressData() {
		// Returns null when no address was added. The list is then still null, because it is never
		// created empty.
		return addressDataAt(0);
	}

	@Override
	public PlaceResult getFirstLocation() {
		return locationAt(0);
	}

	@Override
	public int getDataElementCount() {
		return dataElements.size();
	}

	@Override
	public String getAsrId() {
		return asrId;
	}

	@Override
	public String getUserLang() {
		return userLang;
	}
}
