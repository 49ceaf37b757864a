/*
 * Holds one recognition result: a count, the matched input field, a list of alternates, and
 * per-label lists of alternative texts, all read through the NbDataStore methods.
 */
package com.jalnetec.asr;

import com.jalnetec.nb.data.Location2;

import java.util.Hashtable;
import java.util.Vector;

import evridor.sdk.NbDataStore;
import evridor.sdk.SpeechInput;
import evridor.sdk.StringUtil2;

/**
 * Speech recognition result with alternative interpretations of the
 * recognized fields.
 */
public class SpeechResult extends AsrResult implements NbDataStore {
	SpeechInput fieldInfo;
	String[] alternates;
	int count;
	Hashtable textByName;

	SpeechResult(String deviceId, String deviceName, int count) {
		super(deviceId, deviceName);
		this.count = count;
		this.textByName = new Hashtable();
	}

	/**
	 * Joins address and street with a space, uses whichever is non-empty on its own, and returns
	 * null when both are empty; address 12 with street Main St gives 12 Main St.
	 */
	@Override
	public String getItemName(Location2 location) {
		String result;
		String address = location.getAddress();
		String street = location.getStreet();
		boolean haveAddress = !StringUtil2.isEmpty(address);
		boolean haveStreet = !StringUtil2.isEmpty(street);
		if (!haveAddress && !haveStreet)
			result = null;
		else if (haveAddress && haveStreet)
			result = address + " " + street;
		else if (haveAddress)
			result = address;
		else
			result = street;
		return result;
	}

	@Override
	public SpeechInput getRoot() {
		return fieldInfo;
	}

	/**
	 * Stores alternative recognition results for a field
	 * @param label
	 * @param values
	 */
	public void putAlternates(String label, Vector values) {
		// Copies the Vector into an array stored under label, replacing any earlier list; getNames
		// returns null for labels never stored.
		String[] list = new String[values.size()];
		for (int i = 0; i < list.length; i++)
			list[i] = (String) values.elementAt(i);
		textByName.put(label, list);
	}

	@Override
	void markMatched(SpeechInput info) {
		fieldInfo = info;
	}

	public void setAlternates(String[] alternates) {
		this.alternates = alternates;
	}

	/**
	 * Retrieves alternative interpretations of a speech input field
	 * @see NbDataStore#getNames(String)
	 */
	@Override
	public String[] getNames(String label) {
		return (String[]) textByName.get(label);
	}

	@Override
	public int getCount() {
		return count;
	}	
	
	@Override
	public boolean isEmpty() {
		// Empty only with a zero count and neither inherited addresses nor locations.
		return count == 0 && addresses == null && locations == null;
	}

	@Override
	public String[] listNames() {
		return alternates;
	}
}
