/*
 * Holds a tile's payload bytes, a code and a length. The length is set separately and is never
 * derived from the payload, so the two can disagree; setCodeValue simply calls setCode.
 */
package evridor.sdk;

public class TileData
{
    private byte payload[];
    private int code;
    private long length;

    public int getCode()
    {
        return code;
    }

    public void setCodeValue(int code)
    {
        setCode(code);
    }

    public void setPayload(byte payload[])
    {
        this.payload = payload;
    }

    public TileData()
    {
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public byte[] getPayload()
    {
        return payload;
    }

    public long getLength()
    {
        return length;
    }

    public void setLength(long length)
    {
        this.length = length;
    }
}
