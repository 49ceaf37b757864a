/*
 * Holds a list of road advisories and accepts only items already in it, rejecting null.
 */
package com.jalnetec.nb.navigation.internal;

import com.jalnetec.nb.data.RoadAdvisory;

import java.util.ArrayList;
import java.util.List;

import evridor.sdk.ResultListFilter;

public class RecordList implements ResultListFilter {
	private List items = new ArrayList();

	@Override
	public List getEntries() {
		return this.items;
	}

	@Override
	public boolean accepts(RoadAdvisory item) {
		if (item == null) {
			return false;
		}
		return items.contains(item);
	}

	public void add(RoadAdvisory item) {
		// There is no duplicate check, so an item can appear twice, and remove drops one
		// occurrence.
		items.add(item);
	}

	public void remove(RoadAdvisory item) {
		if (item == null) {
			return;
		}
		items.remove(item);
	}
}
