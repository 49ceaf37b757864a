/*
 * Package-private SearchOptions record of label, title, summary, priority and a StringPair kind,
 * with plain accessors.
 */
package evridor.sdk;

class ResultItem2 extends SearchOptions {

    String        label;
    String        summary;
    String        title;
    /**
     * Stays 75 unless setPriority changes it.
     */
    int           priority = 75;

    StringPair kind;

    ResultItem2() {

    }

    /**
     * The title argument is stored as the label, leaving title null.
     */
    ResultItem2(StringPair kind, String title) {
        this.kind = kind;
        this.label = title;
    }

    StringPair getKind() {
        return kind;
    }

    void setPriority(int priority) {
        this.priority = priority;
    }

    void setLabel(String label) {
        this.label = label;
    }

    void setKind(StringPair kind) {
        this.kind = kind;
    }

    String getLabel() {
        return label;
    }

    void setTitle(String title) {
        this.title = title;
    }

    String getTitle() {
        return title;
    }

    void setSummary(String summary) {
        this.summary = summary;
    }

    String getSummary() {
        return summary;
    }

    int getPriority() {
        return priority;
    }
}
