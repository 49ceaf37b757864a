package com.evridor.appsupport.analytics;

import java.util.Vector;

import evridor.sdk.LocationFix2;
import evridor.sdk.NamedEntry3;

/**
 * This wraps one NamedEntry3. Every accessor reads or writes that wrapped object, which
 * AnalyticsRequest.logWifi passes on.
 */
public class WifiNetwork {

    private NamedEntry3 network;

    /**
     * The constructors differ only in how many fields are passed to NamedEntry3.
     */
    public WifiNetwork(String ssid, int signalStrength) {
        this.network = new NamedEntry3(ssid, signalStrength);
    }

    public WifiNetwork(String ssid, int signalStrength, long timestamp) {
        this.network = new NamedEntry3(ssid, signalStrength, timestamp);
    }

    public WifiNetwork(String ssid, int signalStrength, long timestamp, String macString,
            int frequency) {
        this.network = new NamedEntry3(ssid, signalStrength, timestamp, macString, frequency);
    }

    /**
     * Returns the capabilities of the network.
     *
     * @return capabilities of the network
     */
    public Vector getCapabilities() {
        // The capabilities are the wrapped data's items Vector.
        return network.getItems();
    }

    /**
     * Returns the frequency of the network.
     *
     * @return frequency of the network
     */
    public int getFrequency() {
        return network.getPriority();
    }

    /**
     * This returns the wrapped instance itself. Changes made through it show in this WifiNetwork.
     */
    public NamedEntry3 getInternalWifiNetwork() {
        return this.network;
    }

    /**
     * Returns the MAC address of the network.
     *
     * @return MAC address of the network
     */
    public String getMACAddress() {
        return network.getSource();
    }

    /**
     * Returns the SSID of the network.
     *
     * @return SSID of the network
     */
    public String getSSID() {
        return network.getLabel();
    }

    /**
     * Returns the signal strength of the network.
     *
     * @return signal strength of the signal
     */
    public int getSignalStrength() {
        return network.getLevel();
    }

    /**
     * Returns the time delta of the network.
     * 
     * @return the time delta of the network
     */
    public long getTimeDelta() {
        return network.getTimestamp();
    }

    /**
     * Sets the capabilities associated with this network.
     *
     * @param capabilities
     *            capabilities to be set
     */
    public void setCapabilities(Vector capabilities) {
        network.setItems(capabilities);
    }

    /**
     * Sets the location where the wifi network signal was received.
     *
     * @param altitude
     *            altitude where the network signal was received
     * @param radius
     *            accuracy around the location where the network signal was received
     * @param source
     *            source of the location
     */
    public void setLocation(double altitude, double radius, int source) {
        // Each call builds a new fix that replaces any earlier one. Only altitude, accuracy and
        // source are taken from the arguments.
        LocationFix2 location = new LocationFix2();
        location.setLatitude(altitude);
        // The radius is stored as horizontal accuracy.
        location.setLongitude(radius);
        location.setSource(source);
        // The satellites value is fixed and does not depend on the arguments.
        location.setSatellites(0x83);
        network.setLocation(location);
    }

    /**
     * Sets the signal strength of this network.
     *
     * @param signalStrength
     *            signal strength to be set
     */
    public void setSignalStrength(int signalStrength) {
        network.setLevel(signalStrength);
    }

    /**
     * Sets the time delta of this network.
     * 
     * @param timeDelta
     *            time delta to be set
     */
    public void setTimeDelta(long timeDelta) {
        // The delta is stored through the wrapped data's setTimestamp.
        network.setTimestamp(timeDelta);
    }

}
