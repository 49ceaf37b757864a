/*
 * Stores a type pair and a string value in a ResultItem2, using its kind for the type and its
 * summary for the value. The two-argument constructor stores its string as the title, which
 * getValue does not read.
 */
package evridor.sdk;

public class TypedDescriptor extends SearchOptions {
    ResultItem2 info = new ResultItem2();

    public TypedDescriptor() {
    }

    public TypedDescriptor(SearchOptions.StringPair paramStringPair, String paramString) {
        this.info.setKind(paramStringPair);
        this.info.setTitle(paramString);
    }

    public SearchOptions.StringPair getType() {
        return this.info.getKind();
    }

    public void setValue(String paramString) {
        this.info.setSummary(paramString);
    }

    public void setType(SearchOptions.StringPair paramStringPair) {
        this.info.setKind(paramStringPair);
    }

    public String getValue() {
        return this.info.getSummary();
    }
}
