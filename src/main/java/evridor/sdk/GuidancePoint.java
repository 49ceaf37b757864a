package evridor.sdk;

import com.jalnetec.nb.data.GeoPoint;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.FloatAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;

import java.util.Enumeration;

/**
 * <p>
 * The GuidancePoint class represents a guidance point parsed from a node.
 * </p>
 *
 */
public class GuidancePoint
  {
  private GeoPoint point;
  private boolean forPrepare;
  private boolean forTurn;
  private String description;
  private String pronunciation;
  private String prepPronunciation;
  private float maneuverPointOffset;
  private int type;
  
  public static final int TYPE_1 = 1;
  public static final int TYPE_2 = 2;
  public static final int TYPE_3 = 3;
  public static final int TYPE_4 = 4;
  public static final int TYPE_5 = 5;
  public static final int TYPE_6 = 6;
  public static final int TYPE_7 = 7;
  
  public GuidancePoint(Node guidancePoint)
    {
    // A missing description is stored as an empty string. The pronunciation keys come from
    // getString instead.
    description = StringAttributes.getStringOrEmpty(guidancePoint, "description");
    pronunciation = StringAttributes.getString(guidancePoint, "gp-pronun");
    prepPronunciation = StringAttributes.getString(guidancePoint, "gpprep-pronun");
    maneuverPointOffset = FloatAttributes.getFloat(guidancePoint, "maneuver-point-offset");
    // Read as a 64-bit value and narrowed to int, so only the low 32 bits are kept. The value is
    // not checked against TYPE_1 to TYPE_7.
    type = (int)LittleEndianLongAttributes.getLittleEndianLong(guidancePoint, "gp-type");

    Enumeration enumn = guidancePoint.getChildren();
    while (enumn.hasMoreElements())
      {
      Node obj = (Node)enumn.nextElement();
      String objName = obj.getName();

      // Child names match case-insensitively. If there are several point children, the last one
      // wins.
      if (objName.equalsIgnoreCase("point"))
        {
        this.point = new GeoPoint(obj);
        }
      else if (objName.equalsIgnoreCase("use-for-prepare"))
        {
          // The flag is set by the child's presence alone. Its content is ignored.
          forPrepare = true;
        }
      else if (objName.equalsIgnoreCase("use-for-turn"))
        {
        forTurn = true;
        }
      }
    }

  /**
   * Gets the GeoPoint of this GuidancePoint.
   *
   * @return The GuidancePoint's GeoPoint.
   */
  public GeoPoint getPoint()
    {
    return this.point;
    }

  /**
   * Gets whether this GuidancePoint is used for preparation notices.
   *
   * @return true if the GuidancePoint is used for preparation notices.
   */
  public boolean isForPrepare()
    {
    return forPrepare;
    }

  /**
   * Gets whether this GuidancePoint is used for turn notices.
   *
   * @return true if the GuidancePoint is used for turn notices.
   */
  public boolean isForTurn()
    {
    return forTurn;
    }

  /**
   * Gets the description of this GuidancePoint.
   * @return The description.
   */
  public String getDescription()
    {
    return description;
    }

  /**
   * Gets the maneuver point offset of this guidance point.
   *
   * @return The maneuver point offset.
   */
  public float getManeuverPointOffset()
    {
    return maneuverPointOffset;
    }
  
  /**
   * Gets the pronunciation key of this guidance point.
   *
   * @return string guidance point pronunciation key
   */
  public String getPronunciation()
    {
    return pronunciation;
    }

  /**
   * Gets the pronunciation key of the prepare guidance point.
   *
   * @return a string with prepare guidance point pronunciation key
   */
  public String getPrepPronunciation()
    {
    return prepPronunciation;
    }
  
  /**
   * The type of the guidance point, one of TYPE_1 to TYPE_7.
   *
   * @return The type of this guidance point.
   */
  public int getType() 
    {
    return type;
    }
  
  @Override
  public String toString()
    {
    StringBuffer buffer = new StringBuffer();

    buffer.append("GuidancePoint [point=");
    buffer.append(point);
    buffer.append(", forPrepare=");
    buffer.append(forPrepare);
    buffer.append(", forTurn=");
    buffer.append(forTurn);
    buffer.append(", description=");
    buffer.append(description);
    buffer.append(", guidancePointPronunKey=");
    buffer.append(pronunciation);
    buffer.append(", prepPronunKey=");
    buffer.append(prepPronunciation);
    buffer.append(", maneuverPointOffset=");
    buffer.append(maneuverPointOffset);
    buffer.append(", type=");
    buffer.append(type);
    buffer.append("]");

    return buffer.toString();
    }
  }
