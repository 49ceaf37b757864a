/*
 * Host a search session registers with; it checks a query and category pair and resets the search
 * state.
 */
package com.jalnetec.app.nexgen.core.search;

public interface SearchHost {

	void register(SearchSession session);

	boolean validate(String query, String category);

	void reset();

}
