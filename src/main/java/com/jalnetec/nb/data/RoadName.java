package com.jalnetec.nb.data;

import com.jalnetec.binary.AttributeNotFoundException;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.internal.data.CountryInfo;

import evridor.sdk.FeatureFlags;

/**
 * Parsed from a response node: the flags come from whether child elements are present and the
 * names from string attributes. After construction only the three name strings can change.
 */
public class RoadName{

	private boolean unnamed, toward, unpaved;
	private long translation;
	private CountryInfo countryInfo;
	private ExitInfo exitInfo;
	private String primary, secondary, pronunciation;

	public RoadName(Node node) {
		// With a null node every field keeps its default: flags false, translation 0, strings and
		// nested info null.
		if(null != node) {
			unnamed = ChildLookup.hasChild(node, "unnamed");
			// unnamed must be read first because translation is only taken for unnamed roads, and
			// only when the feature flag is on.
			if(FeatureFlags.translationEnabled && unnamed) {
				Node unnamedNode = ChildLookup.getOnlyChild(node, "unnamed");
				try {
					// A missing "trans" attribute is ignored, so translation stays 0.
					translation = LittleEndianLongAttributes.getLittleEndianLong(unnamedNode, "trans");
				} catch (AttributeNotFoundException ignored) {
				}
			}
			toward = ChildLookup.hasChild(node, "toward");
			primary = StringAttributes.getString(node, "primary");
			secondary = StringAttributes.getStringOrEmpty(node, "secondary");
			pronunciation = StringAttributes.getStringOrEmpty(node, "pronun");
			unpaved = ChildLookup.hasChild(node, "unpaved");
			Node countryInfoNode = ChildLookup.getOnlyChild(node, "country-info");
			// A missing child comes back as null here, so countryInfo and exitInfo stay null for
			// roads without them.
			if(null != countryInfoNode) {
				countryInfo = new CountryInfo(countryInfoNode);
			}
			Node exitNumberNode = ChildLookup.getOnlyChild(node, "exit-number");
			if(null != exitNumberNode) {
				exitInfo = new ExitInfo(exitNumberNode);
			}
		}
	}

	public void setPrimary(String primary) {
		this.primary = primary;
	}

	public void setSecondary(String secondary) {
		this.secondary = secondary;
	}

	public void setPronunciation(String pronunciation) {
		this.pronunciation = pronunciation;
	}

	public void dump(String indent) {

		// Writes to standard output; absent values print as "null".
		System.out.println(indent + this.getClass().getName());
		System.out.println(indent + "  primary: " + primary);
		System.out.println(indent + "  secondary: " + secondary);
		System.out.println(indent + "  pronun:" + pronunciation);
		System.out.println(indent + "  unnamed: " + unnamed);
		System.out.println(indent + "  unpaved: " + unpaved);
		System.out.println(indent + "  trans: " + translation);
		System.out.println(indent + "  toward: " + toward);
		System.out.println(indent + "  countryInfo: " + countryInfo);
		System.out.println(indent + "  exitInfo: " + exitInfo);

	}

	/**
	 * Returns null when the node had no country-info child.
	 */
	public String getCountryCode(){
		if(null == countryInfo){
			return null;
		}
		return countryInfo.getCountryCode();
	}

	public String getExitNumber(){
		if(null != exitInfo){
			return exitInfo.number;
		}		
		return null;
	}

	public String toString(){
		return primary + "(primary), " + secondary + "(secondary), " + pronunciation + 
			"(pronun), " + translation + "(translation code). country info=" + countryInfo +
			"exit-info = " + exitInfo;
	}


	/**
	 * Return pronunciation, if any, of the road name
	 *
	 * @return <code>String</code>  Pronunciation string.
	 */
	public String getPronunciation(){
		return pronunciation;
	}

	/**
	 * Return country information for the named road.
	 *
	 * @return	<code>CountryInfo</code> Country information for this road.
	 */
	public CountryInfo getCountryInfo(){
		return countryInfo;
	}
	
	/**
	 * 
	 * @return True if country info is null or if driving right
	 */
	public boolean isCountryInfoEmpty(){
		if(null == countryInfo){
			return true;
		}
		
		return countryInfo.isDrivingRight();
	}
	
	/**
	 * 
	 * @return road's primary name copy. If road primary name is empty, NULL won't be returned, and it returns "" instead
	 */
	public String getPrimary(){
		// Callers never get null, even when the name was absent or the node was null.
		if(null == primary){
			return "";
		}
		
		return primary;
	}
	
	/*
	 *road's secondary name copy. If road secondary name is empty, 
	 *NULL won't be returned, and it returns "" instead
	 */
	public String getSecondary(){
		// Callers never get null, even when the name was absent or the node was null.
		if(null == secondary){
			return "";
		}
		
		return secondary;
	}
	
	/**
	 * 
	 * @return The exit pronunciation. Returns null if no exitInfo
	 */
	public String getExitPronunciation(){
		return exitInfo != null ? exitInfo.pronunciation : null;
	}

	/**
	 * Return the unnamed flag for the road segment
	 *
	 * @return	<code>boolean</code> true if the road is unnamed, false if not.
	 */
	public boolean isUnnamed(){
		return unnamed;
	}

	/**
	 * Return the unpaved flag for the road segment
	 *
	 * @return	<code>boolean</code> true if the road is unpaved, false if not.
	 */
	public boolean isUnpaved() {
		return unpaved;
	}

	public long getTranslation() {
		// 0 unless the road is unnamed, the translation flag was on and the attribute was present.
		return translation;
	}

	/** Returns true when street name should be prefaced with toward
	 */
	public boolean isToward() {
		return toward;
	}
	
	/**
	 * Built only from an "exit-number" child. Both attributes are read with getString, unlike the
	 * road's own secondary name and pronunciation.
	 */
	private static class ExitInfo{
		String number, pronunciation;
		
		public ExitInfo(Node node){
			number = StringAttributes.getString(node, "number");
			pronunciation = StringAttributes.getString(node, "pronun");
		}
		
		public String toString(){
			return "ExitInfo [number=" + number + ", pronun=" + pronunciation + "]";
		}
	}	
}
