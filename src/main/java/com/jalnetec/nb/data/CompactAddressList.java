/*
 * Holds a name and an ordered, growable list of compact address strings; entries are appended and
 * read back by zero-based index, and copy builds a separate list holding the same strings.
 */
package com.jalnetec.nb.data;

import java.util.Vector;

public class CompactAddressList {
    private String name;
    private Vector compactAddresses;

    public CompactAddressList() {
        name = "";
        compactAddresses = new Vector(1);
    }

    public CompactAddressList(String name) {
        this.name = name;
        compactAddresses = new Vector(1);
    }

    /**
     * Keeps the caller's Vector itself, so changes through either reference are seen by both; its
     * elements must be Strings because getCompactAddress casts them.
     */
    public CompactAddressList(String name, Vector compactAddresses) {
        this.name = name;
        this.compactAddresses = compactAddresses;
    }

    public void addCompactAddress(String compactAddress) {
        compactAddresses.addElement(compactAddress);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompactAddress(int index) {
        return (String) compactAddresses.elementAt(index);
    }

    public int getCompactAddressCount() {
        return compactAddresses.size();
    }

    public String getName() {
        return name;
    }

    public CompactAddressList copy() {
        CompactAddressList copy = new CompactAddressList();
        copy.setName(this.name);
        for (int i = 0; i < this.getCompactAddressCount(); i++)
            copy.addCompactAddress(this.getCompactAddress(i));

        return copy;
    }
}
