/*
 * Wraps one analytics place event. fromElement reads it from the only analytics-event-place child
 * of a node, and toElement and toXmlString write it back inside a place-message-event element.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;

public class PlaceMessageEvent
{
  private static final int eventCode = 73;

  private static final int eventVersion = 0;

  private AnalyticsEventPlace placeEvent;

  public static PlaceMessageEvent fromElement(Node paramNode)
  {
    // Returns null for a null node; the child lookup result goes straight to
    // AnalyticsEventPlace.fromResponse.
    if (paramNode == null)
      return null;
    PlaceMessageEvent localPlaceMessageEvent = new PlaceMessageEvent();
    Node localNode = ChildLookup.getOnlyChild(paramNode, "analytics-event-place");
    localPlaceMessageEvent.setPlaceEvent(AnalyticsEventPlace.fromResponse(localNode));
    return localPlaceMessageEvent;
  }

  public AnalyticsEventPlace getPlaceEvent()
  {
    return this.placeEvent;
  }

  public void setPlaceEvent(AnalyticsEventPlace paramAnalyticsEventPlace)
  {
    this.placeEvent = paramAnalyticsEventPlace;
  }

  /**
   * The child is added only when an event is set, so otherwise the element is empty.
   */
  public ElementWrapper toElement()
  {
    ElementWrapper localElementWrapper = new ElementWrapper("place-message-event");
    if (this.placeEvent != null)
      localElementWrapper.addChild(this.placeEvent.toXmlElement());
    return localElementWrapper;
  }

  /**
   * No placeholder is written for a missing event; the result is then just the opening and closing
   * place-message-event tags.
   */
  public String toXmlString()
  {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("<place-message-event attribute=\"false\">");
    if (this.placeEvent != null)
      localStringBuffer.append(this.placeEvent.toXmlString());
    localStringBuffer.append("</place-message-event>");
    return localStringBuffer.toString();
  }
}
