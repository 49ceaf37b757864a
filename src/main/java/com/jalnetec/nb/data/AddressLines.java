/*
 * Keeps an ordered list of address lines, read back by position in the order addLine added them.
 */
package com.jalnetec.nb.data;

import java.util.Vector;

public class AddressLines {
    
    private Vector lines;
    
    public AddressLines() {
        lines = new Vector();
    }
    
    /**
     * Stores the given Vector itself, so later changes the caller makes to it show up here too.
     */
    public AddressLines(Vector lines) {
        this.lines = lines;
    }
    
    public void addLine(String line) {
        lines.addElement(line);
    }
    
    public String getExtendedAddress(int i) {
        return (String)lines.elementAt(i);
    }
    
    public int getExtendedAddressCount() {
        return lines.size();
    }
    
    /**
     * Builds a new list line by line, so the copy no longer shares the Vector with this object.
     */
    public AddressLines copy() {
        AddressLines theCopy = new AddressLines();
        for (int i = 0; i < getExtendedAddressCount(); i++) {
            theCopy.addLine(getExtendedAddress(i));
        }
        return theCopy;
    }
}
