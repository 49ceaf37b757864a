/*
 * Carries up to four settings groups (general, map, navigation and route) and converts them to and
 * from a binary Node and writes them as an XML string. parse returns null for a null node and
 * otherwise hands each group's parser the single child of that group's name. toNode and
 * toXmlString emit only the groups that are non-null, in the same order: general, map, navigation,
 * route. Each group type has its own conversion method names, so adding a group means touching
 * parse, toNode and toXmlString as well as adding a getter and setter.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;

public class SettingsChangeEvent
{
  private static final int VERSION_CODE = 93;
  private static final int FLAGS = 0;
  private GeneralSettings generalSettings;
  private MapSettings2 mapSettings;
  private NavigationSettings navigationSettings;
  private RouteSettings routeSettings;

  public static SettingsChangeEvent parse(Node paramNode)
  {
    if (paramNode == null)
      return null;
    SettingsChangeEvent localSettingsChangeEvent = new SettingsChangeEvent();
    // A missing child gives that group's parser null.
    localSettingsChangeEvent.setGeneralSettings(GeneralSettings.fromNode(ChildLookup.getOnlyChild(paramNode, "general-settings")));
    localSettingsChangeEvent.setMapSettings(MapSettings2.fromXml(ChildLookup.getOnlyChild(paramNode, "map-settings")));
    localSettingsChangeEvent.setNavigationSettings(NavigationSettings.parse(ChildLookup.getOnlyChild(paramNode, "navigation-settings")));
    localSettingsChangeEvent.setRouteSettings(RouteSettings.fromXml(ChildLookup.getOnlyChild(paramNode, "route-settings")));
    return localSettingsChangeEvent;
  }

  public GeneralSettings getGeneralSettings()
  {
    return this.generalSettings;
  }

  public void setGeneralSettings(GeneralSettings paramGeneralSettings)
  {
    this.generalSettings = paramGeneralSettings;
  }

  public void setRouteSettings(RouteSettings paramRouteSettings)
  {
    this.routeSettings = paramRouteSettings;
  }

  public void setNavigationSettings(NavigationSettings paramNavigationSettings)
  {
    this.navigationSettings = paramNavigationSettings;
  }

  public void setMapSettings(MapSettings2 paramMapSettings2)
  {
    this.mapSettings = paramMapSettings2;
  }

  public MapSettings2 getMapSettings()
  {
    return this.mapSettings;
  }

  public NavigationSettings getNavigationSettings()
  {
    return this.navigationSettings;
  }

  public RouteSettings getRouteSettings()
  {
    return this.routeSettings;
  }

  public ElementWrapper toNode()
  {
    // Groups left null are simply absent from the output, so parsing it back hands those parsers
    // null.
    ElementWrapper localElementWrapper = new ElementWrapper("settings-change-event");
    if (this.generalSettings != null)
      localElementWrapper.addChild(this.generalSettings.toRequestNode());
    if (this.mapSettings != null)
      localElementWrapper.addChild(this.mapSettings.toNode());
    if (this.navigationSettings != null)
      localElementWrapper.addChild(this.navigationSettings.toBinaryElement());
    if (this.routeSettings != null)
      localElementWrapper.addChild(this.routeSettings.toXmlElement());
    return localElementWrapper;
  }

  public String toXmlString()
  {
    StringBuffer localStringBuffer = new StringBuffer();
    // The root tag is marked attribute="false", as in ExternalApp's XML.
    localStringBuffer.append("<settings-change-event attribute=\"false\">");
    if (this.generalSettings != null)
      localStringBuffer.append(this.generalSettings.toXmlString());
    if (this.mapSettings != null)
      localStringBuffer.append(this.mapSettings.toXmlString());
    if (this.navigationSettings != null)
      localStringBuffer.append(this.navigationSettings.toXml());
    if (this.routeSettings != null)
      localStringBuffer.append(this.routeSettings.toXmlString());
    localStringBuffer.append("</settings-change-event>");
    return localStringBuffer.toString();
  }
}
