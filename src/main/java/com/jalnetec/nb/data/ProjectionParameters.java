/*
 * Declares read access to a map projection's name, datum and numeric parameters, with string
 * constants for four projection names and two datum names.
 */
package com.jalnetec.nb.data;

public interface ProjectionParameters {
	String MERCATOR = "mercator";

	String TRANSVERSE_MERCATOR = "transverse-mercator";
	
	String UNIVERSAL_TRANSVERSE_MERCATOR = "universal-transverse-mercator";
	
	String WEB_MERCATOR = "web-mercator";
	
	String DATUM_WGS84 = "WGS84";
	
	String DATUM_NORTH_AMERICAN_1983 = "D_North_American_1983";
	
	String getProjectionName();
	
	double getCentralMeridian();
	
	double getOriginLatitude ();
	
	double getFalseEasting ();
	
	double getFalseNorthing ();
	
	double getScaleFactor ();
	
	double getStandardParallel ();
	
	String getDatum();

}
