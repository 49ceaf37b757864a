/*
 * Simple SearchResultSet holding a title, which is null until set, and points of interest in
 * insertion order.
 */
package evridor.sdk;

import com.jalnetec.nb.search.SearchPoi;
import com.jalnetec.nb.search.SearchResultSet;

import java.util.Vector;

public class SearchResultHolder implements SearchResultSet {
	private String title = null;
	private Vector results = new Vector();

	@Override
	public String getTitle() {
		return this.title;
	}

	@Override
	public Vector getResults() {
		// Returns the live vector, not a copy.
		return this.results;
	}

	@Override
	public void addResult(SearchPoi poi) {
		this.results.addElement(poi);
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}
}
