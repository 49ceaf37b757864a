/*
 * Holds one flag, whether an app-present child exists, read from a parsed node and written back
 * out either as an element tree or as an XML string.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;

public class AppDiscovery {
  private static final int DEFAULT_FLAGS = 8;
  private static final int NONE_FLAG = 0;
  private boolean appPresent;

  /**
   * A null node yields null rather than an empty object; otherwise the flag is true only when the
   * node has an app-present child.
   */
  public static AppDiscovery parse(Node node) {
    if (node == null) {
      return null;
    }
    AppDiscovery discovery = new AppDiscovery();
    discovery.setAppPresent(ChildLookup.hasChild(node, "app-present"));
    return discovery;
  }

  public void setAppPresent(
          boolean present) {
    appPresent = present;
  }

  public boolean isAppPresent() {
    return appPresent;
  }

  public ElementWrapper toBundle() {
    ElementWrapper element = new ElementWrapper("app-discovery");
    if (appPresent) {
      new ElementWrapper("app-present", element);
    }
    return element;
  }

  public String toXml() {
    StringBuffer buffer = new StringBuffer();
    // Both tags carry attribute="false"; when the flag is false the output is just the empty
    // app-discovery pair.
    buffer.append("<app-discovery attribute=\"").append(false).append("\">");
    if (appPresent) {
      buffer.append("<app-present attribute=\"").append(false).append("\">");
      buffer.append("</app-present>");
    }
    buffer.append("</app-discovery>");
    return buffer.toString();
  }
}
