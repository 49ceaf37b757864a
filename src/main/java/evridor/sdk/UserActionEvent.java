/*
 * Converts a user action between three forms: a parsed node, an element wrapper, and a hand-built
 * XML string. In each form the action name is held in a single name attribute.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

/**
 * A named user action (for example "search-box-selected"), sent as "user-action-event" with the
 * action in its "name" attribute.
 */
public class UserActionEvent {
    private String actionName;

    /**
     * A null node gives null.
     */
    public static UserActionEvent parse(Node node) {
        // A null node gives no event, so callers must check the result before use.
        if (node == null) return null;
        UserActionEvent event = new UserActionEvent();
        event.setActionName(StringAttributes.getStringOrEmpty(node, "name"));
        return event;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public ElementWrapper toElement() {
        ElementWrapper element = new ElementWrapper("user-action-event");
        // When the name is null the attribute is left out, and the element has no attributes at
        // all.
        if (this.actionName != null)
            StringAttributes.setString(element, "name", this.actionName);
        return element;
    }

    public String toXmlString() {
        StringBuffer buffer = new StringBuffer();
        // The string form always writes attribute="false", which toElement does not set. For
        // example, "search-box-selected" yields <user-action-event attribute="false"
        // name="search-box-selected"></user-action-event>.
        buffer.append("<user-action-event attribute=\"false\"");
        if (this.actionName != null)
            buffer.append(" name=\"").append(this.actionName).append('"');
        buffer.append("></user-action-event>");
        return buffer.toString();
    }
}
