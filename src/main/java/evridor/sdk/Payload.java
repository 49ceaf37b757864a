/*
 * Holds a byte array and a content type. The constructor stores the array reference as given, and
 * contentType stays null until setContentType runs.
 */
package evridor.sdk;

public class Payload
{
  private String contentType;
  private byte[] data;

  public Payload(byte[] paramArrayOfByte)
  {
    this.data = paramArrayOfByte;
  }

  public String getContentType()
  {
    return this.contentType;
  }

  public void setContentType(String paramString)
  {
    this.contentType = paramString;
  }

  public void setData(byte[] paramArrayOfByte)
  {
    this.data = paramArrayOfByte;
  }

  public byte[] getData()
  {
    return this.data;
  }
}
