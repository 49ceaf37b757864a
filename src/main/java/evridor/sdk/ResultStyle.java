package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

/**
 * Models a result-style element carrying one string key. parse builds an instance from a Node's
 * "key" attribute, toElement writes it back as an ElementWrapper, and toXmlString renders it as a
 * literal XML fragment.
 */
public class ResultStyle {

    /**
     * A null node yields null instead of an instance.
     */
    static public ResultStyle parse(Node node){
        if(node == null){
            return null;
        }
        ResultStyle style = new ResultStyle();
        style.setKey(StringAttributes.getStringOrEmpty(node,"key"));
        return style;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    private String key;

    /**
     * The key attribute is written only when key is non-null.
     */
    public ElementWrapper toElement(){

        ElementWrapper wrapper = new ElementWrapper("result-style");
        if(key != null) {
            StringAttributes.setString(wrapper, "key", key);
        }
        return wrapper;
    }
    /**
     * A key element is written in every case; a null key leaves it empty, so the output is always
     * one result-style element with one key child.
     */
    public String toXmlString(){
        StringBuffer sb = new StringBuffer();
        sb.append("<result-style attribute=");
        sb.append("\"false\"");
        sb.append(">");

        if (this.key != null) {
            sb.append("<key attribute=");
            sb.append("\"true\"");sb.append(" type=");sb.append("\"string\"");
            sb.append(">");
            sb.append(this.key);
        } else {
            sb.append("<key attribute=");
            sb.append("\"true\"");sb.append(" type=");sb.append("\"string\"");
            sb.append(">");
            sb.append("");
        }
        sb.append("</key>");

        sb.append("</result-style>");
        return sb.toString();
    }
    private static final int DEFAULT_LIMIT = 80;
    private static final int DEFAULT_FLAG = 1;

}
