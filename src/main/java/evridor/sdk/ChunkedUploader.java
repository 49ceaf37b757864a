/*
 * Uploads the analytics log in CHUNK_SIZE pieces, one request at a time. initialize takes the
 * total size and stream from AnalyticsLogger, works out the chunk count, reads the first chunk and
 * starts its QaLogUploadRequest. onChunkUploaded receives an upload id, stores it and advances the
 * index. It then either reads and starts the next chunk, or reports completion to the listener and
 * resets. The stream, index, count and uploadId persist between these calls, and inProgress stops
 * initialize from starting a second upload over them.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ChunkedUploader extends SearchProvider
{
  /**
   * Bytes per chunk; multiplied by chunkIndex, it also gives the byte offset sent with each chunk.
   */
  private static final int CHUNK_SIZE = 10240;
  private QaLogUploadRequest chunkRequest;
  private UploadListener listener;
  private boolean inProgress = false;
  InputStream input;
  RouteSession transport;
  private int totalSize;
  private int chunkIndex;
  private int chunkCount;
  private String uploadId;
  private byte[] chunkData;

  public ChunkedUploader(NativeBridge bridge, UploadListener listener)
  {
    this.listener = listener;
    RouteSession session;
    // The transport is chosen once, at construction, from bridge.isEnabled(50).
    if (bridge.isEnabled(50))
      session = new NativeNetworkHandler(bridge);
    else
      session = new PositionRequest(NavCore.getInstance().getAppConfig(), bridge, true);
    this.transport = session;
  }

  private void readChunk(int chunkLength)
  {
    try
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream(chunkLength);
      byte[] arrayOfByte = new byte[512];
      int j;
      // Reads in 512-byte steps until chunkLength bytes are collected or the stream ends, so an
      // early end yields a shorter chunkData. If an exception is logged, chunkData keeps whatever
      // it held before.
      for (int count = 0; count < chunkLength; count += j)
      {
        j = this.input.read(arrayOfByte, 0, Math.min(arrayOfByte.length, chunkLength - count));
        if (j == -1)
          break;
        out.write(arrayOfByte, 0, j);
      }
      out.flush();
      this.chunkData = out.toByteArray();
    }
    catch (Exception e)
    {
      Log2.logException(e, 1048576L, (byte)8);
    }
  }

  private void startChunk()
  {
    int i = CHUNK_SIZE;
    // Trims the last chunk: with totalSize 25000 and chunkIndex 2, 20480 + 10240 exceeds 25000, so
    // i = 25000 - 20480 = 4520.
    if (CHUNK_SIZE * this.chunkIndex + CHUNK_SIZE > this.totalSize)
      i = this.totalSize - CHUNK_SIZE * this.chunkIndex;
    readChunk(i);
    // For the first chunk the request carries the empty uploadId set by initialize. Later chunks
    // carry the id stored by onChunkUploaded.
    this.chunkRequest = new QaLogUploadRequest(this.transport, this.uploadId, this.chunkIndex, this.chunkCount, this.chunkData, CHUNK_SIZE * this.chunkIndex, i, this, this.listener);
    if (FeatureFlags.loggingEnabled)
      Log2.log("Uploading Chunk " + this.chunkIndex, 1048576L, (byte)8);
  }

  public void reset()
  {
    this.chunkData = null;
    this.inProgress = false;
    this.chunkRequest = null;
  }

  void onChunkUploaded(String uploadId)
  {
    // Later chunks are sent with the id passed in here.
    this.uploadId = uploadId;
    this.chunkIndex = (1 + this.chunkIndex);
    if (this.chunkIndex < this.chunkCount)
    {
      startChunk();
      this.chunkRequest.start();
      return;
    }
    // After the last chunk, uploadComplete fires, then onRequestComplete, then reset, which clears
    // inProgress so initialize can run again.
    this.listener.uploadComplete(uploadId, this.totalSize, this);
    this.listener.onRequestComplete(this);
    reset();
  }

  @Override
  public void initialize()
  {
    if (this.inProgress)
      throw new IllegalStateException("Request is in progress");
    this.totalSize = AnalyticsLogger.getSize();
    if (this.totalSize == 0)
    {
      // An empty log reports error 66 and returns with inProgress still false.
      this.listener.onRequestError(new NBException(66, "No QA Log Data"), this);
      return;
    }
    this.input = AnalyticsLogger.getInputStream();
    this.chunkIndex = 0;
    // Rounds up: 25000 bytes gives 2 whole chunks plus 1 for the remainder, so 3.
    this.chunkCount = (this.totalSize / CHUNK_SIZE);
    if (this.totalSize % CHUNK_SIZE != 0)
      this.chunkCount = (1 + this.chunkCount);
    if (FeatureFlags.loggingEnabled)
    {
      Log2.log("Uploading QA Log", 1048576L, (byte)8);
      Log2.log("Total Size " + this.totalSize, 1048576L, (byte)8);
      Log2.log("Total Chunks " + this.chunkCount, 1048576L, (byte)8);
    }
    this.uploadId = "";
    this.inProgress = true;
    // The first chunk is read before onRequestStart fires, and its request starts only after that
    // callback.
    startChunk();
    this.listener.onRequestStart(this);
    this.chunkRequest.start();
  }

  @Override
  public void cancelRequest()
  {
    // inProgress is cleared even when no request exists; chunkRequest and chunkData are left as
    // they are.
    if ((this.inProgress) && (this.chunkRequest != null))
      this.chunkRequest.cancel();
    this.inProgress = false;
  }

  @Override
  public boolean isRequestInProgress()
  {
    return this.inProgress;
  }
}
