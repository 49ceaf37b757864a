/*
 * Presents either one byte array or a numbered series of chunks from a QaLogOutputStream as a
 * single InputStream. In chunk mode the constructor loads the first chunk, and when the current
 * buffer runs dry readChunked asks advanceChunk for the next index until the stored chunk count is
 * passed. A single read never spans two chunks, so it may return fewer bytes than asked. When
 * input is exhausted, a non-null resource is reset and cleared, so this happens at most once.
 */
package evridor.sdk;

import java.io.IOException;
import java.io.InputStream;

class ChunkedInputStream extends InputStream
{
  QALogWriter resource;
  private int offset;
  private int chunkIndex;
  private QaLogOutputStream chunkSource;
  private boolean bufferMode;
  private int chunkCount;
  private byte[] buffer;

  ChunkedInputStream(QaLogOutputStream source)
  {
    this.chunkSource = source;
    this.bufferMode = false;
    this.chunkCount = source.storedChunkCount();
    // chunkIndex starts at 0, so this loads chunk 1; with a stored count of zero the buffer stays
    // null and the first read returns -1.
    advanceChunk();
  }

  ChunkedInputStream(byte[] data)
  {
    this.buffer = data;
    this.bufferMode = true;
  }

  private int readFromBuffer(byte[] dest, int off, int len)
  {
	int i;
    if ((this.buffer == null) || (this.offset == this.buffer.length))
    {
      // Only in array mode; in chunk mode the end of one buffer is not yet the end of the stream,
      // so readChunked handles the reset.
      if ((this.bufferMode) && (this.resource != null))
      {
        this.resource.reset();
        this.resource = null;
      }
      i = -1;
    }
    else
    {
      // len is clamped to both the room left in dest and the bytes left in the buffer; e.g. buffer
      // of 10 with offset 8, dest length 5, off 0, len 5 gives m=5, j=2, so 2 bytes are copied and
      // offset becomes 10.
      int j = this.buffer.length - this.offset;
      int k = len;
      int m = dest.length - off;
      if (k > m)
        len = dest.length - off;
      if (len > j)
        len = j;
      System.arraycopy(this.buffer, this.offset, dest, off, len);
      this.offset = (len + this.offset);
      i = len;
    }
    return i;
  }

  private boolean advanceChunk()
  {
	boolean bool;
    this.chunkIndex = (1 + this.chunkIndex);
    if (this.chunkIndex <= this.chunkCount)
    {
      this.buffer = this.chunkSource.readChunk(this.chunkIndex);
      this.offset = 0;
      bool = true;
    }
    else {
      bool = false;
    }
    return bool;
  }

  private int readChunked(byte[] dest, int off, int len)
  {
    int i = readFromBuffer(dest, off, len);
    if (i == -1)
      if (advanceChunk())
      {
        i = readFromBuffer(dest, off, len);
      }
      else
      {
        if (this.resource != null)
        {
          this.resource.reset();
          this.resource = null;
        }
        i = -1;
      }
    return i;
  }

  @Override
  public int read()
    throws IOException
  {
    // read(byte[]) on InputStream goes through read(byte[], int, int) below, so single-byte reads
    // share the chunk logic.
    byte[] arrayOfByte = new byte[1];
    if (read(arrayOfByte) == -1)
      return -1;
    // unsigned, so that a 0xFF byte is not mistaken for the end of the stream
    return arrayOfByte[0] & 0xFF;
  }

  @Override
  public int read(byte[] dest, int off, int len)
  {
    int i;
    // The mode is fixed by whichever constructor was used.
    if (this.bufferMode)
      i = readFromBuffer(dest, off, len);
    else
      i = readChunked(dest, off, len);
    return i;
  }
}
