/*
 * Runs as a worker thread that keeps taking map tile requests from a shared TileRequestQueue,
 * builds each request's URL from its layer's template, fetches the bytes over HTTP and hands a
 * TileResult or an error to the MapTileHandler that owns the tile. run counts itself as a queue
 * user on entry and uncounts itself when its loop breaks, which happens only once the volatile
 * cancelled flag is set by cancel or by setState(1). The flag is checked before and after each
 * dequeue and again before each delivery, so work that finishes after cancellation is dropped
 * silently. startTime is -1 while idle and otherwise holds the time the current fetch stage began,
 * and package code can read it through getStartTime.
 */
package evridor.sdk;

import com.jalnetec.nb.ErrorReportingThread;
import com.jalnetec.nb.NBException;
import com.jalnetec.pal.connection.ConnectionException;
import com.jalnetec.pal.connection.ConnectionParams;
import com.jalnetec.pal.connection.HttpConnection;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * This class is for downloading a specific map tile and processes that tile.
 */
public class TileDownloader extends ErrorReportingThread implements com.jalnetec.nb.ShortCallback
{

   /**
    * Template tokens filled by buildUrl; replaceFirst fills only the first occurrence of each one.
    */
   private static final String TOKEN_Q = "$q";

   private static final String TOKEN_X = "$x";

   private static final String TOKEN_Y = "$y";

   private static final String TOKEN_Z = "$z";

   private static final String TOKEN_SIZE = "$sz";

   private static final String TOKEN_FORMAT = "$fmt";
   
   private static final String TOKEN_RESOLUTION = "$res";
   
   private static final String TOKEN_LOCATION = "$loc";

   private static final String TOKEN_VERSION = "$v";

   private static final String TOKEN_USER = "$user";

   /**
    * Zero-length array delivered in place of a tile whose bytes do not match its requested format.
    */
   private static byte[] emptyBytes = new byte[0];

   private MapTile tileRequest;

   /**
    * Written by cancel and stopWorker, which may run on other threads, and read by the run loop,
    * hence volatile.
    */
   private volatile boolean cancelled = false;

   /**
    * -1 means no fetch stage is in progress; run resets it before each dequeue and before each
    * delivery.
    */
   private volatile long startTime = -1;

   private TileRequestQueue tileQueue;

   /**
    * Creates a new instance of TileDownloader.
    * 
    * @param tileQueue Tile queue
    */
   public TileDownloader(TileRequestQueue tileQueue)
   {
      this.tileQueue = tileQueue;
      // Registers this downloader as a NavCore listener during construction, before the thread is
      // started; setState is the callback it overrides.
      NavCore.getInstance().addListener(this);
   }

   /**
    * Replaces only the first literal match, with no regex handling, so "$" needs no escaping; with
    * no match, base comes back unchanged. Example: base "a$xb$x", pattern "$x", replacement "5"
    * gives "a5b$x".
    */
   private String replaceFirst(String base, String pattern, String replacement)
   {
      StringBuffer buf = new StringBuffer();
      int pos = base.indexOf(pattern);
      if (pos != -1)
      {
         buf.append(base.substring(0, pos) + replacement);
         base = base.substring(pos + pattern.length());
      }
      return buf.append(base).toString();
   }

   private String replaceWithInt(String base, String pattern, int replacement)
   {
      return replaceFirst(base, pattern, String.valueOf(replacement));
   }

   /**
    * Leaves base as it is for null or empty bytes; otherwise appends "&name=" plus the Base64 text
    * of the bytes.
    */
   private String appendBase64Param(String base, byte[] bytes, String name)
   {
      if (bytes == null || bytes.length <= 0)
      {
         return base;
      }
      StringBuffer buf = new StringBuffer(base);
      buf.append("&").append(name).append("=").append(
               new String(CodecUtils.base64EncodeChars(bytes)));
      return buf.toString();
   }

