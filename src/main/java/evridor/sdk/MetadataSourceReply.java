/*
 * Wraps a parsed extension-app template list. It can be read from a node's single content child
 * and written back out as XML.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;

public class MetadataSourceReply {
    private static final int MAX_SIZE = 65;
    private static final int DEFAULT_FLAGS = 0;
    private ExtAppList content;

    public static MetadataSourceReply readReply(Node node) {
	// A null node gives a null reply and not an empty one.
	if (node == null) {
	    return null;
	}
	MetadataSourceReply reply = new MetadataSourceReply();
	// The content is looked up only under this child name and parsed by ExtAppList.
	Node contentNode = ChildLookup.getOnlyChild(node, "extapp-templates-content");
	reply.setContent(ExtAppList.parse(contentNode));
	return reply;
    }

    public ExtAppList getContent() {
        return content;
    }

    public void setContent(ExtAppList content) {
        this.content = content;
    }

    public String toXml() {
	StringBuffer sb = new StringBuffer();
	sb.append("<metadata-source-reply");
	// The attribute is always written with the value false.
	sb.append(" attribute=\"");
	sb.append(false);
	sb.append('\"');
	sb.append('>');
	if (content != null) {
	    sb.append(content.toXml());
	}
	sb.append("</metadata-source-reply>");
	return sb.toString();
    }
}
