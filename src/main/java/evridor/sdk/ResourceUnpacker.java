/*
 * Opens resource streams from an archive read by ResourceLoader2, choosing the archive by resource
 * source and type. It caches up to two streams: a primary one served through
 * StreamSource.openStream and a secondary one through getSecondaryStream. The paths and archive
 * reader are fixed in the constructor, and each stream is opened on first request and reused until
 * close releases both.
 */
package evridor.sdk;

import android.content.Context;

import com.evridor.common.LTKContext;
import com.evridor.common.internal.NBIContextImpl;
import com.evridor.common.internal.android.NavResource;
import com.jalnetec.request.core.StreamSource;

import java.io.IOException;
import java.io.InputStream;

class ResourceUnpacker
  implements StreamSource
{
  private static final String ARCHIVE_NAME = "respak.zip";
  private static final String DIRECTIONS_DIR = "directions/";
  private static final String TAG = "tellanex.sk";
  private final Context appContext;
  private InputStream primaryStream = null;
  private final String primaryPath;
  private String resourceName;
  private InputStream secondaryStream = null;
  private final String secondaryPath;
  private final ResourceLoader2 unpacker;
  
  /**
   * The mapres source reads both names under directions/ in respak.zip; the navres source uses the
   * names as given and picks the archive by resource type.
   */
  public ResourceUnpacker(LTKContext context, String voice, String primaryName, String resourceName, NavResource.ResType type, NBIContextImpl.ResSource source)
  {
    this.resourceName = resourceName;
    this.appContext = ((NBIContextImpl)context.getInternalObject()).getContext();
    // The source decides which archive the resources are read from.
    switch (source)
    {
    case mapres: 
      this.primaryPath = ("directions/" + primaryName);
      this.secondaryPath = ("directions/" + resourceName);
      this.unpacker = new ResourceLoader2(this.appContext, "respak.zip");
      break;
    case navres: 
      this.primaryPath = primaryName;
      this.secondaryPath = resourceName;
      switch (type)
      {
      case localized: 
        this.unpacker = new ResourceLoader2(this.appContext, NavResource.getResourceZipName(context));
        break;
      case voices: 
        this.unpacker = new ResourceLoader2(this.appContext, NavResource.getAudioZipName(context, voice));
        break;
      // Types other than localized and voices fall back to the common NavKit archive.
      default: 
        this.unpacker = new ResourceLoader2(this.appContext, "NavKit/NK_common.zip");
      }
      break;
    // Any other source leaves the reader null, so every later open throws instead of failing here.
    default: 
      this.unpacker = null;
      this.primaryPath = null;
      this.secondaryPath = null;
    }
  }
  
  /**
   * Both failure cases are logged and then thrown as RuntimeException, so callers never receive a
   * null stream.
   */
  private InputStream openResource(String path)
  {
    if (this.unpacker == null)
    {
      Log3.logText(TAG, "Unpacker was not initialized.");
      throw new RuntimeException("Unpacker was not initialized.");
    }
    InputStream stream = this.unpacker.openResourceStream(this.appContext, path);
    if (stream == null)
    {
      String message = "Couldn't open resource `" + path + "`.";
      Log3.logText(TAG, message);
      throw new RuntimeException(message);
    }
    return stream;
  }
  
  /**
   * An IOException on close is printed and swallowed so that close can go on to the second stream.
   */
  private static void closeQuietly(InputStream stream)
  {
    try
    {
      stream.close();
      return;
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
  
  public void close()
  {
    if (this.primaryStream != null)
    {
      closeQuietly(this.primaryStream);
      // Clearing the field lets the next request reopen the stream instead of returning a closed
      // one.
      this.primaryStream = null;
    }
    if (this.secondaryStream != null)
    {
      closeQuietly(this.secondaryStream);
      this.secondaryStream = null;
    }
  }
  
  public InputStream getSecondaryStream()
  {
    if (this.secondaryStream == null) {
      this.secondaryStream = openResource(this.secondaryPath);
    }
    return this.secondaryStream;
  }
  
  public String getResourceName()
  {
    return this.resourceName;
  }
  
  @Override
  public InputStream openStream()
  {
    if (this.primaryStream == null) {
      this.primaryStream = openResource(this.primaryPath);
    }
    return this.primaryStream;
  }
}
