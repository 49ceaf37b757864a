package evridor.sdk;

/**
 * A search request given by a type and a text.
 */
public class PlaceSearchRequest extends SearchOptions {
    /**
     * Holds the search type as its kind and the search text as its label. The getters read them
     * back from there.
     */
    ResultItem2 criteria = new ResultItem2();

    public PlaceSearchRequest() {
        super();
    }

    public PlaceSearchRequest(StringPair pair, String input) {
        super();
        this.criteria.setKind(pair);
        this.criteria.setLabel(input);
    }

    public StringPair getType() {
        return this.criteria.getKind();
    }

    /**
     * Sets the search text.
     * 
     * @param text
     *            A <code>String</code> containing the search text
     */
    public void setText(java.lang.String text) {
        this.criteria.setLabel(text);
    }

    /**
     * Sets the search type.
     * 
     * @param type
     *            A <code>StringPair</code> representing the type
     */
    public void setType(StringPair type) {
        this.criteria.setKind(type);
    }

    /**
     * Gets the search text.
     * 
     * @return A <code>String</code> containing the search text
     */
    public java.lang.String getText() {
        return criteria.getLabel();
    }

}
