package com.evridor.navigation.widget.map;

/**
 * setVisible returns the bread crumb, so a visibility change can be chained with another call.
 */
public interface NavBreadCrumb {
	
	/**
	 * remove BreadCrumb from map
	 */
    void remove();

    /**
     * set visibility of the breadCrumb
     *
     * @param visibility
     *            visibility of the breadCrumb true for visible and false for
     *            disappeared
     * @return the bread crumb
     */
    NavBreadCrumb setVisible(boolean visibility);
}
