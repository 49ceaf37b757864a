package com.evridor.appsupport.analytics;

import java.util.Vector;

import evridor.sdk.LocationFix2;
import evridor.sdk.WifiNetworkData;

/**
 * This wraps one WifiNetworkData. Every accessor reads or writes that wrapped object, which
 * AnalyticsRequest.logWifi passes on.
 */
public class WifiNetwork {

    private WifiNetworkData network;

    /**
     * The constructors differ only in how many fields are passed to WifiNetworkData.
     */
    public WifiNetwork(String ssid, int signalStrength) {
        this.network = new WifiNetworkData(ssid, signalStrength);
    }

    public WifiNetwork(String ssid, int signalStrength, long timestamp) {
        this.network = new WifiNetworkData(ssid, signalStrength, timestamp);
    }

    public WifiNetwork(String ssid, int signalStrength, long timestamp, String macString,
            int frequency) {
        this.network = new WifiNetworkData(ssid, signalStrength, timestamp, macString, frequency);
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
        return network.getFrequency();
    }

    /**
     * This returns the wrapped instance itself. Changes made through it show in this WifiNetwork.
     */
    public WifiNetworkData getInternalWifiNetwork() {
        return this.network;
    }

    /**
     * Returns the MAC address of the network.
     *
     * @return MAC address of the network
     */
    public String getMACAddress() {
        return network.getMacAddress();
    }

    /**
     * Returns the SSID of the network.
     *
     * @return SSID of the network
     */
    public String getSSID() {
        return network.getSsid();
    }

    /**
     * Returns the signal strength of the network.
     *
     * @return signal strength of the signal
     */
    public int getSignalStrength() {
        return network.getSignalStrength();
    }

    /**
     * Returns the time delta of the network.
     * 
     * @return the time delta of the network
     */
    public long getTimeDelta() {
        return network.getTimeDelta();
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
        location.setAltitude(altitude);
        // The radius is stored as horizontal accuracy.
        location.setHorizontalAccuracy(radius);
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
        network.setSignalStrength(signalStrength);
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
