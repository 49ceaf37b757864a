/*
 * Requests the list of map tile sources from the server and registers each one as a MapConfig with
 * a MapLayerManager. fillQuery writes screen and language attributes when a feature setting
 * allows, then registers the default sources held in MapInfoStore, so defaults reach the manager
 * before any reply. notifyResult turns every url-args-template under every maptile-source node
 * into a MapConfig, adds each to the manager, and then forwards the reply. The same manager object
 * acts as both listener and registry, and the start, progress, error and cancel callbacks reach it
 * after the base class has handled them.
 */
package evridor.sdk;

import tellanex.SegmentLogger;
import com.jalnetec.nb.NBException;
import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;

import java.util.Enumeration;

public class MapTileSourceHandler
  extends NetRequest
{
  /**
   * The same MapLayerManager as tileSourceRegistry, held through its listener role so request
   * callbacks can be forwarded to it.
   */
  private RequestListener3 listener;
  private MapLayerManager tileSourceRegistry;
  
  public MapTileSourceHandler(MapLayerManager layerManager)
  {
    this.listener = layerManager;
    this.tileSourceRegistry = layerManager;
  }

  /**
   * Registers the eight named default layers. A layer the store lacks is skipped by
   * registerSource.
   */
  private void registerDefaultSources() {
    MapInfoStore localMapInfoStore = MapInfoStore.getInstance();

    registerSource(localMapInfoStore.getSource("base_map"));
    registerSource(localMapInfoStore.getSource("traffic"));
    registerSource(localMapInfoStore.getSource("route"));
    registerSource(localMapInfoStore.getSource("satellite"));
    registerSource(localMapInfoStore.getSource("hybrid"));

    registerSource(localMapInfoStore.getSource("routeselector1"));
    registerSource(localMapInfoStore.getSource("routeselector2"));
    registerSource(localMapInfoStore.getSource("routeselector3"));
  }

  /**
   * Null configs are ignored. Every other config is marked ready before the manager receives it.
   */
  private void registerSource(MapConfig paramMapConfig) {
    if (paramMapConfig != null) {
      paramMapConfig.setReady(true);
      this.tileSourceRegistry.onLayerAdded(paramMapConfig);
    }
  }

  @Override
  protected String getType() { return "maptile-source"; }

  @Override
  public void fillQuery(ElementWrapper paramElementWrapper)
  {
    if (FeatureFlags.flagFour)
      SegmentLogger.logDTSRequestEvent();
    if (NavCore.getInstance().isFeatureEnabled(23)) {
      LittleEndianLongAttributes.setLittleEndianLong(paramElementWrapper, "screen-width", NavCore.getInstance().getIntSetting(28));
      LittleEndianLongAttributes.setLittleEndianLong(paramElementWrapper, "screen-height", NavCore.getInstance().getIntSetting(29));
      LittleEndianLongAttributes.setLittleEndianLong(paramElementWrapper, "screen-resolution", NavCore.getInstance().getIntSetting(30));

      NativeBridge localNativeBridge = NavCore.getInstance().getSettings();

      // An empty language is sent when no settings object is available.
      paramElementWrapper.setAttributeText("language", localNativeBridge != null ? localNativeBridge.getErrorMessage(31) : "");

      // Exactly one empty child element is added, chosen by a feature setting. The same setting
      // decides below whether each reply template must carry tile-store-template.
      String str = NavCore.getInstance().isFeatureEnabled(38) ? "want-shared-maps" : "want-extended-maps";

      paramElementWrapper.addChild(new ElementWrapper(str));
    }

    // Runs on every fillQuery, even when the query attributes above were skipped.
    registerDefaultSources();
  }

  @Override
  public void notifyStarted(RequestListener2 paramPayload)
  {
    super.notifyStarted(paramPayload);
    this.listener.notifyStarted(paramPayload);
  }

  @Override
  public void notifyProgress(RequestListener2 paramPayload, int paramInt)
  {
    super.notifyProgress(paramPayload, paramInt);
    this.listener.notifyProgress(paramPayload, paramInt);
  }

  @Override
  public void notifyResult(RequestListener2 paramPayload, Node paramNode)
  {
    Enumeration localEnumeration = paramNode.getChildrenNamed("maptile-source");
    while (localEnumeration.hasMoreElements()) {
      Node sourceNode = (Node)localEnumeration.nextElement();
      // A source is internal when it has an internal-source child; the child's content is ignored.
      boolean internalSource = ChildLookup.getOnlyChild(sourceNode, "internal-source") != null;
      Object urlNode = ChildLookup.getOnlyChild(sourceNode, "url");
      // Stays empty when there is no url child, and each template is then used as the whole URL.
      String baseUrl = "";
      if (urlNode != null)
        baseUrl = StringAttributes.getStringOrEmpty((Node)urlNode, "value");

      String apnKey = baseUrl;
      int i = apnKey.indexOf("//");
      int j;
      if (i != -1)
      {
        j = i + 2;
        apnKey = apnKey.substring(j);
      }
      j = apnKey.indexOf(':');
      if (j != -1)
        apnKey.substring(0, j);
      // A missing gen or projection becomes an empty string in the config.
      String generation = StringAttributes.getStringOrEmpty(sourceNode, "gen");
      String projection = StringAttributes.getStringOrEmpty(sourceNode, "projection");
      Enumeration localEnumeration1 = sourceNode.getChildrenNamed("url-args-template");
      while (localEnumeration1.hasMoreElements())
      {
        Node templateNode = (Node)localEnumeration1.nextElement();
        String tileUrl = baseUrl + StringAttributes.getString(templateNode, "template");
        int minZoom;
        // A missing numeric attribute defaults to 0, and the long value read from the node is
        // narrowed to int.
        if (templateNode.hasAttribute("min-zoom"))
          minZoom = (int)LittleEndianLongAttributes.getLittleEndianLong(templateNode, "min-zoom");
        else
          minZoom = 0;
        int maxZoom;
        if (templateNode.hasAttribute("max-zoom"))
          maxZoom = (int)LittleEndianLongAttributes.getLittleEndianLong(templateNode, "max-zoom");
        else
          maxZoom = 0;
        int cacheId;
        if (templateNode.hasAttribute("cache-id"))
          cacheId = (int)LittleEndianLongAttributes.getLittleEndianLong(templateNode, "cache-id");
        else
          cacheId = 0;
        int tileSize;
        if (templateNode.hasAttribute("tile-size"))
          tileSize = (int)LittleEndianLongAttributes.getLittleEndianLong(templateNode, "tile-size");
        else
          tileSize = 0;
        String tileStoreTemplate = "";
        if (NavCore.getInstance().isFeatureEnabled(38))
        {
          // A single template lacking this attribute aborts the whole reply: the error goes to the
          // listener and notifyResult is never forwarded. Layers added earlier in this reply stay
          // registered.
          if (!templateNode.hasAttribute("tile-store-template"))
          {
            notifyError(paramPayload, new NBException(4003, "Server reply doesn't contain /'tile-store-template/' element."));
            return;
          }
          tileStoreTemplate = StringAttributes.getString(templateNode, "tile-store-template");
        }
        MapConfig source = new MapConfig(StringAttributes.getString(templateNode, "type"), tileUrl, tileStoreTemplate, generation, projection, internalSource, minZoom, maxZoom, cacheId, "", "", tileSize);

        this.tileSourceRegistry.onLayerAdded(source);
      }
    }
    // Forwarded only after every template in the reply has been registered.
    this.listener.notifyResult(paramPayload, paramNode);
  }

  @Override
  public void notifyError(RequestListener2 paramPayload, NBException paramNBException)
  {
    super.notifyError(paramPayload, paramNBException);
    this.listener.notifyError(paramPayload, paramNBException);
  }

  @Override
  public void notifyCancelled(RequestListener2 paramPayload)
  {
    super.notifyCancelled(paramPayload);
    this.listener.notifyCancelled(paramPayload);
  }
}
