/*
 * Holds search filters as an ordered Vector of Pair key/value entries plus an optional result
 * style, and converts both to and from bytes through StreamCodec. name and source go through
 * putFilter, which replaces the first entry with that key. category and brand go through
 * addFilter, so those keys can repeat and are cleared one at a time. Lookups scan in order and use
 * the first match. serialize writes the pair list and then the style, and deserialize reads them
 * in that order.
 */
package com.jalnetec.nb.search;

import com.jalnetec.nb.data.Pair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import evridor.sdk.StreamCodec;

public abstract class SearchFilter implements Serializable {
	private static final long serialVersionUID = 3663217413715702305L;

	protected Vector searchFilters = new Vector();

	protected String resultStyle;
	
	/**
	 * SOURCE_USER maps to user and SOURCE_CAROUSEL to carousel; any other byte, not just
	 * SOURCE_NAVIGATION, maps to navigation. putFilter keeps one source entry, so a second call
	 * replaces the first.
	 */
	public void setSource(byte source) {
		String sourceValue = null;

		if (source == SearchRequestBase.SOURCE_USER) {
			sourceValue = "user";
		} else if (source == SearchRequestBase.SOURCE_CAROUSEL) {
			sourceValue = "carousel";
		} else {
			sourceValue = "navigation";
		}

		Pair p = new Pair("source", sourceValue);

		putFilter(p);
	}

	/**
	 * Removes all categories set using {@link #addCategory(String)} from SearchFilter.
	 *
	 */
	public void clearCategories() {
		while (this.removeByKey("category"));
	}

	/**
	 * Removes all brands set using {@link #addBrand(String)} from SearchFilter.
	 *
	 */
	public void clearBrands() {
		while (this.removeByKey("brand"));
	}

	/**
	 * Removes all search filters from SearchFilter.
	 *
	 */
	public void clearAll() {
		this.searchFilters.removeAllElements();
	}
	
	/**
	 * Appends the other filter's Pair objects themselves through addFilter, without replacing
	 * keys. If both filters have a name, two name entries result, and getValue returns the earlier
	 * one.
	 */
	public void addAll(SearchFilter filters) {
		int filterCount = filters.getFilterCount();
		for (int i = 0; i < filterCount; i++) {
			this.addFilter(filters.getFilter(i));
		}
	}

	public void deserialize(DataInputStream dataIn) throws IOException {
		// Replaces the whole list rather than merging into it; the read order must match
		// serialize.
		searchFilters = StreamCodec.readPairList(dataIn);
		resultStyle = StreamCodec.readNullableString(dataIn);
	}
	
	private void closeQuietly(Closeable _closeable) {
		try {
			if (_closeable != null) {
				_closeable.close();
			}
		} catch (Exception e) {
		}
		
	}

	public void deserialize(byte[] serializedFilter) throws IOException {
		ByteArrayInputStream bytesIn = null;
		DataInputStream dataIn = null;

		try {
			bytesIn = new ByteArrayInputStream(serializedFilter);
			dataIn = new DataInputStream(bytesIn);
							
			deserialize(dataIn);

		} finally {
			closeQuietly(bytesIn);
			closeQuietly(dataIn);
		}
	}

	/**
	 * Removes only the first pair with the key and reports whether one was found. clearCategories
	 * and clearBrands call it repeatedly until it returns false.
	 */
	protected boolean removeByKey(String key) {
		int size = this.searchFilters.size();
		for (int i = 0; i < size; i++) {
			Pair pVal = (Pair)this.searchFilters.elementAt(i);
			if (pVal.getKey().equals(key)) {
				this.searchFilters.removeElementAt(i);
				return true;
			}
		}
		return false;
	}

	public void setName(String strName) {
		putFilter(new Pair("name", strName));
	}

	public void addCategory(String strCategory) {
		addFilter(new Pair("category", strCategory));
	}

	public void addBrand(String strBrand) {
		addFilter(new Pair("brand", strBrand));
	}
	
	public int getFilterCount() {
		return this.searchFilters.size();
	}
	
	/**
	 * Returns the ResultMetaDataStyle that was set using {@link #setResultStyle(String)}.
	 * 
	 * @return a string representing the ResultMetaDataStyle, or <code>null</code>
	 * if not set.
	 */
	public String getResultStyle() {
		return resultStyle;
	}

	public String getValue(String key) {
		int size = this.searchFilters.size();
		for (int i = 0; i < size; i++) {
			Pair pVal = (Pair)this.searchFilters.elementAt(i);
			if (pVal.getKey().equals(key)) {
				return pVal.getValue();
			}
		}
		return null;
	}

	public Pair getFilter(int index) {
		return (Pair)this.searchFilters.elementAt(index);
	}

	public void addFilter(Pair pFilter) {
		this.searchFilters.addElement(pFilter);
	}

	protected int indexOf(String key) {
		int size = this.searchFilters.size();
		for (int i = 0; i < size; i++) {
			Pair pVal = (Pair)this.searchFilters.elementAt(i);
			if (pVal.getKey().equals(key)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Replaces the first pair with that key in place, keeping its position, or appends when
	 * indexOf gives -1. Any later duplicates of the key are left as they are.
	 */
	public void putFilter(Pair pFilter) {
		int index = indexOf(pFilter.getKey());
		if (index == -1) {
			addFilter(pFilter);
		} else {
			this.searchFilters.setElementAt(pFilter, index);
		}
	}

	/**
	 * Needs both key and value to match and removes one pair. For example, with category=a and
	 * category=b present, removing category=b leaves category=a.
	 */
	protected boolean removeFilter(Pair pFilter)
	{
		int size = this.searchFilters.size();
		for (int i = 0; i < size; i++) {
			Pair pVal = (Pair)this.searchFilters.elementAt(i);
			if ((pVal.getKey().equals(pFilter.getKey())) && (pVal.getValue().equals(pFilter.getValue()))) {
				this.searchFilters.removeElementAt(i);
				return true;
			}
		}
		return false;
	}

	public byte[] toBytes() throws IOException {
		DataOutputStream dataOut = null;
		ByteArrayOutputStream baos = null;
		
		try {
			baos = new ByteArrayOutputStream();
			dataOut = new DataOutputStream(baos);
		
			serialize(dataOut);
		} finally {
			closeQuietly(baos);
			closeQuietly(dataOut);
		}
		
		// Closing a ByteArrayOutputStream has no effect, so the buffer still holds everything
		// serialize wrote.
		return baos.toByteArray();
	}

	public void serialize(DataOutputStream dataOut) throws IOException {
		StreamCodec.writePairList(dataOut, searchFilters);
		StreamCodec.writeNullableString(dataOut, getResultStyle());
	}

	public void setResultStyle(String resultStyle) {
		this.resultStyle = resultStyle;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		for (int i = 0; i < searchFilters.size(); i++) {
			// Each pair is followed by ", ", and an unset result style prints as null.
			sb.append(((Pair)searchFilters.elementAt(i)).toString()).append(", ");
		}
		
		sb.append("ResultStyle: ").append(resultStyle);
		
		return sb.toString();
	}
	
	public void addCategoryValue(String key, String value) {
		Pair pair = new Pair("category", key);
		// The extra value goes into data slot 1 here but slot 2 in addBrandValue, so readers must
		// use the matching slot.
		pair.setData(1, value);
		addFilter(pair);
	}
	
	public void addBrandValue(String key, String value) {
		Pair pair = new Pair("brand", key);
		pair.setData(2, value);
		addFilter(pair);
	}

}
