/*
 * Stores one CDMA cell position record and converts it to and from a fixed 32-byte big-endian
 * array. getData writes the three ids, then latitude, longitude and fix type. setData decodes the
 * same layout back into the fields. getDescription builds a text key from the three ids. The
 * position fields are not declared here and come from LocationRecord2.
 */
package evridor.sdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * A CDMA cell record: system id, network id and base station id, stored in the same layout as
 * GsmTile (three ints, then latitude, longitude and fix type).
 */
public class CdmaTile extends LocationRecord2
{
    public static final String PREFIX = "CDMA:";
    /**
     * The three ids start at 0 until set or decoded, so getData on a fresh record writes three
     * zero ints first.
     */
    private int systemId      = 0;
    private int networkId     = 0;
    private int baseStationId = 0;

    public int getSystemId() {
        return systemId;
    }

    public void setSystemId(int systemId) {
        this.systemId = systemId;
    }

    public int getNetworkId() {
        return networkId;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public int getBaseStationId() {
        return baseStationId;
    }

    public void setBaseStationId(int baseStationId) {
        this.baseStationId = baseStationId;
    }

    @Override
    public void setData(byte[] data) {
        // A null array returns at once and leaves every field as it was.
        if(data == null) return;

        try {
            // Reads big-endian values in the order getData writes them: three ints, two doubles
            // and one int, 32 bytes in all; bytes past the 32nd are ignored.
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            int newSystemId      = dis.readInt();
            int newNetworkId     = dis.readInt();
            int newBaseStationId = dis.readInt();
            double newLatitude   = dis.readDouble();
            double newLongitude  = dis.readDouble();
            int newFixType       = dis.readInt();
            dis.close();
            // Fields are assigned only after all six reads succeed. With a 20-byte array the
            // second readDouble throws, the catch below ends the call, and the record keeps its
            // old values.
            systemId      = newSystemId;
            networkId     = newNetworkId;
            baseStationId = newBaseStationId;
            latitude      = newLatitude;
            longitude     = newLongitude;
            fixType       = newFixType;
        }
        catch (Exception ex) {
        }
    }

    @Override
    public String getDescription() {
        // With systemId 4, networkId 12 and baseStationId 300 this returns "CDMA:4:12:300".
        return PREFIX + systemId + ":" + networkId + ":" + baseStationId;
    }

    @Override
    public byte[] getData() {
        try
        {
            // Writes the layout setData reads, taking the inherited position values through their
            // getters.
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            DataOutputStream dos     = new DataOutputStream(bs);
            dos.writeInt(systemId);
            dos.writeInt(networkId);
            dos.writeInt(baseStationId);
            dos.writeDouble(getLatitude());
            dos.writeDouble(getLongitude());
            dos.writeInt(getFixType());
            dos.flush();
            return bs.toByteArray();
        }
        catch(Exception e)
        {
            // Callers get null rather than an exception if writing fails.
            return null;
        }
    }
}
