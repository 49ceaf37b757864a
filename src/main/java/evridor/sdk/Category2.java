/*
 * Models a category that may chain to a parent category, and converts it to and from XML.
 * toXmlString and toElement both write the parent nested inside the child, recursing up the chain,
 * so the outermost element is the starting category and the innermost is the root. fromXml reads
 * the same shape by recursing into the single "category" child until the lookup yields nothing.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.StringAttributes;

public class Category2 {
    
    private static final int DEFAULT_LEVEL = 3;
    private static final int TYPE_CODE = 17; 
    
    private String name;
    private String code;
    
    private Category2 parent;
    
    /**
     * A null code or name is written as empty element text rather than omitted. The parent's full
     * XML is appended inside this element, so a chain of three categories produces three nested
     * category elements.
     */
    public String toXmlString() {
        StringBuffer sb = new StringBuffer();
        sb.append("<category attribute=\"false\">");
    
        sb.append("<code attribute=\"true\" type=\"string\">");
        sb.append(code != null ? code : "");
        sb.append("</code>");
    
        sb.append("<name attribute=\"true\" type=\"string\">");
        sb.append(name != null ? name : "");
        sb.append("</name>");
        
        if (parent != null) {
            sb.append(parent.toXmlString());
        }
    
        sb.append("</category>");
        
        return sb.toString();       
    }
    
    public static Category2 fromXml(Node xmlNode) {
        if (xmlNode == null) {
            return null;
        }
        
        Category2 result = new Category2();
        
        // The parent is built first, from the single nested "category" child; when that lookup
        // yields null, the recursive call returns null and the chain ends with no parent.
        Category2 parent = fromXml(ChildLookup.getOnlyChild(xmlNode, "category"));
        result.setParent(parent);    
        
        result.setCode(StringAttributes.getStringOrEmpty(xmlNode, "code"));
        result.setName(StringAttributes.getStringOrEmpty(xmlNode, "name"));         
        return result;
    }
    
    /**
     * Unlike toXmlString, a null code or name leaves that attribute unset rather than empty. The
     * parent's element is added as a child before this element's own attributes are set.
     */
    public ElementWrapper toElement() {
        ElementWrapper ew = new ElementWrapper("category");
        if (parent != null) {
            ew.addChild(parent.toElement());
        }

        if (code != null) {
            StringAttributes.setString(ew, "code", code);
        }
        if (name != null) {
            StringAttributes.setString(ew, "name", name);
        }
        
        return ew;
    }
    
    public Category2 getParent() {
        return parent;
    }
    
    public void setParent(Category2 parent) {
        this.parent = parent;
    }

    public String getCode() {
        return code;
    }
    
    public void setCode(String code) {
        this.code = code;
    }    
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
}
