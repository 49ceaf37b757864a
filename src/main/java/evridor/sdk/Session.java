/*
 * Extends SearchOptions with a label and a kind that are stored in a ResultItem2 created with each
 * Session; the accessors and the two-argument constructor read and write that item.
 */
package evridor.sdk;

public class Session extends SearchOptions {
    ResultItem2 item = new ResultItem2();

    public String getLabel() {
        return this.item.getLabel();
    }

    public SearchOptions.StringPair getKind() {
        return this.item.getKind();
    }

    public void setLabel(String label) {
        this.item.setLabel(label);
    }

    public void setKind(SearchOptions.StringPair kind) {
        this.item.setKind(kind);
    }

    public Session() {
    }

    public Session(SearchOptions.StringPair poi, String nav) {
        this.item.setKind(poi);
        this.item.setLabel(nav);
    }
}
