/*
 * Holds a device's manufacturer, model and version strings and moves them between a parsed node
 * and two outgoing forms. parse fills each field through StringAttributes.getStringOrEmpty.
 * toElement writes an attribute only for a non-null field, while toXmlString always writes all
 * three tags.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

public class PlatformInfo
{
    private String manufacturer;
    private String model;
    private String version;
    
    private static final int ID_TAG = 74;
    private static final int ID_LENGTH = 7;
    
    public static PlatformInfo parse(Node n)
    {
        // A null node gives null instead of an empty instance.
        if(n == null) return null;
        
        PlatformInfo s = new PlatformInfo();
        s.setManufacturer(StringAttributes.getStringOrEmpty(n, "manufacturer"));
        s.setModel(StringAttributes.getStringOrEmpty(n, "model"));
        s.setVersion(StringAttributes.getStringOrEmpty(n, "version"));
        return s;
    }

    public String getManufacturer()
    {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer)
    {
        this.manufacturer = manufacturer;
    }

    public String getModel()
    {
        return model;
    }

    public void setModel(String model)
    {
        this.model = model;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }
    
    public ElementWrapper toElement()
    {
        ElementWrapper element = new ElementWrapper("platform-info");

        // Null fields are left out of the element rather than written empty, unlike toXmlString.
        if (this.manufacturer != null)
            StringAttributes.setString(element, "manufacturer", this.manufacturer);
        if (this.model != null)
            StringAttributes.setString(element, "model", this.model);
        if (this.version != null)
            StringAttributes.setString(element, "version", this.version);
        return element;
    }

    public String toXmlString()
    {
        StringBuffer s = new StringBuffer();
        s.append("<platform-info attribute=\"false\">");
        // A null field becomes an empty element. For example, a null manufacturer gives
        // <manufacturer attribute="true" type="string"></manufacturer>. Values are appended
        // verbatim.
        s.append("<manufacturer attribute=\"true\" type=\"string\">").append(manufacturer != null ? manufacturer : "").append("</manufacturer>");
        s.append("<model attribute=\"true\" type=\"string\">").append(model != null ? model : "").append("</model>");
        s.append("<version attribute=\"true\" type=\"string\">").append(version != null ? version : "").append("</version>");
        s.append("</platform-info>");
        return s.toString();
    }
}
