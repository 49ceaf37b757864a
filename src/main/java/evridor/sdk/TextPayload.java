/*
 * Request options carrying one text string, kept as the label of an internal ResultItem2.
 */
package evridor.sdk;

public class TextPayload extends DataRequestOptions {

    ResultItem2 buffer = new ResultItem2();

    public TextPayload() {
        super();
    }

    public TextPayload(String text) {
        buffer.setLabel(text);
    }

    public void setText(String text) {
        buffer.setLabel(text);
    }

    public String getText() {
        return buffer.getLabel();
    }

}
