/*
 * Holds traffic announcement data as a list of KeyValuePair entries plus an optional color and an
 * optional type. parse builds an instance from a Node's "pair" children and optional attributes,
 * and returns null for a null node. toNode turns the data into an ElementWrapper tree and
 * toXmlString into an XML string. Color and type stay null when absent and are then left out of
 * both outputs.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.IntAttributes;

import java.util.Enumeration;
import java.util.Vector;

/**
 * <p>
 * Traffic announcement information: key/value pairs, an optional traffic color and an optional type.
 * </p>
 */
public class TrafficAnnouncement
  {
  private static final int DEFAULT_PAIR_LIMIT = 97;
  private static final int DEFAULT_TYPE_ID = 3;
  private Vector pairs;
  /**
   * Null means absent; toNode and toXmlString then leave it out.
   */
  private Integer trafficColor;
  private Integer type;

  public static TrafficAnnouncement parse(Node props)
    {
    if (props == null)
      {
      return null;
      }

    TrafficAnnouncement tai = new TrafficAnnouncement();

    // Pairs keep the order of the node's "pair" children; a node with none gives an empty list.
    Enumeration enum1 = props.getChildrenNamed("pair");
    while (enum1.hasMoreElements())
      {
      tai.addPair(KeyValuePair.parse((Node) enum1.nextElement()));
      }

    if (props.hasAttribute("traffic-color"))
      {
      tai.setTrafficColor(new Integer(IntAttributes.getInt(props, "traffic-color")));
      }

    if (props.hasAttribute("type"))
      {
      tai.setType(new Integer(IntAttributes.getInt(props, "type")));
      }

    return tai;
    }

  public TrafficAnnouncement()
    {
    this.pairs = new Vector();
    }

  /**
   * Returns the live Vector, so a caller's changes alter this object.
   */
  public Vector getPairs()
    {
    return this.pairs;
    }

  public void setTrafficColor(Integer trafficColor)
    {
    this.trafficColor = trafficColor;
    }

  public void addPair(KeyValuePair pair)
    {
    this.pairs.addElement(pair);
    }

  public Integer getTrafficColor()
    {
    return this.trafficColor;
    }

  public void setType(Integer type)
    {
    this.type = type;
    }

  public Integer getType()
    {
    return this.type;
    }
  
  
  /**
   * Adds the pairs first and the color and type attributes after them.
   */
  public ElementWrapper toNode()
    {
    ElementWrapper node = new ElementWrapper("traffic-announcement-info");
    
    for (int i = 0; i < this.pairs.size(); ++i)
      {
      node.addChild(((KeyValuePair)this.pairs.elementAt(i)).toEvent());
      }
    
    if (this.trafficColor != null)
      {
      IntAttributes.setInt(node, "traffic-color", this.trafficColor.intValue());
      }
    if (this.type != null)
      {
      IntAttributes.setInt(node, "type", this.type.intValue());
      }
      
    return node;
    }

  /**
   * Writes color and type before the pairs, while toNode adds pairs first; each pair renders
   * itself through toXml.
   */
  public String toXmlString()
    {
    StringBuffer buffer = new StringBuffer();

    buffer.append("<traffic-announcement-info attribute=\"false\">");

    if (this.trafficColor != null)
      {
      buffer.append("<traffic-color attribute=\"true\" type=\"int32\">");
      buffer.append(this.trafficColor.intValue());
      buffer.append("</traffic-color>");
      }

    if (this.type != null)
      {
      buffer.append("<type attribute=\"true\" type=\"int32\">");
      buffer.append(this.type.intValue());
      buffer.append("</type>");
      }

    for (int i = 0; i < this.pairs.size(); i++)
      {
      buffer.append(((KeyValuePair) this.pairs.elementAt(i)).toXml());
      }

    buffer.append("</traffic-announcement-info>");

    return buffer.toString();
    }
  }
