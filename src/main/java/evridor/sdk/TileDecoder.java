/*
 * Decodes one binary tile, keyed by its x,y pair, into cell and Wi-Fi location records when it is
 * constructed. A header gives the tile type and the offset and count of each section. parseItems
 * jumps to each section and reads fixed-size records, skipping fields it doesn't keep. Cell
 * records become CdmaTile or GsmTile depending on the type; Wi-Fi records become WifiTile with the
 * hex form of a 6-byte address. computeOffset is separate geometry that returns a widened distance
 * and moves a point along a bearing.
 */
package evridor.sdk;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class TileDecoder
{
    private Vector items = new Vector();
    private String key;

    /**
     * The key joins x and y with a comma, so 3 and 7 give "3,7". Parsing happens here, so items is
     * complete once the constructor returns.
     */
    public TileDecoder(int x, int y, byte[] buffer)
    {
        this.key = (x + "," + y);
        this.items = parseItems(buffer);
    }

    private Vector parseItems(byte[] buffer)
    {
        Vector result = new Vector();
        try
        {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(buffer);
            DataInputStream input = new DataInputStream(byteStream);
            // The header is one type byte followed by five unsigned shorts, 11 bytes in total. The
            // last short is read only to move past it.
            int tileType = input.readUnsignedByte();
            int cellOffset = input.readUnsignedShort();
            int cellCount = input.readUnsignedShort();
            int wifiOffset = input.readUnsignedShort();
            int wifiCount = input.readUnsignedShort();
            input.readUnsignedShort();
            // reset goes back to byte 0, because a ByteArrayInputStream's mark starts at position
            // 0 and nothing here moves it.
            input.reset();
            // The offset is added to 10 bytes, one less than the header size. A cellOffset of 1
            // therefore starts reading right after the header at byte 11.
            input.skipBytes(cellOffset + 11 - 1);
            for (int i = 0; i < cellCount; i++)
            {
                LocationRecord2 tile;

                int systemId = 0;

                int networkId = 0;

                int baseStationId = 0;

                int mcc = 0;

                int mnc = 0;

                int lac = 0;

                int cellId = 0;

                // Type 0 means CDMA IDs (two shorts and an int). Any other type means GSM IDs
                // (four shorts). Both take 8 bytes, so the rest of the record lines up the same
                // way.
                if (tileType == 0)
                {
                    tile = new CdmaTile();
                    systemId = input.readUnsignedShort();
                    networkId = input.readUnsignedShort();
                    baseStationId = input.readInt();
                }
                else
                {
                    tile = new GsmTile();
                    mcc = input.readUnsignedShort();
                    mnc = input.readUnsignedShort();
                    lac = input.readUnsignedShort();
                    cellId = input.readUnsignedShort();
                }

                // Skips 30 bytes of fields that aren't kept. A full cell record is 8 + 30 + 16 + 2
                // = 56 bytes.
                input.readDouble();
                input.readDouble();
                input.readUnsignedShort();
                input.readInt();
                input.readInt();
                input.readInt();
                double latitude = input.readDouble();
                double longitude = input.readDouble();
                int fixType = input.readUnsignedShort();

                if (tileType == 0)
                {
                    ((CdmaTile) tile).setSystemId(systemId);
                    ((CdmaTile) tile).setNetworkId(networkId);
                    ((CdmaTile) tile).setBaseStationId(baseStationId);
                }
                else
                {
                    ((GsmTile) tile).setMcc(mcc);
                    ((GsmTile) tile).setMnc(mnc);
                    ((GsmTile) tile).setLac(lac);
                    ((GsmTile) tile).setCellId(cellId);
                }

                // Only cell records get the tile key as their name.
                tile.setName(this.key);
                tile.setFixType(fixType);
                tile.setLatitude(latitude);
                tile.setLongitude(longitude);

                result.addElement(tile);
            }
            input.reset();
            // Same offset rule as the cell section: a wifiOffset of 1 lands on byte 11.
            input.skipBytes(11 + wifiOffset - 1);

            for (int i = 0; i < wifiCount; i++)
            {
                // Each Wi-Fi record is 24 bytes: a 6-byte address, two doubles and a fix type.
                byte[] address = new byte[6];
                input.read(address);

                double latitude = input.readDouble();
                double longitude = input.readDouble();
                int fixType = input.readUnsignedShort();

                // Wi-Fi records get coordinates and a fix type but no name.
                LocationRecord2 tile = new WifiTile();

                ((WifiTile) tile).setSsid(new String(CodecUtils.toHex(address)));

                tile.setLatitude(latitude);
                tile.setLongitude(longitude);
                tile.setFixType(fixType);

                result.addElement(tile);
            }
        }
        catch (IOException e)
        {
            if (FeatureFlags.flagOne)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * With no usable angle, returns distance plus radius and leaves the point where it is.
     * Otherwise it moves the point by a shift worked out from half the angle, toward the negated
     * bearing. The moved point is written into target, or into a new array that is dropped when
     * target is null.
     */
    protected int computeOffset(double latitude, double longitude, int angle, int radius, double distance, int bearing, double[] target)
    {
        double[] destination = target == null ? new double[2] : target;
        // An angle of 0, or 180 and above, skips the shift. For example, distance 100 and radius
        // 20 return 120 with the original coordinates.
        if ((angle == 0) || (angle >= 180))
        {
            int result = (int)(distance + radius);
            destination[0] = latitude;
            destination[1] = longitude;
            return result;
        }
        double halfAngle = Math.toRadians(0.5D * angle);
        int result;
        long shift;
        // For example, angle 60 with distance 100: half angle 30°, 100 / cos 30° * 0.5 ≈ 57.7,
        // which truncates to a shift of 57, and the result is 57 + radius.
        if (angle <= 90)
        {
            shift = (int)(distance / Math.cos(halfAngle) * 0.5D);
            result = (int)(shift + radius);
        }
        else
        {
            shift = (int)(distance * Math.cos(halfAngle));
            result = (int)(distance * Math.sin(halfAngle) + radius);
        }
        GeoMath.calculateDestination(latitude, longitude, shift, -bearing, destination);
        return result;
    }

    public Vector getItems()
    {
        return this.items;
    }

    public String getKey()
    {
        return this.key;
    }
}
