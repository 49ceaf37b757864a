/*
 * Holds five optional uint32 route options as nullable Longs, where null means the option is
 * absent. fromXml reads each attribute only if the node has it, decoding the value through
 * LittleEndianLongAttributes. toXmlElement writes back the non-null options the same way.
 * toXmlString hand-builds text in which each set option becomes a child element marked
 * attribute="true" and type="uint32". The field order is fixed in both writers.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.LittleEndianLongAttributes;

public class RouteSettings
{
   private static final int RESERVED_A = 0x54;
   private static final int RESERVED_B = 0x1F;
   /**
    * Each of the five option fields stays null until it is set. Because fromXml sets only
    * attributes present in the node and both writers skip nulls, a parse followed by toXmlElement
    * yields the same attribute names.
    */
   private Long avoidCarPool;
   private Long avoidFerries;
   private Long avoidHighways;
   private Long avoidTolls;
   private Long vehicleMode;
   
   //attributes, all optional
   //          name                 type
   //          avoid-car-pool       uint32
   //          avoid-ferries        uint32
   //          avoid-highways       uint32
   //          avoid-tolls          uint32
   //          vehicle-mode         uint32
   public RouteSettings() {
     
   
   }
   
   /**
    * Returns null for a null node. An absent attribute leaves its field null instead of zero, so
    * "not given" and "given as 0" remain distinct.
    */
   public static RouteSettings fromXml( Node xml ) {
      if( xml != null ) {
         RouteSettings returnVal = new RouteSettings();
         // The decoded primitive long is boxed so that it fits the nullable field.
         if( xml.hasAttribute( "avoid-car-pool") ) returnVal.setAvoidCarPool( new Long( LittleEndianLongAttributes.getLittleEndianLong( xml, "avoid-car-pool" ) ) );
         if( xml.hasAttribute( "avoid-ferries" ) ) returnVal.setAvoidFerries( new Long( LittleEndianLongAttributes.getLittleEndianLong( xml, "avoid-ferries" ) ) );
         if( xml.hasAttribute( "avoid-highways" ) ) returnVal.setAvoidHighways( new Long( LittleEndianLongAttributes.getLittleEndianLong( xml, "avoid-highways" ) ) );
         if( xml.hasAttribute( "avoid-tolls" ) ) returnVal.setAvoidTolls( new Long( LittleEndianLongAttributes.getLittleEndianLong( xml, "avoid-tolls" ) ) );
         if( xml.hasAttribute( "vehicle-mode" ) ) returnVal.setVehicleMode( new Long( LittleEndianLongAttributes.getLittleEndianLong( xml, "vehicle-mode" ) ) );
         return returnVal;
      } else
        return null;
   }
   
   public Long getAvoidCarPool() {
      return avoidCarPool;
   }
   
   /**
    * Passing null removes the option from both XML outputs; the same holds for every setter in
    * this class.
    */
   public void setAvoidCarPool( Long avoidCarPool ) {
      this.avoidCarPool = avoidCarPool;
   }
   
   public Long getAvoidFerries() {
      return avoidFerries;
   }
   
   public void setAvoidFerries( Long avoidFerries ) {
      this.avoidFerries = avoidFerries;
   }

   public Long getAvoidHighways() {
     return avoidHighways;
   }
   
   public void setAvoidHighways( Long avoidHighways ) {
      this.avoidHighways = avoidHighways;
   }

   public Long getAvoidTolls() {
      return avoidTolls;
   }
   
   public void setAvoidTolls( Long avoidTolls ) {
      this.avoidTolls = avoidTolls;
   }
   
   public Long getVehicleMode() {
      return vehicleMode;
   }
   
   public void setVehicleMode( Long vehicleMode ) {
      this.vehicleMode = vehicleMode;
   }
   
   /**
    * Writes only non-null options, each as a little-endian long attribute on a "route-settings"
    * element.
    */
   public ElementWrapper toXmlElement() {
      ElementWrapper routeSettings = new ElementWrapper( "route-settings" );
      if( avoidCarPool != null ) LittleEndianLongAttributes.setLittleEndianLong( routeSettings, "avoid-car-pool", avoidCarPool.longValue() );
      if( avoidFerries != null ) LittleEndianLongAttributes.setLittleEndianLong( routeSettings, "avoid-ferries", avoidFerries.longValue() );
      if( avoidHighways != null ) LittleEndianLongAttributes.setLittleEndianLong( routeSettings, "avoid-highways", avoidHighways.longValue() );
      if( avoidTolls != null ) LittleEndianLongAttributes.setLittleEndianLong( routeSettings, "avoid-tolls", avoidTolls.longValue() );
      if( vehicleMode != null ) LittleEndianLongAttributes.setLittleEndianLong( routeSettings, "vehicle-mode", vehicleMode.longValue() );
      return routeSettings;
   }
   
   /**
    * Text output lists the options in a fixed order (car-pool, ferries, highways, tolls,
    * vehicle-mode), however they were set. For example, avoidTolls = 1 alone gives <route-settings
    * attribute="false"><avoid-tolls attribute="true"
    * type="uint32">1</avoid-tolls></route-settings>.
    */
   public String toXmlString() {
      StringBuffer buffer = new StringBuffer();
      buffer.append( "<route-settings attribute=\"false\">" );
      if( avoidCarPool != null ) buffer.append( "<avoid-car-pool attribute=\"true\" type=\"uint32\">" + avoidCarPool.longValue() + "</avoid-car-pool>" );
      if( avoidFerries != null ) buffer.append( "<avoid-ferries attribute=\"true\" type=\"uint32\">" + avoidFerries.longValue() + "</avoid-ferries>" );
      if( avoidHighways != null ) buffer.append( "<avoid-highways attribute=\"true\" type=\"uint32\">" + avoidHighways.longValue() + "</avoid-highways>" );
      if( avoidTolls != null ) buffer.append( "<avoid-tolls attribute=\"true\" type=\"uint32\">" + avoidTolls.longValue() + "</avoid-tolls>" );
      if( vehicleMode != null ) buffer.append( "<vehicle-mode attribute=\"true\" type=\"uint32\">" + vehicleMode.longValue() + "</vehicle-mode>" );
      buffer.append( "</route-settings>" );
      return buffer.toString();
   }
}
