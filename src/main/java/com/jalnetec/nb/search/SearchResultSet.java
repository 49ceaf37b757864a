package com.jalnetec.nb.search;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Defines the search result sets.
 * 
 */
public interface SearchResultSet {

	/**
	 * A key for value in Extra <code>Vector</code> of {@link #getExtras()}.
	 * 
	 */
	public static final String KEY_DESCRIPTION = "description";
	/**
	 * A key for value in Extra <code>Vector</code> of {@link #getExtras()}.
	 * 
	 */
	public static final String KEY_ATMOSPHERE = "atmosphere";
	/**
	 * A key for value in Extra <code>Vector</code> of {@link #getExtras()}.
	 * 
	 */
	public static final String KEY_PAYMENT_METHOD = "payment-method";							
	/**
	 * A key for value in Extra <code>Vector</code> of {@link #getExtras()}.
	 * 
	 */
	public static final String KEY_FEATURES = "features";
	/**
	 * A key for value in Extra <code>Vector</code> of {@link #getExtras()}.
	 * 
	 */
	public static final String KEY_RESERVATION = "reservation";
	/**
	 * A key for value in Extra <code>Vector</code> of {@link #getExtras()}.
	 * 
	 */
	public static final String KEY_PHOTO_URL = "photo-url";
	
	/**
	 * Helper class for weighting score for result labels.
	 */
	public class WeightedLabel {
		/**
		 * A class nested in an interface is implicitly public and static, so it needs no enclosing
		 * instance.
		 */
		public final String label;
		/**
		 * Both fields are final and set only by the constructor. No range is enforced on weight,
		 * and label may be null.
		 */
		public final float weight;
		public WeightedLabel(String label, float weight) {
			this.label = label;
			this.weight = weight;
		}
	}

	/**
	 * Gets a list of searched items.
	 * @return search result <code>ArrayList</code>
	 */
	public ArrayList getItems();
	
	/**
	 * Gets a numbers of the items.
	 * @return size of result set
	 */
	public int getItemCount();
	
	/**
	 * Gets additional search result sets.
	 * @return result set <code>Vector</code>
	 */
	public Vector getExtras();
	
	/**
	 * Gets additional search result sets numbers.
	 * @return size of additional result set
	 */
	public int getExtraCount();
	
	/**
	 * Gets Extra <code>Vector</code> string with name <code>key</code>.
	 * @param key
	 * @return string value in extras result set
	 */
	public String getValueFor(String key);
	
	/**
	 * Gets the search ID.
	 * @return searchID string
	 */
	public String getID();
}
