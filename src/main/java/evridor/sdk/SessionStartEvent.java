/*
 * Holds an optional Position for a session-start event. parse builds the event from a node,
 * toRequest produces an element tree, and toXmlString produces markup text.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;

/**
 * Session start event with an optional position.
 *
 */
public class SessionStartEvent {
    private Position position;

	private static final int EVENT_ID = 92;
	private static final int DEFAULT_FLAGS = 0;

    /**
     * A null node gives null. Otherwise the position comes from the node's single "position"
     * child.
     */
    public static SessionStartEvent parse(Node element) 
    {
        if (element == null) 
        {
            return null;
        }
                
        SessionStartEvent result = new SessionStartEvent();
        result.setPosition(Position.parse(ChildLookup.getOnlyChild(element, "position")));
                
        return result;
    }
    
    public Position getPosition() 
    {
        return position;
    }
    
    public void setPosition(Position position) 
    {
        this.position = position;
    }

    /**
     * The position child is added only when a position is set, so an event without one becomes an
     * empty element.
     */
    public ElementWrapper toRequest() {
    	ElementWrapper result = new ElementWrapper("session-start-event");
    	if (position != null) {
    		result.addChild(position.toElement());
    	}
    	return result;
    }

    /**
     * The text form always carries attribute="false", which toRequest does not add. When no
     * position is set, the text is just the empty open and close tags.
     */
    public String toXmlString() 
    {
        StringBuffer result = new StringBuffer();
        
        result.append("<session-start-event attribute=\"false\">");
        
        if (position!= null) result.append(position.toXmlString());
        
        result.append("</session-start-event>");
        
        return result.toString();
    }
}
