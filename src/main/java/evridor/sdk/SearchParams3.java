/*
 * Mutable holder for one search: free text, a label, three optional SearchPayload queries, a
 * result limit, a page index, two flags and an enabled switch. No setter checks or converts its
 * value, and each getter returns the stored field.
 */
package evridor.sdk;

import com.jalnetec.nb.search.SearchPayload;

public class SearchParams3 {

    /**
     * Null until setText; strings and payloads start null, numbers at zero and flags false.
     */
    private String          text;
    private String          label;
    private SearchPayload primaryQuery;
    private SearchPayload secondaryQuery;
    private SearchPayload tertiaryQuery;
    /**
     * Zero until setMaxResults is called; this class gives zero no special meaning.
     */
    private int             maxResults;
    /**
     * Zero until setPageIndex is called.
     */
    private int             pageIndex;
    private boolean         flagOne;
    private boolean         flagTwo;
    /**
     * Enabled by default; setEnabled(false) is the only way to switch it off.
     */
    private boolean         enabled   = true;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPrimaryQuery(SearchPayload primaryQuery) {
        this.primaryQuery = primaryQuery;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Accepts either value, so a switched-off search can be enabled again.
     */
    public void setEnabled(boolean isEnabled) {
        this.enabled = isEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns the payload object that was set, null if none was.
     */
    public SearchPayload getPrimaryQuery() {
        return primaryQuery;
    }

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    public void setSecondaryQuery(SearchPayload secondaryQuery) {
        this.secondaryQuery = secondaryQuery;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setFlagOne(boolean flagOne) {
        this.flagOne = flagOne;
    }

    public String getLabel() {
        return label;
    }

    public void setTertiaryQuery(SearchPayload tertiaryQuery) {
        this.tertiaryQuery = tertiaryQuery;
    }

    public void setFlagTwo(boolean flagTwo) {
        this.flagTwo = flagTwo;
    }

    public boolean isFlagOne() {
        return flagOne;
    }

    public boolean isFlagTwo() {
        return flagTwo;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public SearchPayload getSecondaryQuery() {
        return secondaryQuery;
    }

    public SearchPayload getTertiaryQuery() {
        return tertiaryQuery;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public String getText() {
        return text;
    }
}
