/*
 * Wraps an optional byte array and moves it between a binary element tree and XML text.
 * fromElement reads the "data" attribute from a Node, toElement writes it back onto a new "text"
 * element, and toXmlString builds the same shape as markup with the bytes encoded by the app
 * configuration's cipher. When the array is null, the element gets no attribute and the XML has no
 * data child.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;

public class BinaryDataPayload {
    private static final int SIZE_LIMIT = 96;

    private static final int VERSION = 1;

    private byte[] data;

    /**
     * A null node gives null rather than an empty payload; a node without a "data" attribute gives
     * a payload whose data stays null.
     */
    public static BinaryDataPayload fromElement(Node element) {
        if(element == null) {
            return null;
        }

        BinaryDataPayload binaryData = new BinaryDataPayload();

        if(element.hasAttribute("data")) {
            binaryData.setData(element.getAttribute("data"));
        }
        return binaryData;
    }

    public void setData(byte[] data){
        this.data = data;
    }

    public byte[] getData(){
        return data;
    }

    public ElementWrapper toElement() {
        ElementWrapper root = new ElementWrapper("text");
        if(data!=null) {
            root.setAttribute("data",data);
        }

        return root;
    }

    public String toXmlString() {
        StringBuffer xml = new StringBuffer();
        xml.append("<text attribute=\"false\">");
        String encodedData;
        if(data != null) {
            // The encoder is reached through the NavCore singleton, so NavCore and its app config
            // must be set up before any payload with data is written.
            encodedData = NavCore.getInstance().getAppConfig().createCipher().encodeToString(data);
            xml.append("<data attribute=\"true\" type=\"binary\">");
            xml.append(encodedData);
            xml.append("</data>");
        }
        xml.append("</text>");

        return xml.toString();
    }

}
