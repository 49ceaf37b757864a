package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Lane guidance information read from a lane guidance node.
 */
public class LaneGuidance 
{
   private int laneCount;
   private int lanePosition;
   private Vector lanes = new Vector();
   private String prepPronunciation;
   private String pronunciation;
   
   /**
    * This constructor will create a new LaneGuidance object based on the data in the input Node.
    * 
    * @param laneGuidanceNode Input Node.
    * @param fontMap fontMap.
    * @param hovMap hovMap.
    */
   public LaneGuidance(Node laneGuidanceNode, FontMapping fontMap, HovCharMapping hovMap)
   {
      Enumeration laneEnum = laneGuidanceNode.getChildrenNamed("lane-guidance-item");
      // A 64-bit attribute is narrowed to int, so values outside the int range are truncated.
      // laneCount is read from the node and is independent of the lanes Vector.
      this.laneCount = (int) LittleEndianLongAttributes
                  .getLittleEndianLong(laneGuidanceNode, "number-of-lanes");
      this.lanePosition = (int) LittleEndianLongAttributes
               .getLittleEndianLong(laneGuidanceNode, "lane-position");
      this.prepPronunciation = StringAttributes.getString(laneGuidanceNode, "lgprep-pronun");
      this.pronunciation = StringAttributes.getString(laneGuidanceNode, "lg-pronun");
      
      // Without a font map, the count, position and pronunciations are kept but no lanes are
      // added. getSize is then 0 while getLaneCount may not be.
      if (fontMap == null)
      {
         return;
      }

      while (laneEnum.hasMoreElements())
      {
         Node laneNode = (Node) laneEnum.nextElement();


         // getLane casts stored elements to CharBufferPair, so every item added must be one.
         LaneGuidanceItem tempLaneItem = new LaneGuidanceItem(laneNode, fontMap, hovMap);
         this.lanes.addElement(tempLaneItem);
      }
   }
   
   /**
    * This will return the preposition pronunciation for this lane guidance information.
    * 
    * @return String Preposition pronunciation.
    */
   public String getPrepPronunciation()
   {
      return this.prepPronunciation;
   }

   /**
    * This will return a specific lane in the lanes Vector based on the input index.
    * 
    * @param index Input index to the lanes.
    * @return CharBufferPair The specific lane in the lane Vector.
    */
   public CharBufferPair getLane(int index)
   {
      // An index outside 0..getSize()-1 throws ArrayIndexOutOfBoundsException.
      return (CharBufferPair)this.lanes.elementAt(index);
   }
   
   /**
    * This will add a lane to the internal lane vector.
    * 
    * @param lane Lane to add.
    */
   public void addLane(CharBufferPair lane)
   {
      // laneCount is not updated here, only the Vector.
      this.lanes.addElement(lane);
   }
   
   /**
    * This will return the pronunciation of all the lanes.
    * 
    * @return String Pronunciation of all the lanes.
    */
   public String getPronunciation()
   {
      return this.pronunciation;
   }
   
   /**
    * This will return the total count of all the lanes.
    * 
    * @return Total count of all the lanes.
    */
   public int getLaneCount()
   {
      return this.laneCount;
   }
   
   /**
    * This will return the lane position.
    * 
    * @return Lane positioning.
    */
   public int getLanePosition()
   {
      return this.lanePosition;
   }
   
   /**
    * This will return the size in integer of the Vector representing the lanes.
    * 
    * @return Size of the lane Vector.
    */
   public int getSize()
   {
      return this.lanes.size();
   }
   
   /**
    * Returns string version of this object
    * 
    * @return String of this object
    */
   @Override
   public String toString()
   {
      return this.lanes.toString();
   }
}