   /**
    * Appends "&routeIdName1=" with Base64(param1), then "&routeIdName2=" with the label only if
    * the label is non-empty; with no param1 both are skipped, so a label never appears alone.
    * Example: param1 {1,2,3}, label "L" appends "&rid1=AQID&rc1=L".
    */
   private String appendParams(String base, byte[] param1, String routeDataName1,
                               String routeIdName1, String routeIdName2)
   {
      if (param1 == null || param1.length <= 0)
      {
         return base;
      }
      StringBuffer buf = new StringBuffer(base);
      buf.append("&");
      buf.append(routeIdName1);
      buf.append("=");
      buf.append(new String(CodecUtils.base64EncodeChars(param1)));
      if (routeDataName1 != null && !routeDataName1.equals(""))
      {
         buf.append("&");
         buf.append(routeIdName2);
         buf.append("=");
         buf.append(routeDataName1);
      }
      return buf.toString();
   }

   /**
    * Picks the layer by tile type and takes its URL template, adds route or selector data where
    * the type calls for it, then fills the $-tokens. The layer's secure flag decides whether the
    * settings key is appended.
    */
   private String buildUrl(MapTile request)
   {
      MapConfig layer;
      String urlBase;
      String mapLayerKey;
      MapLayerManager layerManager = ((MapTileHandler) request.getOwner()).getLayerManager();

      String url = "";
      if (request.getType() == "base_map")
      {
         layer = layerManager.getBaseMapLayer();
         url = layer.getUrl();
      }
      else if (request.getType() == "traffic")
      {
         layer = layerManager.getTrafficLayer();
         urlBase = layer.getUrl();
         url = urlBase;
      }
      else if (request.getType() == "route")
      {
         layer = layerManager.getRouteLayer();
         urlBase = layer.getUrl();

         byte[] param1 = request.getExtraData();
         String routeDataName1 = request.getRouteLabel();
         byte[] param2 = request.getRouteData();
         String routeDataName2 = request.getSelectorLabel();
         // The first pair joins the extra data with the route label; the second joins the route
         // data with the selector label.
         url = appendParams(urlBase, param1, routeDataName1, "rid1", "rc1");
         url = appendParams(url, param2, routeDataName2, "rid2", "rc2");
      }
      else if (isRouteSelector(request.getType()))
      {
         // isRouteSelector has already limited the type to the three names getRouteSelector knows.
         layer = getRouteSelector(request.getType(), layerManager);
         urlBase = layer.getUrl();
         byte[] param1 = request.getExtraData();
         byte[] param2 = request.getRouteData();
         byte[] param3 = request.getSelectorData();
         url = urlBase;
         url = appendBase64Param(url, param1, "rid1");
         url = appendBase64Param(url, param2, "rid2");
         url = appendBase64Param(url, param3, "rid3");
      }
      else if (request.getType() == "satellite")
      {
         layer = layerManager.getSatelliteLayer();
         // Satellite, and hybrid below, fall back to the base map layer when the manager has no
         // layer of their own.
         if (layer == null)
         {
            layer = layerManager.getBaseMapLayer();
         }
         url = layer.getUrl();
      }
      else if (request.getType() == "hybrid")
      {
         layer = layerManager.getHybridLayer();
         if (layer == null)
         {
            layer = layerManager.getBaseMapLayer();
         }
         url = layer.getUrl();
      }
      else if (request.getType() == "custom_base_map"
               || request.getType() == "custom_overlay_map"
               || request.getType() == "auto_pin")
      {
         // Custom and pin tiles carry their own layer config instead of taking one from the layer
         // manager.
         layer = request.getOverlay();
         url = layer.getUrl();

      }
      else
      {
         // unknown type: no layer, url stays empty
         layer = null;
      }
      // A template using $q takes the tile's bit string; otherwise the x, y and z tokens are
      // filled from getX, getY and getZoom.
      if (url.indexOf(TOKEN_Q) != -1)
      {
         url = replaceFirst(url, TOKEN_Q, request.getBitString());
      }
      else
      {
         url = replaceWithInt(url, TOKEN_X, request.getX());
         url = replaceWithInt(url, TOKEN_Y, request.getY());
         url = replaceWithInt(url, TOKEN_Z, request.getZoom());
      }
      // Applied twice, so a template holding two $sz tokens gets both of them filled.
      url = replaceWithInt(url, TOKEN_SIZE, request.getTileSize());
      url = replaceWithInt(url, TOKEN_SIZE, request.getTileSize());
      url = replaceFirst(url, TOKEN_FORMAT, request.getFormat());
      url = replaceFirst(url, TOKEN_RESOLUTION, request.getResolution());
      url = replaceFirst(url, TOKEN_LOCATION, request.getExtraInfo());
      // $v takes the request's override key when it has one, otherwise the chosen layer's
      // generation.
      url = replaceFirst(url, TOKEN_VERSION, request.getOverrideKey() == null ? layer
               .getGeneration()
               : request.getOverrideKey());
      url = replaceFirst(url, TOKEN_USER, request.getLanguage());
      
      Log2.log(url, 256L, (byte) 8);
      


      mapLayerKey = NavCore.getInstance().getSettings().getErrorMessage(26);

      // The settings value is appended only when it is non-empty, a layer was chosen and that
      // layer reports itself secure.
      if (!StringUtil2.isEmpty(mapLayerKey) && layer != null)
      {

         if (layer.isSecure())
         {
            return new StringBuffer(url).append("&").append(mapLayerKey).toString();
         }
      }

      return url;
   }

