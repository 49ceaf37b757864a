/*
 * Static helpers for two jobs: moving fields to and from data streams through StreamCodec, and
 * building request element trees by adding children and string attributes to an ElementWrapper.
 * Most add methods skip a null input, so optional parts are simply left out. addProperty instead
 * writes null as an empty string, and addSearchFilter has no null check. collectProperties and
 * parseIterResult read values back out of a result Node.
 */
package evridor.sdk;

import com.evridor.common.data.BoundingBox;
import com.jalnetec.nb.data.GeoPoint;
import com.jalnetec.nb.data.Place2;
import com.jalnetec.nb.internal.data.PositionXmlBuilder;
import com.jalnetec.nb.internal.data.SearchXmlCodec;
import com.jalnetec.nb.search.SearchFilter;
import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.StringAttributes;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class RequestParamBuilder
{
   public static String readText(DataInputStream is) throws IOException
   {
      // Pairs with writeText; each field must be read with the method that matches the way it was
      // written, or the stream goes out of step.
      return StreamCodec.readNullableString(is);
   }

   public static void writeText(DataOutputStream os, String input) throws IOException
   {
      StreamCodec.writeNullableString(os, input);
   }
   
   public static String readString(DataInputStream is) throws IOException
   {
       return StreamCodec.readString(is);
   }

   public static void writeString(DataOutputStream os, String input) throws IOException
   {
      StreamCodec.writeString(os, input);
   }
   
   /**
    * Writes no bytes, so readBlank must read none; the two stay paired to keep the stream aligned.
    */
   public static void writeBlank(DataOutputStream os, ImageUrls input)
   {
      //DO NOTHING 
   }
   
   /**
    * Reads nothing from the stream and always gives null.
    */
   public static ImageUrls readBlank(DataInputStream is)
   {
      //DO NOTHING
      return null;
   }

   public static void writeResult(DataOutputStream os, Place2 input) throws IOException
   {
      StreamCodec.writeOptional(os, input);
   }
   
   public static Place2 readResult(DataInputStream is) throws IOException
   {
      return StreamCodec.readOptionalPlace(is);
   }
   
   public static void writeVector(DataOutputStream os, Vector input) throws IOException
   {
      StreamCodec.writeStringList(os, input);
   }
   
   public static Vector readVector(DataInputStream is) throws IOException
   {
      return StreamCodec.readStringList(is);
   }
   
   public static ElementWrapper couponSearchKeyword( String keyword )
   {
      ElementWrapper keywordWrapper = new ElementWrapper( "coupon-search-keyword" );
      StringAttributes.setString( keywordWrapper, "keyword-text", keyword );
      
      return keywordWrapper;
   }
   
   public static ElementWrapper couponProductCategory( String value )
   {
      ElementWrapper cat = new ElementWrapper( "coupon-product-category" );
      StringAttributes.setString( cat, "category-text", value );
      
      return cat;
   }
   
   public static SyncState parseIterResult(Node result)
   {
      // Takes the iter-result child of the response and hands it to SyncState.parse.
      Node iterResult = ChildLookup.getOnlyChild(result, "iter-result");
      return SyncState.parse(iterResult);
   }

   public static void addKeyword( ElementWrapper parent, String value )
   {
      // A null keyword is skipped, so addKeywords with {"a", null, "b"} adds two
      // coupon-search-keyword children.
      if (value != null)
      {
         parent.addChild(couponSearchKeyword( value ) );
      }
   }
   
   public static void addKeywords( ElementWrapper parent, String[] value )
   {
      if (value != null)
      {
         for (int i = 0; i < value.length; ++i)
         {
            addKeyword( parent, value[i] );
         }
      }
   }
   
   /**
    * The filter is passed to SearchXmlCodec as is, with no null check.
    */
   public static void addSearchFilter(ElementWrapper parent, SearchFilter searchFilter)
   {
      parent.addChild(SearchXmlCodec.buildSearchFilterElement(searchFilter));
   }


    public static void addCategory( ElementWrapper parent, String category )
   {
      if ( category != null )
      {
         parent.addChild(couponProductCategory( category ) );
      }
   }
   
   public static void addCategories( ElementWrapper parent, 
                                        String[] categories )
   {
      if ( categories != null )
      {
         for( int i = 0; i < categories.length; ++i )
         {
            addCategory( parent, categories[i] );
         }
      }
   }

   public static void collectProperties( Node results, 
                                            Vector collect, 
                                            String localName,
                                            String key )
   {
      // Each child named localName adds exactly one element to collect. For three matching
      // children the vector grows by three, keeping its order the same as the children's.
      for( Enumeration nodes = results.getChildrenNamed(localName); 
                nodes.hasMoreElements(); )
      {
          Node node = (Node) nodes.nextElement();
          String name = StringAttributes.getStringOrEmpty(node, key);
          collect.addElement(name);
      }
   }
   
   /**
    * Sets a string value on an element; a null value is written as an
    * empty string.
    */
   public static void addProperty ( 
           ElementWrapper parent, String key, String name ) 
   {
      // With name null this writes key="" instead of leaving the attribute out.
      String write_name = name == null ? "" : name;
      StringAttributes.setString( parent, key, write_name );
   }
   
   /**
    * Adds a child element holding each non-null string of the list.
    */
   public static void addPropertyList ( 
           ElementWrapper parent, 
           String elementNameToUse, 
           String keyNameToUse, 
           Vector propertyList )
   {
      if ( propertyList != null )
      {
         // Null entries are skipped, so {"a", null} yields one child element; a non-String entry
         // throws ClassCastException at the cast.
         for ( int len = propertyList.size(), i = 0; i < len; ++i )
         {
            String value = (String) propertyList.elementAt( i );
            if ( value != null )
            {
               final ElementWrapper child =
                       new ElementWrapper( elementNameToUse );
               StringAttributes.setString( child, keyNameToUse, value );
               parent.addChild( child );
            }
         }
      }
   }

   public static void addBoundingBox(
                              ElementWrapper parent,
                              SearchOptions.ResponseListenerPair box )
   {
      // Adds a box element holding two GeoPoint children, first the box's first location and then
      // its second.
      if (box != null)
      {
         ElementWrapper value = new ElementWrapper("box");
         parent.addChild(value);

         value.addChild(GeoPoint.fromLocation(box.getFirst()));
         value.addChild(GeoPoint.fromLocation(box.getSecond()));
      }
   }

   public static void addRange(
                              ElementWrapper parent,
                              SearchOptions.DetailInfo detailInfo )
   {
      if (detailInfo != null)
      {
         parent.addChild(CouponData.toNode( detailInfo ) );
      }
   }

   public static void addRegion(
                              ElementWrapper parent,
                              SearchOptions.PlaceInfo placeInfo )
   {
      if (placeInfo != null)
      {
         parent.addChild(StoreData2.toStoreData( placeInfo ));
      }
   }

   public static void addShape(
                              ElementWrapper parent,
                              SearchOptions.StringPair searchReference )
   {
      if (searchReference != null)
      {
         parent.addChild(LoyaltyCard.fromProgram(searchReference));
      }
   }

   public static void addPreferences(
                              ElementWrapper parent, GeoPosition userPosition )
   {
      if (userPosition != null)
      {
         parent.addChild(PositionXmlBuilder.buildPosition(userPosition));
      }
   }

   public static void addSliceParams(
                              ElementWrapper parent,
                              DataRequestOptions iterParams )
   {
      if (iterParams != null)
      {
         parent.addChild(IterCommandBuilder.buildIterCommand(iterParams));
      }
   }

   public static void addEnforceSliceSize(
                              ElementWrapper parent,
                              DataRequestOptions iterParams )
   {
      // Adds an empty enforce-slice-size marker only when options are given and enabled.
      if ( iterParams != null && iterParams.isEnabled() )
      {
         parent.addChild( new ElementWrapper("enforce-slice-size") );
      }
   }
}
