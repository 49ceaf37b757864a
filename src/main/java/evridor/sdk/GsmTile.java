/*
 * Holds a GSM cell record (mcc, mnc, lac and cell id) on top of the latitude, longitude and fix
 * type inherited from LocationRecord2. It round-trips the record through a fixed 36-byte layout of
 * four ints, two doubles and one int. setData reads into locals and assigns the fields only after
 * every read succeeds, so a short buffer leaves the record unchanged. getDescription builds a text
 * key from the prefix and the four cell numbers.
 */
package evridor.sdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class GsmTile extends LocationRecord2
{
    public static final String PREFIX = "GSM:";
    private int lac         = 0;
    private int mcc         = 0;
    private int mnc         = 0;
    private int cellId      = 0;
    
    public int getLac() {
        return lac;
    }
    
    public void setLac(int lac) {
        this.lac = lac;
    }
    
    @Override
    public void setData(byte[] data) {
        // Null input is ignored, and the current values stay as they are.
        if(data == null) return;

        try {
            // Fields are read in the same order getData writes them. Input shorter than 36 bytes
            // throws EOFException, which is swallowed; the record then keeps all of its old
            // values.
            ByteArrayInputStream byIn = new ByteArrayInputStream(data);

            DataInputStream dis = new DataInputStream(byIn);
            int newMcc          = dis.readInt();
            int newMnc          = dis.readInt();
            int newCellId       = dis.readInt();
            int newLac          = dis.readInt();
            double newLatitude  = dis.readDouble();
            double newLongitude = dis.readDouble();
            int newFixType      = dis.readInt();
            dis.close();
            mcc       = newMcc;
            mnc       = newMnc;
            cellId    = newCellId;
            lac       = newLac;
            latitude  = newLatitude;
            longitude = newLongitude;
            fixType   = newFixType;
        }
        catch (Exception ex) {
            
        }
    }
    
    public int getMcc() {
        return mcc;
    }
    
    public void setMcc(int mcc) {
        this.mcc = mcc;
    }
    
    public int getMnc() {
        return mnc;
    }
    
    public void setMnc(int mnc) {
        this.mnc = mnc;
    }
    
    public int getCellId() {
        return cellId;
    }
    
    public void setCellId(int cellId) {
        this.cellId = cellId;
    }
    
    @Override
    public String getDescription() {
        // The numbers are joined without separators in the order mnc, mcc, lac, cellId. For
        // example, mnc 1, mcc 310, lac 12 and cellId 345 give "GSM:131012345".
        String result = new String();
        result = PREFIX;//Start with the prefix
        result += Integer.toString(mnc);
        result += Integer.toString(mcc);
        result += Integer.toString(lac);
        result += Integer.toString(cellId);
        
        return result;
    }
    
    @Override
    public byte[] getData() {
        try
        {
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            DataOutputStream dos     = new DataOutputStream(bs);
            // The write order is mcc, mnc, cellId, lac, latitude, longitude, fix type. setData
            // reads the bytes back in exactly this order, so change both methods together.
            dos.writeInt(mcc);
            dos.writeInt(mnc);
            dos.writeInt(cellId);
            dos.writeInt(lac);
            dos.writeDouble(getLatitude());
            dos.writeDouble(getLongitude());
            dos.writeInt(getFixType());
            dos.flush();
            return bs.toByteArray();
           
        }
        catch(Exception e)
        {
            // If any write throws, the caller gets null instead of an exception.
            return null;
        }
    }
}