   /**
    * Maps the three selector names to the manager's matching getter; any other name gives null.
    */
   private MapConfig getRouteSelector(String type, MapLayerManager layerManager)
   {
      MapConfig selector = null;
      if (type.equals("routeselector1"))
      {
         selector = layerManager.getRouteSelector1();

      }
      else if (type.equals("routeselector2"))
      {
         selector = layerManager.getRouteSelector2();

      }
      else if (type.equals("routeselector3"))
      {
         selector = layerManager.getRouteSelector3();

      }
      return selector;
   }

   /**
    * Reads exactly length bytes in chunks of up to 4096, so a stream that ends early raises
    * EOFException, and zero gives an empty array. The initial capacity is capped at 4096 so a
    * large declared length does not preallocate. Example: with full reads, length 10000 takes
    * 4096, 4096 and 1808.
    */
   private static byte[] readBytes(DataInputStream in, int length) throws IOException
   {
      if (length < 0)
      {
         throw new IOException("Invalid content-length: " + length);
      }
      byte[] buf = new byte[4096];
      ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, buf.length));
      int remaining = length;
      while (remaining > 0)
      {
         int n = in.read(buf, 0, Math.min(buf.length, remaining));
         if (n < 0)
         {
            throw new EOFException();
         }
         out.write(buf, 0, n);
         remaining -= n;
      }
      return out.toByteArray();
   }

   private boolean isRouteSelector(String type)
   {
      return (type.equals("routeselector1")
               || type.equals("routeselector2") || type
               .equals("routeselector3"));
   }

   /**
    * Checks the standard four-byte PNG signature start: 0x89 then "PNG". The first byte is masked
    * with 0xFF because Java bytes are signed.
    */
   private boolean isPng(byte[] tile)
   {
      if (tile == null)
      {
         return false;
      }
      if (tile.length < 4)
      {
         return false;
      }
      return (tile[0] & 0xFF) == 0x89 && tile[1] == 0x50 && tile[2] == 0x4E && tile[3] == 0x47;
   }

   
   /**
    * Unlike cancel, this does not interrupt the thread; it also shuts down the queue this
    * downloader takes from.
    */
   private void stopWorker()
   {
      this.cancelled = true;
      this.tileQueue.shutdown();
   }

   /**
    * Gets the start time of this downloader
    * 
    * @return Start time of this downloader
    */
   long getStartTime()
   {
      return this.startTime;
   }

   /**
    * This will retrieve the current tileRequest.
    * 
    * @return MapTile .
    */
   MapTile getTileRequest()
   {
      return this.tileRequest;
   }

   /**
    * Stops this downloader when the state is 1.
    * 
    * @param state State.
    */
   @Override
   public void setState(short state)
   {
      // Any other state is ignored.
      if (state == 1)
      {
         this.stopWorker();
      }
   }

   /**
    * This will cancel the current downloading object .
    */
   void cancel()
   {
      // The flag makes repeat calls do nothing. interrupt keeps the thread from staying in an
      // interruptible wait, and any exception it throws is ignored.
      if (!cancelled)
      {
         cancelled = true;
         try
         {
            interrupt();
         }
         catch (Exception e)
         {
         }
      }
   }

   /**
    * Reimplementation of Thread.run. Preforms work of actually downloading tile thru HTTP and
    * sending it to MapTileHandler.
    */
   @Override
   public void run()
   {
      // Paired with decrementUsers after the loop; the loop ends only by break when cancelled.
      tileQueue.incrementUsers();
      while (true)
      {
         if (cancelled)
         {
            break;
         }
         startTime = -1;
         this.tileRequest = tileQueue.dequeue();
         // A cancel that arrives while dequeue is blocked drops the request just taken.
         if (cancelled)
         {
            break;
         }
         // Requests without an owner are skipped, since handler delivery needs one.
         if (this.tileRequest == null || this.tileRequest.getOwner() == null)
         {
            continue;
         }
         this.startTime = System.currentTimeMillis();
         DebugLog.logTagged(268435456L, "Getting tile (" + this.tileRequest.getKey()
                  + ") for downloading");
         MapTileHandler handler = (MapTileHandler) this.tileRequest.getOwner();
         HttpConnection conn = null;
         DataInputStream in = null;
         try
         {
            ConnectionParams params = new ConnectionParams()
            {
               // Built once, when the params object is created inside the try, so an exception
               // from buildUrl is reported through the generic catch.
               String url = buildUrl(tileRequest);

               @Override
               public String getAddress()
               {
                  if (FeatureFlags.flagFour)
                  {
                     ConfigLogger.logTileUrl(tileRequest, url);
                  }
                  return url;
               }

               @Override
               public String getParam(String paramObject)
               {
                  // Only these two keys have fixed answers; every other key is looked up in
                  // NavCore's data snapshot.
                  if (paramObject == "request.type")
                  {
                     return "GET";
                  }
                  else if (paramObject == "replies_count")
                  {
                     return "1";
                  }

                  return NavCore.getInstance().getDataSnapshot().getOption(paramObject);
               }

               /**
                * Gets the Object parameter associated with the specified key.
                * 
                * @param paramObject the key of the object parameter.
                * @return the default APN for "default_apn", otherwise null.
                */
               @Override
               public Object getParamObject(String paramObject)
               {
                  if ("default_apn".equals(paramObject))
                  {
                     return NavCore.getInstance().getDataSnapshot().getEntries();
                  }

                  return null;
               }

               @Override
               public int getPort()
               {
                  return 0;
               }

               @Override
               public boolean hasParam(String param)
               {
                  return NavCore.getInstance().getDataSnapshot().getBooleanOption(param);
               }

               /**
                * Gets the client GUID as hex, or null if there is none.
                * 
                * @return client GUID
                */
               @Override
               public String getClientGuid()
               {                 
                  byte[] b = NavCore.getInstance().getDataSnapshot().getPayload();
                  String hex = null;
                  
                  // With no payload, null is returned and the request goes out without a client
                  // GUID.
                  if (b != null)
                  {
                     hex = CodecUtils.toHex(b);
                  } 
                  else 
                  {
                     DebugLog.logDefaultDebug("clientGUID is null. Will not specify it in HTTP request");
                  }
                  return hex;
               }
            };
            conn = handler.getConnectionFactory().createHttpConnection(params);

            // The connection object exists even if cancellation came meanwhile; skipping the read
            // leaves finally to close it.
            if (!this.cancelled)
            {
               // Stamped before and after opening the stream, so the value tracks whichever stage
               // is now running.
               this.startTime = System.currentTimeMillis();
               in = new DataInputStream(conn.openInputStream());
               this.startTime = System.currentTimeMillis();

               byte[] result;

               // With a content-length header, exactly that many bytes are read; a header that is
               // not a number throws NumberFormatException, which the generic catch reports.
               // Without the header, the whole stream is read.
               String len = conn.getHeader("content-length");
               if (len != null)
               {
                  int length = Integer.parseInt(len);
                  result = readBytes(in, length);
               }
               else
               {
                  result = StreamUtil.readAll(in);
               }
               DebugLog.logTagged(268435456L, "Downloading tile (" + this.tileRequest.getKey() + ") complete");

               // Bytes read after a cancel are discarded and no result is delivered.
               if (!this.cancelled)
               {
                  this.startTime = -1;
                  // Custom and pin tiles skip the format check below and are delivered exactly as
                  // received.
                  boolean isOnOff = this.tileRequest.getType() == "custom_base_map"
                           || this.tileRequest.getType() == "custom_overlay_map"
                           || this.tileRequest.getType() == "auto_pin";
                  if (!isOnOff)
                  {
                     // A tile asking for "png" that lacks the PNG signature, or asking for "jpg"
                     // that has it, becomes empty bytes rather than an error; other formats pass
                     // through unchecked.
                     if (this.tileRequest.getFormat().equals("png") && !isPng(result))
                     {
                        result = emptyBytes;
                     }
                     else if (this.tileRequest.getFormat().equals("jpg") && isPng(result))
                     {
                        result = emptyBytes;
                     }
                  }
                  handler
                           .onTileResult(new TileResult(
                                    this.tileRequest, result));
                  if (FeatureFlags.flagFour)
                  {
                     ConfigLogger.logTileResult(this.tileRequest, result.length, (byte)0);
                  }
               }

            }
         }
         catch (ConnectionException e)
         {
            // Errors are reported only when not cancelled. The connection's error code is
            // translated into an NBException that carries the request.
            if (!this.cancelled)
            {
               NBException exception = new NBException(NBException
                        .translateHttpStatusErrorCode(e.getErrorCode()), e.getMessage(),
                        this.tileRequest);
               handler.onTileError(this.tileRequest, exception);
               if (FeatureFlags.flagOne)
               {
                  Log2.logException(e, 268435456L);
               }
               if (FeatureFlags.flagFour)
               {
                  ConfigLogger.logTileError(this.tileRequest, 0, exception.getErrorCode(), StringUtil2.nullToEmpty(exception.getMessage()));
               }
            }
         }
         catch (IOException e)
         {
            if (!this.cancelled)
            {
               handler.onTileError(this.tileRequest, e);
               if (FeatureFlags.flagOne)
               {
                  Log2.logException(e, 268435456L);
               }
               if (FeatureFlags.flagFour)
               {
                  ConfigLogger.logTileError(this.tileRequest, 0, 51, StringUtil2.nullToEmpty(e.getMessage()));
               }
            }
         }
         catch (Exception e)
         {
            if (!this.cancelled)
            {
               handler.onTileError(this.tileRequest, e);
               if (FeatureFlags.flagOne)
               {
                  Log2.logException(e, 268435456L);
               }
               if (FeatureFlags.flagFour)
               {
                  ConfigLogger.logTileError(this.tileRequest, 0, 99, StringUtil2.nullToEmpty(e.getMessage()));
               }
            }
         }
         finally
         {
            // Close failures are ignored so the loop can go on; clearing tileRequest makes
            // getTileRequest return null between downloads.
            if (in != null)
            {
               try
               {
                  in.close();
               }
               catch (Exception e)
               {
               }
            }
            if (conn != null)
            {
               try
               {
                  conn.close();
               }
               catch (IOException e)
               {
               }
            }
            this.tileRequest = null;
         }

      }
      tileQueue.decrementUsers();
   }
}
