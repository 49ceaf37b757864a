package com.jalnetec.nb.search;

import com.jalnetec.nb.data.TimedValue;

import java.util.Vector;

/**
 * Read-only accessors. Every method may return null when the data is absent, so callers must check
 * each result.
 */
public interface VendorSource  {
	/**
	 * Returns the time stamp and the name of the vendor source.
	 *
	 * @return The time stamp and the name of the vendor source, in TimedValue, or <code>null</code>
	 * if not available.
	 */
	 public TimedValue getVendorInfo ();

	 /**
	  * Returns the vendor source list.
	  *
	  * @return The vendor source list, in Vector of String objects, or <code>null</code>
	  * if not available.
	  */
   public Vector getVendorList ();

   /**
    * Returns the vendor name.
	*
	* @return The vendor name, or <code>null</code> if not available.
	*/
   public String getVendorName();

   /**
    * Returns the vendor source list data.
	*
	* @return The vendor source list data, in Vector of String objects, or <code>null</code>
	* if not available.
	*/
   public Vector getVendorItems ();
}
