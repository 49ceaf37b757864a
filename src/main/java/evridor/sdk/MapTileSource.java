/*
 * Maps a "maptile-source" element to a mutable bean and writes it back out as a node or as XML
 * text. The bean holds a generation, a projection, an optional internal source, an optional URL
 * and an ordered list of URL argument templates. Both writers skip null child objects. Unlike
 * toNode, toXml always writes the gen and projection tags.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.StringAttributes;

import java.util.Enumeration;
import java.util.Vector;

public class MapTileSource
{
   private InternalSource internalSource;
   private static final int DEFAULT_TIMEOUT = 60;
   private static final int MAX_RETRIES = 3;
   private String generation;

   /**
    * Returns null for a null node. The string fields are read through getStringOrEmpty. The single
    * children are looked up by name and handed to their own parsers.
    */
   public static MapTileSource parse(Node node)
   {
      if (node == null)
         return null;
      MapTileSource mapTileSource = new MapTileSource();
      mapTileSource.setGeneration(StringAttributes.getStringOrEmpty(node, "gen"));
      mapTileSource.setInternalSource(InternalSource.parse(ChildLookup.getOnlyChild(node, "internal-source")));
      mapTileSource.setProjection(StringAttributes.getStringOrEmpty(node, "projection"));
      mapTileSource.setUrl(UrlValue.parse(ChildLookup.getOnlyChild(node, "url")));
      // Each "url-args-template" child is appended in document order, so toNode and toXml emit
      // them in that same order.
      Enumeration urlArgsTemplates = node.getChildrenNamed("url-args-template");
      while (urlArgsTemplates.hasMoreElements())
      {
         mapTileSource.addUrlArgument(UrlArgsTemplate
               .fromXml((Node)urlArgsTemplates.nextElement()));
      }
      return mapTileSource;
   }

   public String getGeneration()
   {
      return generation;
   }

   public void setGeneration(String gen)
   {
      generation = gen;
   }

   public void setUrl(UrlValue url)
   {
      this.url = url;
   }

   public void setInternalSource(InternalSource internalSource)
   {
      this.internalSource = internalSource;
   }

   public void addUrlArgument(UrlArgsTemplate urlArg)
   {
      this.urlArguments.addElement(urlArg);
   }

   public InternalSource getInternalSource()
   {
      return internalSource;
   }

   public void setProjection(String projection)
   {
      this.projection = projection;
   }

   public String getProjection()
   {
      return projection;
   }

   public UrlValue getUrl()
   {
      return url;
   }

   public Vector getUrlArguments()
   {
      return urlArguments;
   }

   /**
    * These fields are declared below the methods, but Java runs field initializers and instance
    * blocks at construction no matter where they appear.
    */
   private String projection;
   private UrlValue url;
   /**
    * Created in the instance block below and never reassigned, so addUrlArgument and both writers
    * can use it on a new, unparsed object.
    */
   private Vector urlArguments;
   {
      this.urlArguments = new Vector();
   }

   /**
    * Null fields are left out. The internal-source child is added before the projection attribute,
    * and the url child before the argument templates.
    */
   public ElementWrapper toNode()
   {
      ElementWrapper node = new ElementWrapper("maptile-source");
      if (generation != null)
         StringAttributes.setString(node, "gen", generation);
      if (internalSource != null)
         node.addChild(internalSource.createSourceElement());
      if (projection != null)
         StringAttributes.setString(node, "projection", projection);
      if (url != null)
         node.addChild(url.toDataObject());
      for (int i = 0; i < urlArguments.size(); i++)
      {
         node.addChild(((UrlArgsTemplate)urlArguments.elementAt(i)).toRequest());
      }

      return node;
   }

   public String toXml()
   {
      StringBuffer sb = new StringBuffer();
      sb.append("<maptile-source attribute=\"false\">");
      // A null generation still produces an empty gen tag, so the output always has gen and
      // projection before any child elements.
      if (generation != null)
      {
         sb.append("<gen attribute=\"true\" type=\"string\">");
         sb.append(generation);
      }
      else
      {
         sb.append("<gen attribute=\"true\" type=\"string\">");
         sb.append("");
      }
      sb.append("</gen>");
      if (projection != null)
      {
         sb.append("<projection attribute=\"true\" type=\"string\">");
         sb.append(projection);
      }
      else
      {
         sb.append("<projection attribute=\"true\" type=\"string\">");
         sb.append("");
      }
      sb.append("</projection>");
      if (internalSource != null)
         sb.append(internalSource.toXmlString());
      if (url != null)
         sb.append(url.toXml());
      for (int i = 0; i < urlArguments.size(); i++)
      {
         sb.append(((UrlArgsTemplate)urlArguments.elementAt(i)).toXml());
      }

      sb.append("</maptile-source>");
      return sb.toString();
   }
}
