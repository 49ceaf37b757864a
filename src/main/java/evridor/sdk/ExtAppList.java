/*
 * Keeps an ordered Vector of ExternalApp items and writes them out in that order as an
 * "extapp-templates-content" element or XML string. The Vector is filled by parse from a node's
 * "extapp" children, or by addItem.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;

import java.util.Enumeration;
import java.util.Vector;

public class ExtAppList
{
  private static final int typeId = 34;
  private static final int flags = 0;
  private Vector items = new Vector();

  public static ExtAppList parse(Node node) {
    if (node == null) {
      return null;
    }

    ExtAppList object = new ExtAppList();
    // Children are added in the order getChildrenNamed yields them; a node with none gives an
    // empty list, not null.
    Enumeration enumer = node.getChildrenNamed("extapp");
    while (enumer.hasMoreElements()) {
      object.addItem(ExternalApp.parse((Node)enumer.nextElement()));
    }
    return object;
  }

  public Vector getItems()
  {
    // Returns the live Vector, so changes made through it show up in later toElement and toXml
    // calls.
    return this.items;
  }

  public void addItem(ExternalApp item) {
    this.items.addElement(item);
  }

  public ElementWrapper toElement() {
    ElementWrapper ext_app = new ElementWrapper("extapp-templates-content");
    for (int i = 0; i < this.items.size(); i++) {
      ext_app.addChild(((ExternalApp)this.items.elementAt(i)).toNode());
    }
    return ext_app;
  }

  public String toXml()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("<extapp-templates-content attribute=\"false\">");
    for (int i = 0; i < this.items.size(); i++) {
      sb.append(((ExternalApp)this.items.elementAt(i)).toXmlString());
    }
    sb.append("</extapp-templates-content>");
    return sb.toString();
  }
}
