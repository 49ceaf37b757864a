/*
 * Adapts a FileOutputStream to the RecordOutputStream interface. Writes, flush and close go
 * straight to the stream, and the file position is read or moved through the stream's channel.
 */
package evridor.sdk;

import com.jalnetec.pal.storage.RecordCallback;
import com.jalnetec.pal.storage.RecordOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileOutputChannel extends RecordOutputStream
{
   private FileOutputStream stream;

   public FileOutputChannel(File file)
   {
      try
      {
         this.stream = new FileOutputStream(file);
      }
      catch (Exception e)
      {
         // Any failure to open, such as a missing directory or denied access, surfaces as
         // RecordCallback with code 10 and the file's URI.
         throw new RecordCallback(10, "Can't open FileOuputStream" + file.toURI(), e);
      }
   }

   @Override
   public long getPosition() throws IOException
   {
      return this.stream.getChannel().position();
   }

   @Override
   public void seek(long position) throws IOException
   {
      // A position past the end is allowed; the next write grows the file, and the bytes in the
      // gap are unspecified.
      this.stream.getChannel().position(position);
   }

   @Override
   public void close() throws IOException
   {
      this.stream.close();
   }

   @Override
   public void flush() throws IOException
   {
      this.stream.flush();
   }

   @Override
   public void write(int value) throws IOException
   {
      this.stream.write(value);
   }

   @Override
   public void write(byte[] buffer) throws IOException
   {
      this.stream.write(buffer);
   }

   @Override
   public void write(byte[] buffer, int offset, int length) throws IOException
   {
      this.stream.write(buffer, offset, length);
   }
}
