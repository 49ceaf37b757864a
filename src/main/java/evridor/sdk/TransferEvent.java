/*
 * A mutable record of seven strings describing a transfer. The no-argument constructor leaves all
 * of them null. The four-argument one sets type, source, destination and status and leaves detail,
 * timestamp and size null. The seven-argument one sets all of them.
 */
package evridor.sdk;

public class TransferEvent
{

    public TransferEvent()
    {
    }

    public TransferEvent(String s, String s1, String s2, String s3)
    {
        type = s;
        source = s1;
        destination = s2;
        status = s3;
    }

    public TransferEvent(String s, String s1, String s2, String s3, String s4, String s5, String s6)
    {
        type = s;
        source = s1;
        destination = s2;
        status = s3;
        detail = s4;
        timestamp = s5;
        size = s6;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String s)
    {
        type = s;
    }

    public String getSource()
    {
        return source;
    }

    public void setSource(String s)
    {
        source = s;
    }

    public String getDestination()
    {
        return destination;
    }

    public void setDestination(String s)
    {
        destination = s;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String s)
    {
        status = s;
    }

    public String getDetail()
    {
        return detail;
    }

    public void setDetail(String s)
    {
        detail = s;
    }

    public String getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(String s)
    {
        timestamp = s;
    }

    public String getSize()
    {
        return size;
    }

    public void setSize(String s)
    {
        size = s;
    }

    /**
     * Values meant for type. Nothing in this class checks that type is one of them.
     */
    public static final String CONNECT = "connect";
    public static final String SEND = "send";
    public static final String RECEIVE = "receive";
    private String type;
    private String source;
    private String destination;
    private String status;
    private String detail;
    /**
     * timestamp and size are kept as raw strings and never parsed.
     */
    private String timestamp;
    private String size;
}
