/*
 * Holds a movie header atom as 16 opaque bytes, a 32-bit duration and a trailing block, so the
 * duration can be read, set or increased and the atom written back otherwise unchanged. readAtom
 * expects the 8-byte size and type header to be consumed already, while writeAtom writes that
 * header itself. Stream errors are printed and rethrown as RuntimeException.
 */
package evridor.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;

class MovieHeaderAtom extends Atom {
    private int duration;
    private byte[] trailingData;
    
    
    public MovieHeaderAtom(int sz, String type) {
        super(sz, type);
        
        data = new byte[0x10]; // passed through unchanged
        duration = -1;
        // This is sz less 8 header, 16 data and 4 duration bytes: sz 108 leaves 80. Below 28 the
        // array size is negative and construction throws.
        trailingData = new byte[sz - 8 - 0x10 - 4];
    }
    
    public int getDuration() {
        return duration;
    }
    
    public void setDuration(int duration) {
        this.duration = duration;
    }
    
    
    @Override
    public void readAtom(DataInputStream in) {
        try {
            // Expects the header to be consumed already.
            in.readFully(data);
            duration = in.readInt();
            in.readFully(trailingData);
        } catch (Exception ex) {
            System.out.println("Error: MvhdAtom.readAtom()");
            System.out.println(ex.toString());
            throw new RuntimeException(ex.toString());
        }
    }
    
    
    @Override
    public void writeAtom(DataOutputStream out) {
        try {
            out.writeInt(size);
            out.write(type.getBytes());
            out.write(data);
            out.writeInt(duration);
            out.write(trailingData);
        } catch (Exception ex) {
            System.out.println("Error: MvhdAtom.writeAtom()");
            System.out.println(ex.toString());
            throw new RuntimeException(ex.toString());
        }
    }
    
    
    public void addDuration(int value) {
        duration += value;
    }
}
