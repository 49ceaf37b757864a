/*
 * Keeps an ssid along with the inherited latitude, longitude and fix type. getData packs these
 * four values into a byte array and setData reads them back in the same order: the ssid as
 * modified UTF-8 with a two-byte length, then two doubles, then an int.
 */
package evridor.sdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * This is the class for a wifi access point tile.
 */
public class WifiTile extends LocationRecord2
{
    public static final String PREFIX = "WIFI:";

    private String ssid;

    @Override
    public void setLatitude(double lat)
    {
        latitude = lat;
    }

    /**
     * Only the ssid is set here. Coordinates and fix type come from the other setters or from
     * setData.
     */
    public void setSsid(String s)
    {
        ssid = s;
    }

    @Override
    public void setData(byte[] data)
    {
        // Null data leaves the tile unchanged. With malformed or truncated data, the tile keeps
        // all of its old values.
        if (data == null) {
            return;
        }

        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(stream);
            String newSsid = dis.readUTF();
            double newLatitude = dis.readDouble();
            double newLongitude = dis.readDouble();
            int newFixType = dis.readInt();
            dis.close();
            ssid = newSsid;
            latitude = newLatitude;
            longitude = newLongitude;
            fixType = newFixType;
        } catch (Exception e) {

        }
    }

    @Override
    public void setFixType(int type)
    {
        fixType = type;
    }

    @Override
    public void setLongitude(double lon)
    {
        longitude = lon;
    }

    public String getSsid()
    {
        return ssid;
    }

    @Override
    public String getDescription()
    {
        String desc = new String();
        // A null ssid gives the text WIFI:null through string concatenation.
        desc = PREFIX + ssid;
        return desc;
    }

    @Override
    public byte[] getData()
    {
        byte[] data;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(stream);
            // writeUTF throws NullPointerException for a null ssid, and the catch turns that into
            // a null result. For example, ssid "ab" gives 2 + 2 + 8 + 8 + 4 = 24 bytes.
            dos.writeUTF(ssid);
            dos.writeDouble(getLatitude());
            dos.writeDouble(getLongitude());
            dos.writeInt(getFixType());
            dos.flush();
            data = stream.toByteArray();
        } catch (Exception e) {
            return null;
        }
        return data;
    }

    @Override
    public int getFixType()
    {
        return fixType;
    }

    @Override
    public double getLatitude()
    {
        return latitude;
    }

    @Override
    public double getLongitude()
    {
        return longitude;
    }

}
