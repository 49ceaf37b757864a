package com.jalnetec.nb.data;

/**
 * Data file, packed in one of the types specified in this interface.
 */
public interface DataFile {
	/**
	 * type of data file lookup file. 
	 */
	public static final int TYPE_0 = 0;
	/**
	 * type of data file NAVSDK font file
	 */
	public static final int TYPE_1 = 1;
	/**
	 * type of data file GUI icon files	 
	 */
	public static final int TYPE_2 = 2;
	/**
	 * type of data file GUI label files	 
	 */
	public static final int TYPE_3 = 3;
	/**
	 * type of data file GUI sound files	
	 */
	public static final int TYPE_4 = 4;
	/**
	 * type of data file Geocode config files	 
	 */
	public static final int TYPE_5 = 5;
	/**
	* Get the name of the data file
	* @return String Name of the date file
	*/
	public String getFileName();
	
	/**
	 * Get the content of the datafile; its form depends on the data file type.
	 */
	public Object getContent();
}
