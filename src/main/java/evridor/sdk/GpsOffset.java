/*
 * Holds one optional byte array and moves it between a binary node attribute named packed and two
 * output forms: an element carrying the same attribute, or an XML string where the bytes are
 * encoded by the application's configured cipher. A null array is left out of both outputs.
 */
package evridor.sdk;

public class GpsOffset
{
    private static final int KIND_ID = 0x2d;
    private static final int VERSION = 1;

    private byte[] packed;

    /**
     * Returns null for a null node; a node without the packed attribute yields an object whose
     * array stays null.
     */
    public static GpsOffset fromAttributes(com.jalnetec.binary.Node node)
    {
        if (node == null)
        {
            return null;
        }
        GpsOffset result = new GpsOffset();
        if (node.hasAttribute("packed"))
        {
            result.setPacked(node.getAttribute("packed"));
        }
        return result;
    }

    public void setPacked(byte[] value)
    {
        this.packed = value;
    }

    public byte[] getPacked()
    {
        return this.packed;
    }

    public com.jalnetec.binary.ElementWrapper toElement()
    {
        com.jalnetec.binary.ElementWrapper element = new com.jalnetec.binary.ElementWrapper("gps-offset");
        if (this.packed != null)
        {
            element.setAttribute("packed", this.packed);
        }
        return element;
    }

    public String toXml()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("<gps-offset attribute=\"false\">");

        if (this.packed != null)
        {
            // The text placed between the packed tags is the configured cipher's encoding of the
            // bytes, not the raw bytes.
            String t = NavCore.getInstance().getAppConfig().createCipher().encodeToString(this.packed);
            sb.append("<packed attribute=\"true\" type=\"binary\">");
            sb.append(t);
            sb.append("</packed>");
        }
        sb.append("</gps-offset>");

        return sb.toString();
    }
}
