/*
 * Models a place with an optional id, a name, a location and any number of categories and phone
 * numbers, and moves it between a parsed node and two outgoing forms. fromXml reads each part from
 * child nodes and attributes. toElement builds an element tree with id and name as attributes,
 * while toXmlString writes them as typed child elements. The two output forms emit parts in
 * different orders, and only the string form always writes a name.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.IntAttributes;
import com.jalnetec.binary2.StringAttributes;

import java.util.Enumeration;
import java.util.Vector;

public class PlaceInfo {
    private static final int SUB_TYPE = 3;
    private static final int CATEGORY_TYPE = 71;
    /**
     * Category and phone vectors start empty and are returned by reference from their getters, so
     * callers that change them change this place.
     */
    private Vector categories = new Vector();
    private Integer id;
    private LocationRecord location;
    private String name;
    private Vector phones = new Vector();

    public static PlaceInfo fromXml(Node pi) {
        if (pi == null) {
            return null;
        }
        PlaceInfo placeInfo = new PlaceInfo();
        // Every category child is parsed and appended in document order; no duplicates are
        // removed.
        Enumeration cnodes = pi.getChildrenNamed("category");
        while (cnodes.hasMoreElements()) {
            Node child = (Node) cnodes.nextElement();
            Category2 cb = Category2.fromXml(child);
            placeInfo.addCategory(cb);
        }
        // The id is set only when the attribute exists, so otherwise getId stays null and
        // toElement omits it.
        if (pi.hasAttribute("id")) {
            placeInfo.setId(new Integer(IntAttributes.getInt(pi, "id")));
        }
        LocationRecord ld = LocationRecord.parse(ChildLookup.getOnlyChild(pi, "location"));
        placeInfo.setLocation(ld);
        // Unlike the id, the name is always set from the lookup result.
        String nm = StringAttributes.getStringOrEmpty(pi, "name");
        placeInfo.setName(nm);
        Enumeration pnodes = pi.getChildrenNamed("phone");
        while (pnodes.hasMoreElements()) {
            Node child = (Node) pnodes.nextElement();
            PhoneNumber pe = PhoneNumber.fromXml(child);
            placeInfo.addPhone(pe);
        }
        return placeInfo;
    }

    public Vector getCategories() {
        return this.categories;
    }

    public void setId(Integer n) {
        this.id = n;
    }

    public void setName(String s) {
        this.name = s;
    }

    public void setLocation(LocationRecord ld) {
        this.location = ld;
    }

    public void addCategory(Category2 cb) {
        this.categories.addElement(cb);
    }

    public void addPhone(PhoneNumber pe) {
        this.phones.addElement(pe);
    }

    public Integer getId() {
        return this.id;
    }

    public LocationRecord getLocation() {
        return this.location;
    }

    public String getName() {
        return this.name;
    }

    public Vector getPhones() {
        return this.phones;
    }

    public ElementWrapper toElement() {
        ElementWrapper pl = new ElementWrapper("place");
        for (int i = 0; i < this.categories.size(); i++) {
            Category2 c = (Category2) this.categories.elementAt(i);
            pl.addChild(c.toElement());
        }
        if (this.id != null) {
            IntAttributes.setInt(pl, "id", this.id.intValue());
        }
        if (this.location != null) {
            pl.addChild(this.location.toRequestElement());
        }
        // A null name leaves the name attribute out of the element form.
        if (this.name != null) {
            StringAttributes.setString(pl, "name", this.name);
        }
        for (int i2 = 0; i2 < this.phones.size(); i2++) {
            PhoneNumber p = (PhoneNumber) this.phones.elementAt(i2);
            pl.addChild(p.toElement());
        }
        return pl;
    }

    public String toXmlString() {
        StringBuffer sb = new StringBuffer();
        sb.append("<place attribute=\"false\">");
        if (this.id != null) {
            sb.append("<id attribute=\"true\" type=\"int32\">");
            sb.append(this.id.intValue());
            sb.append("</id>");
        }
        // The name element is always written, empty when the name is null, and the text goes
        // through Destination.escapeXml before being appended.
        if (this.name != null) {
            sb.append("<name attribute=\"true\" type=\"string\">");
            sb.append(Destination.escapeXml(this.name));
        } else {
            sb.append("<name attribute=\"true\" type=\"string\">");
            sb.append("");
        }
        sb.append("</name>");
        // Order here is id, name, categories, location, phones, which differs from toElement's
        // categories, id, location, name, phones.
        for (int i = 0; i < this.categories.size(); i++) {
            Category2 c = (Category2) this.categories.elementAt(i);
            sb.append(c.toXmlString());
        }
        if (this.location != null) {
            sb.append(this.location.toXmlString());
        }
        for (int i2 = 0; i2 < this.phones.size(); i2++) {
            PhoneNumber p = (PhoneNumber) this.phones.elementAt(i2);
            sb.append(p.toXmlString());
        }
        sb.append("</place>");
        return sb.toString();
    }
}
