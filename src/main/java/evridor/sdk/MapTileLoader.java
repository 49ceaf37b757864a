/*
 * Checks whether a base-map tile source works by finding it and then downloading one probe tile.
 * start sends a source query built from screen and language settings, and onResponse keeps the
 * first returned source when one of its URL templates matches base_map. Outside test mode,
 * onResponse signals listener.start; in test mode it calls stop at once. Despite its name, stop
 * builds the probe tile's URL, downloads the tile over HTTP and reports the outcome through
 * listener start or stop. cancel turns on test mode and reruns start, and stop resets the shared
 * sourceInfo and testing fields when it finishes.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.pal.connection.ConnectionFactory;
import com.jalnetec.pal.connection.ConnectionParams;
import com.jalnetec.pal.connection.HttpConnection;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

public class MapTileLoader
  extends TaskController
  implements RequestHandle, SearchResponseListener2
{
  private static final String mapType = "map";
  /**
   * Created anew by each start. The previous request is replaced without being cancelled here.
   * cancelRequest and isRequestInProgress delegate to it and do nothing, or report false, before
   * the first start.
   */
  private ProviderRequest tileRequest;
  /**
   * The source chosen by onResponse. It is null until then, and start, cancel and the finally
   * block of stop all clear it, so stop needs a fresh onResponse each time.
   */
  private MapTileSource sourceInfo;
  /**
   * Set by cancel so that onResponse downloads the probe tile immediately. It is cleared at the
   * end of stop, and calling cancel again while it is set throws IllegalStateException.
   */
  private boolean testing;
  private NavEngine context;
  /**
   * Receives start for a usable source or non-empty tile, and stop for every failure path,
   * including cancel, timeout and error callbacks.
   */
  private Lifecycle listener;

  /**
   * Both arguments are checked once here, which is why no other method tests context or listener
   * for null.
   */
  public MapTileLoader(NavEngine paramNavEngine, Lifecycle paramLifecycle)
  {
    if ((paramNavEngine == null) || (!paramNavEngine.isValid()))
      throw new IllegalArgumentException("context is not valid");
    if (paramLifecycle == null)
      throw new IllegalArgumentException("listener is not valid");
    this.context = paramNavEngine;
    this.listener = paramLifecycle;
  }

  @Override
  public void start()
  {
    // Cleared so a source from an earlier response is not reused when the new response has no
    // matching template.
    this.sourceInfo = null;
    MaptileSourceQuery localMaptileSourceQuery = new MaptileSourceQuery();
    localMaptileSourceQuery.setScreenWidth(new Integer(NavCore.getInstance().getIntSetting(28)));
    localMaptileSourceQuery.setScreenHeight(new Integer(NavCore.getInstance().getIntSetting(29)));
    localMaptileSourceQuery.setScreenResolution(new Integer(NavCore.getInstance().getIntSetting(30)));
    localMaptileSourceQuery.setLanguage(NavCore.getInstance().getSettings().getErrorMessage(31));
    localMaptileSourceQuery.setWantSharedMaps(NavCore.getInstance().isFeatureEnabled(38));
    this.tileRequest = ProviderRequest.create(this, this.context);
    this.tileRequest.execute(localMaptileSourceQuery);
  }

  @Override
  public void onResponse(MapTileSourceList paramMapTileSourceList, ProviderRequest paramProviderRequest)
  {
    // Only the first source in the list is examined. If the source has no URL arguments, nothing
    // is signalled at all.
    Vector localVector = ((MapTileSource)paramMapTileSourceList.getSources().elementAt(0)).getUrlArguments();
    UrlArgsTemplate localUrlArgsTemplate;
    if (localVector != null)
      for (int i = 0; i < localVector.size(); i++)
      {
        localUrlArgsTemplate = (UrlArgsTemplate)localVector.elementAt(i);
        // A template matches when its type occurs inside the text base_map, which includes an
        // exact base_map.
        if ("base_map".indexOf(localUrlArgsTemplate.getType()) == -1)
          continue;
        this.sourceInfo = ((MapTileSource)paramMapTileSourceList.getSources().elementAt(0));
        // In test mode, the download in stop runs right away instead of only reporting that a
        // source was found.
        if (this.testing)
        {
          stop();
          continue;
        }
        this.listener.start();
      }
  }

  @Override
  public void stop()
  {
    // Without a loaded source, the listener is told stop and the call also throws, so the direct
    // caller sees the failure too.
    if (this.sourceInfo == null)
    {
      this.listener.stop();
      throw new IllegalStateException("Maptile source info is not loaded.");
    }
    String urlTemplate = null;
    // A fixed probe tile whose getters supply every placeholder value substituted into the URL
    // below.
    MapTile localMapTile = new MapTile(1, 1, 1, "base_map", 1.0F, 256, "96", "png", false);
    // The first matching template wins. If its text is null or empty, stop is reported and no
    // connection is opened.
    for (int i = 0; i < this.sourceInfo.getUrlArguments().size(); i++)
    {
      UrlArgsTemplate localUrlArgsTemplate = (UrlArgsTemplate)this.sourceInfo.getUrlArguments().elementAt(i);
      if ("base_map".indexOf(localUrlArgsTemplate.getType()) == -1)
        continue;
      urlTemplate = localUrlArgsTemplate.getTemplate();
      if ((urlTemplate == null) || (urlTemplate.length() == 0))
      {
        this.listener.stop();
        return;
      }
      break;
    }
    // The URL is the source's base URL followed by the template, with each placeholder then
    // replaced in turn. The source generation is used whenever the tile has no override key.
    String tileUrl = StringUtil2.replaceAll2(this.sourceInfo.getUrl().getValue() + urlTemplate, "", localMapTile.getX());
    tileUrl = StringUtil2.replaceAll2(tileUrl, "", localMapTile.getY());
    tileUrl = StringUtil2.replaceAll2(tileUrl, "", localMapTile.getZoom());
    tileUrl = StringUtil2.replaceAll2(tileUrl, "", localMapTile.getTileSize());
    tileUrl = StringUtil2.replaceAll2(tileUrl, "", localMapTile.getTileSize());
    tileUrl = StringUtil2.replaceAll3(tileUrl, "", localMapTile.getFormat());
    tileUrl = StringUtil2.replaceAll3(tileUrl, "", localMapTile.getResolution());
    tileUrl = StringUtil2.replaceAll3(tileUrl, "", localMapTile.getExtraInfo());
    tileUrl = StringUtil2.replaceAll3(tileUrl, "", localMapTile.getOverrideKey() == null ? this.sourceInfo.getGeneration() : localMapTile.getOverrideKey());
    tileUrl = StringUtil2.replaceAll3(tileUrl, "", localMapTile.getLanguage());
    // Copied into a final local so the anonymous ConnectionParams below can capture it.
    final String str3 = tileUrl;
    ConnectionFactory localConnectionFactory = NavCore.getInstance().getAppConfig().getConnectionFactory();
    HttpConnection localHttpConnection = null;
    DataInputStream localDataInputStream = null;
    try
    {
      // The connection uses the built URL, port 0 and GET with a reply count of 1. Every other
      // parameter and flag is looked up in the data snapshot.
      localHttpConnection = localConnectionFactory.createHttpConnection(new ConnectionParams()
      {
        @Override
        public String getAddress()
        {
          return str3;
        }

        @Override
        public boolean hasParam(String paramString)
        {
          return NavCore.getInstance().getDataSnapshot().getBooleanOption(paramString);
        }

        @Override
        public int getPort()
        {
          return 0;
        }

        @Override
        public String getParam(String paramString)
        {
          if (paramString == "request.type")
            return "GET";
          if (paramString == "replies_count")
            return "1";
          return NavCore.getInstance().getDataSnapshot().getOption(paramString);
        }

        @Override
        public Object getParamObject(String paramString)
        {
          if ("default_apn".equals(paramString))
            return NavCore.getInstance().getDataSnapshot().getEntries();
          return null;
        }

        @Override
        public String getClientGuid()
        {
          // The snapshot payload is sent as hex. When it is absent, null is returned and, as the
          // log line says, no client GUID goes into the request.
          byte[] arrayOfByte = NavCore.getInstance().getDataSnapshot().getPayload();
          if (arrayOfByte != null)
            return CodecUtils.toHex(arrayOfByte);
          DebugLog.logDefaultDebug("clientGUID is null. Will not specify it in HTTP request");
          return null;
        }
      });
      // With a content-length header, exactly that many bytes are read. Without one, the stream is
      // read to its end.
      String contentLength = localHttpConnection.getHeader("content-length");
      localDataInputStream = new DataInputStream(localHttpConnection.openInputStream());
      byte[] tileData;
      if (contentLength != null)
      {
        // A malformed header makes parseInt throw NumberFormatException, which the catch below
        // reports as stop.
        int j = Integer.parseInt(contentLength.trim());
        tileData = readExactly(localDataInputStream, j);
      }
      else
      {
        tileData = StreamUtil.readAll(localDataInputStream);
      }
      // Success means only a non-empty body; the bytes themselves are not inspected.
      if (tileData.length > 0)
        this.listener.start();
      else
        this.listener.stop();
    }
    catch (Exception localException)
    {
      this.listener.stop();
      // Any other exception is wrapped as NBException 2001, carrying the tile key and the original
      // message, before it is logged.
      NBException localNBException = localException instanceof NBException ? (NBException)localException : new NBException(2001, "Failed to retrieve tile, key=" + localMapTile.getKey() + ", exception=" + localException.getMessage(), localMapTile);
      this.listener.stop();
      Log2.logException(localNBException);
    }
    finally
    {
      // Close failures are ignored so that both closes run and the state reset below always
      // happens.
      try
      {
        if (localDataInputStream != null)
          localDataInputStream.close();
      }
      catch (IOException localIOException)
      {
      }
      try
      {
        if (localHttpConnection != null)
          localHttpConnection.close();
      }
      catch (IOException localIOException)
      {
      }
      // Reset so the next stop requires a new onResponse and a later cancel can start another
      // test.
      this.sourceInfo = null;
      if (this.testing)
        this.testing = false;
    }
  }

  /**
   * Reads exactly length bytes in chunks of at most 8192. A negative length throws IOException,
   * and an early end of stream throws EOFException. For example, 20000 bytes with full reads take
   * chunks of 8192, 8192 and 3616. A length of 0 returns an empty array, which stop reports as
   * failure.
   */
  private static byte[] readExactly(DataInputStream in, int length) throws IOException
  {
    if (length < 0)
      throw new IOException("Invalid content-length: " + length);
    byte[] buffer = new byte[8192];
    // Initial capacity is capped at the buffer size so a large header does not preallocate a large
    // array up front.
    ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, buffer.length));
    int remaining = length;
    while (remaining > 0)
    {
      int n = in.read(buffer, 0, Math.min(buffer.length, remaining));
      if (n < 0)
        throw new EOFException();
      out.write(buffer, 0, n);
      remaining -= n;
    }
    return out.toByteArray();
  }

  @Override
  public void cancel()
  {
    // Starts a test run: the old source is cleared, a second concurrent test is refused, then the
    // query is sent again with testing set.
    this.sourceInfo = null;
    if (this.testing)
      throw new IllegalStateException("Test in process.");
    this.testing = true;
    start();
  }

  @Override
  public void cancelRequest()
  {
    if (this.tileRequest != null)
      this.tileRequest.cancelRequest();
  }

  @Override
  public boolean isRequestInProgress()
  {
    if (this.tileRequest != null)
      return this.tileRequest.isRequestInProgress();
    return false;
  }

  @Override
  public void onRequestComplete(RequestHandle paramRequestHandle)
  {
  }

  @Override
  public void onRequestStart(RequestHandle paramRequestHandle)
  {
  }

  @Override
  public void onRequestCancelled(RequestHandle paramRequestHandle)
  {
    // Cancellation, timeout and error are all reported to the listener as stop alike.
    this.listener.stop();
  }

  @Override
  public void onRequestTimedOut(RequestHandle paramRequestHandle)
  {
    this.listener.stop();
  }

  @Override
  public void onRequestError(NBException paramNBException, RequestHandle paramRequestHandle)
  {
    this.listener.stop();
  }

  @Override
  public void onRequestProgress(int paramInt, RequestHandle paramRequestHandle)
  {
  }
}
